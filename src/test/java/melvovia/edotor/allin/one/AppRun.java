/*
 * Drives Robolectric through the app's real screens for the tests. It starts each activity from
 * the intent the previous one fired, running the main looper so queued work and delayed posts run
 * first. Its methods build on each other: toHome passes the splash, toTool opens a tool from the
 * grid, and toPickedVideo goes on through the gallery to a picked video. waitUntil polls a
 * condition for work that ends on other threads, such as downloads and ffmpeg runs.
 */
package melvovia.edotor.allin.one;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.freevideoeditingtool.mxsnap.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import melvovia.edotor.allin.one.phone.FfmpegDownloadServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Walks the app from its launcher activity the way a user does. */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Fails with an AssertionError after timeoutMs. Each pass runs the main looper's due tasks, so
     * results that background threads post back to the UI get applied before the condition is
     * checked again.
     */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Idles once before the first check, so a condition that is already met after pending UI
        // work returns without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            try {
                // Sleeps 20 ms between checks, so other threads can make progress without the loop
                // spinning on a busy CPU.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Builds and shows the activity that {@code from} started last. */
    public static Activity next(Activity from) {
        // Idles first, so a startActivity posted by a Handler has run before the started-activity
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // Some screens start the next one through the application context, so the
            // application's queue is checked when the activity's own queue is empty.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity was started", intent);
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // Loads the activity class named in the intent's component; an intent without a
            // component would throw here.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and making it visible, so
            // its views can be clicked at once.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity of the manifest, its splash passed: returns the home screen. */
    public static Activity toHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage access first, so the home screen's buttons go on instead of asking for
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Moves the clock 3100 ms, just past the splash's delay, which HomeTest puts between 2.9
        // and 3.1 s.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        return next(splash);
    }

    /** Home, START, then the tool grid's item at {@code position}, with the app's ffmpeg in place. */
    public static Activity toTool(int position) {
        Activity home = toHome();
        // Installs ffmpeg first, so MainActivity opens without a download dialog in the way.
        FfmpegDownloadServer.installFfmpeg(home.getApplicationContext());
        home.findViewById(R.id.iv_start).performClick();
        Activity main = next(home);
        GridView grid = main.findViewById(R.id.Grid);
        // Passes position as the item id too, the same as the grid's own click would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return next(main);
    }

    /** The tool at grid position {@code position}, then the first gallery folder and its first video. */
    public static Activity toPickedVideo(int position) {
        Activity gallery = toTool(position);
        final GridView folders = gallery.findViewById(R.id.PhoneVideo);
        waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0, 10000);
        folders.getAdapter().getView(0, null, folders).performClick();
        Activity list = next(gallery);
        final GridView videos = list.findViewById(R.id.gv_my_video);
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0, 10000);
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        return next(list);
    }
}
