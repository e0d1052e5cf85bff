/*
 * Runs the converter end to end. A 2 s camera video is opened through tool 0 and mkv is chosen.
 * Save is refused without a name. A named conversion is then checked with ffprobe for a Matroska
 * container. A repeat save with the same name must be refused and leave the file's time unchanged,
 * and My Creation then opens My Files at tab 0.
 */
package melvovia.edotor.allin.one.video_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.io.File;

import melvovia.edotor.allin.one.AppRun;
import melvovia.edotor.allin.one.MyFileActivity;
import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A gallery video, converted into another container under a given name. */
@RunWith(RobolectricTestRunner.class)
public class FormatSelectionTest {

    @Test
    public void convertsPickedVideoIntoChosenFormat() {
        Phone.addVideo("DCIM/Camera", "trip.mp4", 2);
        Activity screen = AppRun.toPickedVideo(0);
        assertTrue(screen instanceof FormatSelection);

        // The format is chosen before saving; the expected file name trip.mkv follows from it.
        screen.findViewById(R.id.format_mkv).performClick();
        View convert = screen.findViewById(R.id.save_audio);
        convert.performClick();
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        // The click with an empty name wrote nothing.
        assertEquals(0, new File(StoragePaths.getConverterDir()).list().length);

        ((EditText) screen.findViewById(R.id.textsavename)).setText("trip");
        convert.performClick();
        final File out = new File(StoragePaths.getConverterDir(), "trip.mkv");
        // Taken from the named save's progress dialog, then reused after the refused repeat, which
        // shows a different dialog.
        final View myCreation = ShadowDialog.getLatestDialog().findViewById(R.id.MyCreation);
        AppRun.waitUntil(() -> myCreation.getVisibility() == View.VISIBLE, 60000);
        // ffprobe names the Matroska format "matroska,webm".
        assertEquals("matroska,webm", Phone.probe(out.getPath()).formatName);
        long written = out.lastModified();

        // The same name again: the file stays as it was.
        convert.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("File exist with same name.", message.getText().toString());
        assertEquals(written, out.lastModified());

        myCreation.performClick();
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyFileActivity.class.getName(), files.getComponent().getClassName());
        // Position 0 is the converter's tab; -1 would mean the extra is missing.
        assertEquals(0, files.getIntExtra("Position", -1));
    }
}
