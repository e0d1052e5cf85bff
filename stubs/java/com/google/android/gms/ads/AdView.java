// Stand-in for the ad SDK's banner view. It never fills: it stays an empty view, and nothing
// leaves the process.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The SDK's AdView requests and shows a banner here.
     */
    public void loadAd(AdRequest request) {
    }
}
