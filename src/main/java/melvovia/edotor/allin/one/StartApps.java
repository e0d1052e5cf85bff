/*
 * Entry screen, shown full screen. It always loads ads, and when ads are enabled it also starts
 * the ad manager and crash and analytics reporting. It wires three buttons: start opens
 * MainActivity and closes this screen, my videos opens MyFileActivity with an interstitial on the
 * first tap per process, and rate opens the app's store page. Either storage permission lets the
 * user proceed; otherwise the missing ones are requested and the user must tap again. Back shows
 * an exit ad when one is ready, then opens ExitActivity and finishes.
 */
package melvovia.edotor.allin.one;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.CustomEvent;
import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class StartApps extends AppCompatActivity {
    /**
     * Static, so it survives activity recreation and resets only with the process; only the first
     * my-videos tap with ads enabled goes through the interstitial.
     */
    public static boolean firstLaunch = true;

    TextView myFileText, createText, rateUsText, privacyText;
    ImageView startButton, myVideoButton, rateUsButton;


    private void openMyFiles() {
        startActivity(new Intent(StartApps.this, MyFileActivity.class));
    }

    /**
     * Returns true only when both permissions are held. Otherwise it requests just the missing
     * ones with request code 1 and returns false at once, without waiting for the answer.
     */
    private boolean requestStoragePermissions() {
        boolean hasReadStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        List<String> permissions = new ArrayList<>();

        if (!hasReadStoragePermission) {
            permissions.add(READ_EXTERNAL_STORAGE);
        }
        if (!hasWriteStoragePermission) {
            permissions.add(WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        } else {
            return true;
        }
    }

    private boolean hasReadPermission() {
        return checkCallingOrSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWritePermission() {
        return checkCallingOrSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    public void showAdThenMyFiles(Context ctx) {
        if (!isFinishing()) {
            try {
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isLoaded()) {
                    AdHelper.interstitialAd.show();
                } else if (hasReadPermission() || hasWritePermission()) {
                    openMyFiles();
                } else {
                    requestStoragePermissions();
                }

                // The listener is attached after show and, on close, loads a fresh ad for next
                // time before continuing to the file list. When interstitialAd is null this line
                // throws and the catch ignores it, after the branches above have already run.
                AdHelper.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdHelper.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        if (hasReadPermission() || hasWritePermission())
                            openMyFiles();
                        else
                            requestStoragePermissions();
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * With ads enabled, a loaded exit ad is shown and ExitActivity opens when it closes; otherwise
     * ExitActivity opens directly.
     */
    public void showAdThenExit(Context ctx) {
        if(!isFinishing()){
            try {
                if(AdHelper.isEnabled(getApplicationContext())) {
                    if(AdHelper.exitAd != null && AdHelper.exitAd.isLoaded()){
                        AdHelper.exitAd.show();
                    }else{
                        openExitActivity();
                    }
                    AdHelper.exitAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            openExitActivity();
                        }
                    });
                } else {
                    openExitActivity();
                }
            } catch(Exception ignored) {}
        }
    }
    /**
     * finish() removes this screen from the back stack, so leaving ExitActivity does not return
     * here.
     */
    public void openExitActivity(){
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
    @Override
    public void onBackPressed() {
        showAdThenExit(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startapp);

        // Ads are loaded every time; isEnabled then decides whether the ad manager and reporting
        // start at all.
        AdHelper.loadAds(getApplicationContext());
        if(AdHelper.isEnabled(getApplicationContext())) {
            AdManager.init(this);

            try {
                // Each call registers one reporting kit, and the custom event is logged only after
                // initialization succeeds; any exception is ignored so the screen still opens.
                io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
                io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.answers.Answers());

                if(io.fabric.sdk.android.Fabric.isInitialized()) {
                    com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Start Activity"));
                }


            }catch (Exception ignored){}

        }

        createText = (TextView) findViewById(R.id.createtext);
        myFileText = (TextView) findViewById(R.id.MyFiletext);
        rateUsText = (TextView) findViewById(R.id.rateustext);

        // The labels are upper-cased at runtime from string resources, so translations need no
        // separate upper-case strings.
        createText.setText(getResources().getString(R.string.Create).toUpperCase());
        myFileText.setText(getResources().getString(R.string.MyFile).toUpperCase());
        rateUsText.setText(getResources().getString(R.string.Rateus).toUpperCase());

        privacyText = (TextView) findViewById(R.id.iv_privacy);
        privacyText.setClickable(true);
        // LinkMovementMethod makes the anchor produced by Html.fromHtml clickable, so tapping it
        // opens the link.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='https://privacy-policy.example/home'> Privacy Policy </a>";

        privacyText.setText(Html.fromHtml(text));


        startButton = (ImageView) findViewById(R.id.iv_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start finishes this screen, so back from MainActivity does not return here.
                if (hasReadPermission() || hasWritePermission()) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    requestStoragePermissions();
                }
            }
        });
        this.myVideoButton = (ImageView) findViewById(R.id.iv_myvideo);
        this.myVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the first tap the flag is cleared, so later taps skip the interstitial and
                // only check permissions.
                if(AdHelper.isEnabled(StartApps.this)) {
                    if (firstLaunch) {
                        showAdThenMyFiles(StartApps.this);
                        firstLaunch = false;
                    }  else {
                        if (hasReadPermission() || hasWritePermission())
                            openMyFiles();
                        else
                            requestStoragePermissions();
                    }
                } else {
                    if (hasReadPermission() || hasWritePermission())
                        openMyFiles();
                    else
                        requestStoragePermissions();
                }
            }
        });
        this.rateUsButton = (ImageView) findViewById(R.id.rateus);
        this.rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the store page through a store URI; if no app can handle it, the
                    // exception is ignored and nothing happens.
                    StartApps.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.freevideoeditingtool.mxsnap")));
                } catch (Exception ignored) {
                }
            }
        });
    }
}
