/*
 * Checks the splash's timed hand-off to the home screen, the same path offline without ads, and
 * each home button. The buttons covered are start and My Files with storage permission denied and
 * granted, rate us, the privacy link, the tool grid and back, and the timed exit screen.
 * Activities are launched and followed through AppRun, and the clock is moved by hand with the
 * main looper.
 */
package melvovia.edotor.allin.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.util.concurrent.TimeUnit;

import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.drawable.LoadingDrawable;
import melvovia.edotor.allin.one.phone.FfmpegDownloadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The splash, the home screen's buttons and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity splash() {
        return AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void splashShowsSpinnerForThreeSecondsThenHome() {
        Activity splash = splash();
        assertTrue(((ImageView) splash.findViewById(R.id.dont)).getDrawable() instanceof LoadingDrawable);
        // At 2.9 s the splash is still open and at 3.1 s it is finishing, which brackets its
        // delay.
        idle(2900);
        assertFalse(splash.isFinishing());
        idle(200);
        assertTrue(splash.isFinishing());
        assertTrue(AppRun.next(splash) instanceof StartApps);
    }

    @Test
    public void offlineTheSameFlowRunsWithoutAds() {
        // Clears both ads first, so the null check after the flow shows that nothing loaded one
        // while offline.
        AdHelper.interstitialAd = null;
        AdHelper.exitAd = null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = splash();
        idle(3100);
        Activity home = AppRun.next(splash);
        assertTrue(home instanceof StartApps);
        assertNull(AdHelper.interstitialAd);
        home.onBackPressed();
        assertTrue(AppRun.next(home) instanceof ExitActivity);
    }

    @Test
    public void homeButtons() {
        Activity home = AppRun.toHome();
        // Denies storage after toHome granted it, so the start button must ask again.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.iv_start).performClick();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The request uses code 1 for the two storage permissions, and the platform's permission
        // screen is started for it.
        assertEquals(1, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // With firstLaunch set, My Files asks for permissions again as a new request and opens
        // nothing.
        StartApps.firstLaunch = true;
        home.findViewById(R.id.iv_myvideo).performClick();
        assertNotSame(request, shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.rateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.freevideoeditingtool.mxsnap", rate.getDataString());

        TextView privacy = home.findViewById(R.id.iv_privacy);
        URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(privacy);
        assertEquals("https://privacy-policy.example/home", shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.iv_myvideo).performClick();
        assertEquals(MyFileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Installs ffmpeg before START, so the tools screen opens without a download dialog.
        FfmpegDownloadServer.installFfmpeg(app);
        home.findViewById(R.id.iv_start).performClick();
        Activity tools = AppRun.next(home);
        assertTrue(tools instanceof MainActivity);
        GridView grid = tools.findViewById(R.id.Grid);
        // Passes item 0's view as the recycled view for item 1, so the adapter must overwrite the
        // reused cell's text with "Video Cutter".
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("Video Cutter", ((TextView) cell.findViewById(R.id.android_gridview_text)).getText().toString());
        tools.findViewById(R.id.Back).performClick();
        Activity home2 = AppRun.next(tools);
        assertTrue(home2 instanceof StartApps);
        home2.onBackPressed();
        assertTrue(home2.isFinishing());
        Activity exit = AppRun.next(home2);
        assertTrue(exit instanceof ExitActivity);
        // The exit screen is still open at 1.9 s and finishing at 2.1 s, which puts its delay near
        // 2 s.
        idle(1900);
        assertFalse(exit.isFinishing());
        idle(200);
        assertTrue(exit.isFinishing());
    }
}
