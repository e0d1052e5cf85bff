/*
 * Stands in for a phone on which the app is started from the launcher: storage holding a few
 * short videos and photos (made with the machine's ffmpeg), storage permission granted, the
 * media shadows of robolectric.properties in place. Run by StartOnPhone, not by the test suite.
 */
package melvovia.edotor.allin.one.phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartOnPhoneRun {

    @Test
    public void startFromLauncher() throws Exception {
        Phone.addVideo("DCIM/Camera", "VID_20240601_101500.mp4", 8);
        Phone.addVideo("DCIM/Camera", "VID_20240602_183000.mp4", 20);
        Phone.addVideo("Download", "holiday.mp4", 40);
        Phone.addPhoto("DCIM/Camera", "IMG_20240601_101200.jpg");
        Phone.addPhoto("Pictures/Screenshots", "Screenshot_20240603.jpg");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // The splash waits 3 s, asks for an ad, and moves on when none is filled.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the splash started no activity");
        }
        // Robolectric only records the activity the splash started and does not open it, so it is
        // built by hand here from the recorded intent.
        Activity home = start(next);
        shadowOf(Looper.getMainLooper()).idle();

        File png = new File("target", "start-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Only this window's view tree is drawn: the status bar, and dialogs or popups in other
        // windows, are not in the PNG, unlike a phone screenshot.
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written");
            }
        }
        System.out.println(home.getClass().getSimpleName() + " screen (" + decor.getWidth() + "x"
                + decor.getHeight() + ") written to " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
