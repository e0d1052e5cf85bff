/*
 * Shows a full-screen animated loading drawable, waits three seconds, then either shows an
 * interstitial ad or goes straight on to StartApps. Every path ends in openStartApps: ads
 * disabled, the ad failing to load, the ad closing, or the splash coming back to the foreground.
 * isActive, cleared in onStop, records that the splash has left the foreground; it blocks the
 * delayed load and the ad display, and makes onResume move on.
 */
package melvovia.edotor.allin.one;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.freevideoeditingtool.mxsnap.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import melvovia.edotor.allin.one.ads.AdConfig;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;
import melvovia.edotor.allin.one.drawable.LoadingDrawable;

public class SplashAtivity extends AppCompatActivity {

    AdManager adManager;
    ImageView splashImage;

    InterstitialAd interstitialAd;
    private LoadingDrawable loadingDrawable;
    /**
     * Becomes false on the first onStop and is never set back to true.
     */
    boolean isActive = true;

    /**
     * Does nothing once finishing or stopped. For example, if the user leaves during the 3000 ms
     * delay, isActive is false here, no ad is requested, and onResume later opens StartApps.
     */
    private void loadInterstitialAd() {
        if (!isFinishing() && isActive) {
            if (AdHelper.isEnabled(getApplicationContext())) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(AdConfig.interstitialId);
                interstitialAd.loadAd(new AdRequest.Builder().build());


                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {

                        if (interstitialAd.isLoaded()) {
                            // A loaded ad is shown only while the splash is in the foreground; if
                            // it loads after onStop, nothing opens here and onResume moves on
                            // instead.
                            if (isActive) {
                                interstitialAd.show();
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A load failure skips the ad rather than leaving the splash waiting.
                        openStartApps();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                        openStartApps();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });

            }
            else {
                // Ads disabled: no request is made and the app moves on at once.
                openStartApps();
            }
        }
    }

    /**
     * Finishing the splash keeps it off the back stack behind StartApps. Once it is finishing,
     * StartApps has been opened, so a later call (onResume after an ad closes, then onAdClosed)
     * opens no second one.
     */
    public void openStartApps() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(SplashAtivity.this, StartApps.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ativity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        splashImage = (ImageView) findViewById(R.id.dont);
        loadingDrawable = new LoadingDrawable();
        loadingDrawable.setBounds(0, 0, 100, 100);
        loadingDrawable.setColor(getResources().getColor(R.color.orange_salmon));
        splashImage.setImageDrawable(loadingDrawable);
        if (AdHelper.isEnabled(getApplicationContext())){
            AdManager.initialize(getApplicationContext());
        }

        // The Handler is created on the main thread in onCreate, so the load runs on the UI thread
        // after 3000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs once the splash delay is over
                loadInterstitialAd();
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        // Only after a stop: returning to the splash, from an ad or another app, moves on to
        // StartApps instead of loading again.
        if (!isActive) {
            openStartApps();
        }
        super.onResume();
        loadingDrawable.start();
    }

    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
        loadingDrawable.stop();
    }
}
