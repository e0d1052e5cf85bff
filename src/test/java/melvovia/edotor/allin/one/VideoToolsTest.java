/*
 * Drives each single-video tool screen from start to finish. openTool puts one video in the
 * gallery and walks to the tool screen. run then presses Save three times: first with no name,
 * which must give only a toast; then with a name, through saveAndOpenMyFiles; then with the same
 * name again, which must be refused and leave the file's modified time alone. Input and output are
 * probed with Phone.probe and compared for each tool: which streams are present, durations within
 * a tolerance, and for mimicry a pitch ratio measured by counting zero crossings. openTool and
 * saveAndOpenMyFiles are public so the fast-motion test can reuse them.
 */
package melvovia.edotor.allin.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import melvovia.edotor.allin.one.phone.MediaFacts;
import melvovia.edotor.allin.one.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A gallery video through one tool screen, the output checked with ffprobe. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    /** Home, the tool at grid position {@code tool}, the only gallery folder, its only video. */
    public static Activity openTool(int tool, String fileName, int seconds) {
        Phone.addVideo("DCIM/Camera", fileName, seconds);
        return AppRun.toPickedVideo(tool);
    }

    /** Types the name, presses Save and waits for the dialog's My Creation; checks it opens the tab. */
    public static void saveAndOpenMyFiles(Activity screen, String name, int tab) {
        ((EditText) screen.findViewById(R.id.textsavename)).setText(name);
        // Saving with a name opens the progress dialog, so this click must come before the
        // dialog's views are fetched through ShadowDialog.
        screen.findViewById(R.id.save_audio).performClick();
        final View myCreation = ShadowDialog.getLatestDialog().findViewById(R.id.MyCreation);
        // Waits up to 120000 ms for the job to finish and show My Creation; a slower job fails the
        // test here.
        AppRun.waitUntil(() -> myCreation.getVisibility() == View.VISIBLE, 120000);
        // The latest dialog is read again; "100%" means progress reached the end by the time My
        // Creation showed.
        assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.perr)).getText().toString());
        myCreation.performClick();
        // Clicking My Creation starts MyFileActivity. Its Position extra must equal tab, for
        // example 4 for video to audio; -1 would mean the extra is missing.
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyFileActivity.class.getName(), files.getComponent().getClassName());
        assertEquals(tab, files.getIntExtra("Position", -1));
    }

    /** Runs the tool on a 3 s video; returns the facts of the video and of the output. */
    private static MediaFacts[] run(int tool, Class<?> screenType, String folder, String extension, int tab) {
        Activity screen = openTool(tool, "clip.mp4", 3);
        assertEquals(screenType, screen.getClass());
        // No name has been typed yet, so Save must only show the toast.
        screen.findViewById(R.id.save_audio).performClick();
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        saveAndOpenMyFiles(screen, "out", tab);
        File out = new File(folder, "out" + extension);
        // The modified time after the first save is the baseline that the refused repeat must
        // leave unchanged.
        long written = out.lastModified();

        // The same name again: the file stays as it was.
        screen.findViewById(R.id.save_audio).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("File exist with same name.", message.getText().toString());
        assertEquals(written, out.lastModified());
        // Index 0 probes the input, taken from the screen's videoPath extra, and index 1 the saved
        // file; the tests read them as f[0] and f[1].
        return new MediaFacts[]{Phone.probe(screen.getIntent().getStringExtra("videoPath")), Phone.probe(out.getPath())};
    }

    @Test
    public void videoToAudioKeepsOnlyTheSound() {
        MediaFacts[] f = run(3, melvovia.edotor.allin.one.v_to_audio.V_To_AudioMainActivity.class,
                StoragePaths.getVToAudioDir(), ".mp3", 4);
        assertFalse(f[1].hasVideo);
        assertTrue(f[1].hasAudio);
        // Durations are in ms with 300 of slack, so a 3000 ms clip must give 2700 to 3300 ms of
        // audio.
        assertEquals(f[0].durationMs, f[1].durationMs, 300);
    }

    @Test
    public void reverseKeepsTheLength() {
        MediaFacts[] f = run(4, melvovia.edotor.allin.one.reverse_video.VReverseMainActivity.class,
                StoragePaths.getReverseDir(), ".mp4", 5);
        assertTrue(f[1].hasVideo && f[1].hasAudio);
        assertEquals(f[0].durationMs, f[1].durationMs, 300);
    }

    @Test
    public void muteDropsTheSound() {
        MediaFacts[] f = run(5, melvovia.edotor.allin.one.mute_video.MuteVideoMainActivity.class,
                StoragePaths.getMuteDir(), ".mp4", 3);
        assertTrue(f[1].hasVideo);
        assertFalse(f[1].hasAudio);
        assertEquals(f[0].durationMs, f[1].durationMs, 300);
    }

    @Test
    public void slowMotionDoublesTheLength() {
        MediaFacts[] f = run(6, melvovia.edotor.allin.one.slow_motion.VSlowMainActivity.class,
                StoragePaths.getSlowDir(), ".mp4", 6);
        assertTrue(f[1].hasVideo && f[1].hasAudio);
        // Slow motion doubles the time: a 3000 ms input must give 6000 ± 400 ms.
        assertEquals(f[0].durationMs * 2, f[1].durationMs, 400);
    }

    @Test
    public void mimicryRaisesThePitchAtTheSameLength() throws Exception {
        MediaFacts[] f = run(8, melvovia.edotor.allin.one.video_mimicry.VideoMimicryMainActivity.class,
                StoragePaths.getMimicryDir(), ".mp4", 8);
        assertTrue(f[1].hasVideo && f[1].hasAudio);
        assertEquals(f[0].durationMs, f[1].durationMs, 300);
        // Equal frame counts show that the picture kept every frame and only the sound changed.
        assertEquals(f[0].frameCount, f[1].frameCount);
        // A pitch 1.4 times higher crosses zero 1.4 times as often.
        assertEquals(1.4, signChangesPerSecond(f[1].path) / signChangesPerSecond(f[0].path), 0.15);
    }

    /**
     * ffmpeg decodes the file's audio (-map 0:a), mixes it to mono at 44100 Hz as signed 16-bit
     * little-endian samples and writes them to stdout. The method then counts sign flips between
     * neighbouring samples.
     */
    private static double signChangesPerSecond(String path) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-map", "0:a", "-ac", "1", "-ar", "44100",
                "-f", "s16le", "-").start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[8192];
        // Stdout is read to the end before waitFor, so a full pipe cannot stall ffmpeg; -v error
        // keeps the unread stderr small.
        for (int n; (n = in.read(buf)) > 0; ) {
            pcm.write(buf, 0, n);
        }
        p.waitFor();
        byte[] b = pcm.toByteArray();
        int changes = 0;
        // Each sample is two little-endian bytes, so the high byte b[i + 1] holds the sign and b[i
        // - 1] is the previous sample's high byte. Starting at i = 2 skips sample 0, which has no
        // predecessor, and a trailing odd byte is ignored. Zero counts as positive.
        for (int i = 2; i + 1 < b.length; i += 2) {
            if ((b[i + 1] < 0) != (b[i - 1] < 0)) {
                changes++;
            }
        }
        // Bytes / 2 / 44100 gives seconds. For example, 264600 bytes are 132300 samples, or 3 s,
        // so 900 changes give 300 per second.
        return changes / (b.length / 2 / 44100.0);
    }
}
