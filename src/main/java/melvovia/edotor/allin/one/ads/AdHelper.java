/*
 * Keeps the two interstitials in static fields shared by every screen and builds banners through
 * AdManager. isEnabled is the online check that gates loadAds here and the dialog banner in
 * VideoToolActivity.
 */
package melvovia.edotor.allin.one.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import melvovia.edotor.allin.one.MainActivity;

/**
 * The app's full-screen ads and the banners of its screens. Ads show only while the phone is
 * online.
 */
public class AdHelper {
    /**
     * Created by the first loadAds call made while online, using that call's context, and kept
     * afterwards; null until then, so readers must check.
     */
    public static InterstitialAd interstitialAd;
    public static InterstitialAd exitAd;

    public static boolean isEnabled(Context context) {
        return MainActivity.isOnline(context);
    }

    /**
     * Loads the interstitial and the exit ad, made on the first call. Nothing is asked for
     * while offline.
     */
    public static void loadAds(Context context) {
        if (!isEnabled(context)) {
            return;
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdConfig.interstitialId);
        }
        // Every call asks for a fresh ad, even when one is already loaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (exitAd == null) {
            exitAd = new InterstitialAd(context);
            exitAd.setAdUnitId(AdConfig.exitId);
        }
        exitAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each call adds another banner to container, whatever it already holds; the online check is
     * not applied here.
     */
    public static void loadBanner(ViewGroup container, Context context) {
        container.addView(AdManager.newBanner(context));
    }

    public static void showBanner(ViewGroup container, Context context) {
        container.addView(AdManager.newBanner(context));
    }

    public static void loadBannerAd(ViewGroup container, Context context) {
        container.addView(AdManager.newBanner(context));
    }
}
