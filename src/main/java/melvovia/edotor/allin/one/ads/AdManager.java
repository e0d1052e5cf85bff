/*
 * initialize starts MobileAds once per process through the started flag. newBanner makes a banner
 * that starts loading at once, placed either in the activity's admob area or over a dialog. init
 * and showDialogAd pass straight on to initialize and attach.
 */
package melvovia.edotor.allin.one.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.freevideoeditingtool.mxsnap.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK and puts banners into screens and dialogs.
 */
public class AdManager {
    /**
     * Set before MobileAds.initialize runs, so later calls skip it.
     */
    private static boolean started;

    public static void init(Context context) {
        initialize(context);
    }

    /**
     * Starts the ad SDK on the first call only.
     */
    public static void initialize(Context context) {
        if (!started) {
            started = true;
            MobileAds.initialize(context.getApplicationContext());
        }
    }

    /**
     * A banner in the screen's ad area (admob).
     */
    public static void loadBanner(Activity activity) {
        // The activity's layout must hold a ViewGroup with the id admob.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.admob);
        container.addView(newBanner(activity));
    }

    /**
     * A banner at the foot of the dialog.
     */
    public static void attach(Activity activity, Dialog dialog) {
        // addContentView lays the banner over the dialog's content, centred at the bottom.
        dialog.addContentView(newBanner(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static void showDialogAd(Activity activity, Dialog dialog) {
        attach(activity, dialog);
    }

    /**
     * Package-private so that AdHelper's banner methods can share it; every call makes a new view
     * and a new ad request.
     */
    static AdView newBanner(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.bannerId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
