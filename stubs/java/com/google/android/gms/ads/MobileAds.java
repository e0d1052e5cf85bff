// Stand-in for the ad SDK's start call. Nothing is started and nothing leaves the process.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
