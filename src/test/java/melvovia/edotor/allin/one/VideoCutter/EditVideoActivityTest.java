/*
 * Checks the video cutter, reached through the gallery at tool grid position 1, on a 12 s video.
 * The preview starts when the surface exists, and the range bar is dragged by touch to 3–8 s. The
 * name dialog refuses an empty name and an existing one. Saving writes walk.mp4 to the cutter
 * folder, and My Creation opens My Files on the cutter tab.
 */
package melvovia.edotor.allin.one.VideoCutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import melvovia.edotor.allin.one.AppRun;
import melvovia.edotor.allin.one.MyFileActivity;
import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.phone.MediaFacts;
import melvovia.edotor.allin.one.phone.Phone;
import melvovia.edotor.allin.one.video_converter.VideoMediaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** A gallery video cut to a chosen range under a given name. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    @Test
    public void cutsChosenRangeIntoCutterFolder() {
        Phone.addVideo("DCIM/Camera", "walk.mp4", 12);
        // A player refuses a call its state does not allow, as a phone's does.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Activity screen = AppRun.toPickedVideo(1);
        assertTrue(screen instanceof EditVideoActivity);

        // Once the video surface exists the player is prepared and the playback bar shows over it.
        SurfaceView surface = screen.findViewById(R.id.videoSurface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Iterates over a copy of the callback list, so a callback that changes the holder's list
        // while it runs cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        final ViewGroup container = screen.findViewById(R.id.videoSurfaceContainer);
        // The controller is added as the container's last child and must be visible.
        AppRun.waitUntil(() -> container.getChildAt(container.getChildCount() - 1) instanceof VideoMediaController
                && container.getChildAt(container.getChildCount() - 1).getVisibility() == View.VISIBLE, 5000);

        // The bar shows the whole video, then the first fifth of it.
        TextView min = screen.findViewById(R.id.textMin3);
        TextView max = screen.findViewById(R.id.textMax3);
        assertEquals("00:00:00 00:00:12", min.getText() + " " + max.getText());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second the range shrinks to a fifth of 12 s, 2.4 s, shown in whole seconds as
        // 00:00:02.
        assertEquals("00:00:00 00:00:02", min.getText() + " " + max.getText());

        // Drag the end thumb from the bar's right end to 8 s, then the start thumb to 3 s.
        View bar = screen.findViewById(R.id.rangeSeekbar3);
        // The end thumb starts one pixel in from the bar's right edge and moves left; the start
        // thumb starts at 0 and moves right.
        drag(bar, bar.getWidth() - 1, -1, max, "00:00:08");
        drag(bar, 0, 1, min, "00:00:03");

        View done = screen.findViewById(R.id.btnDone);
        done.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty name asks for one and writes nothing to the cutter folder.
        dialog.findViewById(R.id.oky).performClick();
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        assertEquals(0, new File(StoragePaths.getCutterDir()).list().length);

        ((EditText) dialog.findViewById(R.id.input)).setText("walk");
        dialog.findViewById(R.id.oky).performClick();
        final View myCreation = dialog.findViewById(R.id.MyCreation);
        AppRun.waitUntil(() -> myCreation.getVisibility() == View.VISIBLE, 60000);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.perr)).getText().toString());
        assertEquals("Video has completed", ((TextView) dialog.findViewById(R.id.textProssec)).getText().toString());
        File out = new File(StoragePaths.getCutterDir(), "walk.mp4");
        MediaFacts cut = Phone.probe(out.getPath());
        assertTrue("picture and sound", cut.hasVideo && cut.hasAudio);
        // The 3–8 s range should give 5 s, and 0.7 s is allowed either way.
        assertTrue("duration " + cut.durationMs, cut.durationMs > 4300 && cut.durationMs < 5700);
        long written = out.lastModified();

        // The same name again is refused and the file stays as it was.
        done.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.input)).setText("walk");
        again.findViewById(R.id.oky).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("File exist with same name.", message.getText().toString());
        assertEquals(written, out.lastModified());

        // Closing the name dialog gives the preview back.
        again.cancel();
        ((EditVideoActivity) screen).start();
        assertTrue(((EditVideoActivity) screen).isPlaying());

        myCreation.performClick();
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyFileActivity.class.getName(), files.getComponent().getClassName());
        // Position 1 is the cutter tab in My Files, which must list the one saved file.
        assertEquals(1, files.getIntExtra("Position", -1));
        final GridView listed = AppRun.launch(files).findViewById(R.id.gv_my_video);
        AppRun.waitUntil(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 1, 10000);
        assertTrue(screen.isFinishing());
    }

    /** Presses at x and moves step by step until the label shows the wanted time, then lets go. */
    private static void drag(View bar, float x, int step, TextView label, String wanted) {
        touch(bar, MotionEvent.ACTION_DOWN, x);
        // Moves one pixel at a time and stops as soon as the label shows the wanted time. The
        // assert stops a drag that would leave the bar.
        while (!wanted.contentEquals(label.getText())) {
            x += step;
            assertTrue("label never showed " + wanted, x >= 0 && x <= bar.getWidth());
            touch(bar, MotionEvent.ACTION_MOVE, x);
        }
        touch(bar, MotionEvent.ACTION_UP, x);
    }

    private static void touch(View bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Presses at the bar's vertical middle, with the same time for down and event and no meta
        // keys.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }
}
