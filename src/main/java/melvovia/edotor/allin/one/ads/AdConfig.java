/*
 * AdHelper reads the two interstitial ids, and AdManager.newBanner gives every banner bannerId.
 */
package melvovia.edotor.allin.one.ads;

/**
 * Ad unit ids of the app's ads.
 */
public class AdConfig {
    public static final String interstitialId = "home-interstitial";
    public static final String exitId = "exit-interstitial";
    public static final String bannerId = "screen-banner";
}
