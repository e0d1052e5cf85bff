/*
 * Checks the fast-motion tool through VideoToolsTest.openTool and saveAndOpenMyFiles. A 4 s video
 * goes straight to naming with the cutter panel hidden. A 32 s video shows the cutter first, must
 * be cut to a range, and only then shows the name part. Output lengths must be half the input, or
 * half the cut range.
 */
package melvovia.edotor.allin.one.fast_motion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.io.File;

import melvovia.edotor.allin.one.AppRun;
import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoToolsTest;
import melvovia.edotor.allin.one.phone.MediaFacts;
import melvovia.edotor.allin.one.phone.Phone;
import melvovia.edotor.allin.one.seekbar.CrystalRangeSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A video at double speed; a long one is cut to a clip first. */
@RunWith(RobolectricTestRunner.class)
public class VFastMainActivityTest {

    @Test
    public void shortVideoIsSavedAtDoubleSpeed() {
        Activity screen = VideoToolsTest.openTool(7, "short.mp4", 4);
        assertEquals(VFastMainActivity.class, screen.getClass());
        // A 4 s video gets no cutter panel.
        assertEquals(View.GONE, screen.findViewById(R.id.cuter_using).getVisibility());

        screen.findViewById(R.id.save_audio).performClick();
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        // Nothing is written while the name is empty, so the fast folder is still empty.
        assertEquals(0, new File(StoragePaths.getFastDir()).list().length);

        VideoToolsTest.saveAndOpenMyFiles(screen, "fast", 7);
        MediaFacts in = Phone.probe(screen.getIntent().getStringExtra("videoPath"));
        MediaFacts out = Phone.probe(StoragePaths.getFastDir() + "/fast.mp4");
        // Double speed halves the time: a 4000 ms input must give 2000 ± 300 ms.
        assertEquals(in.durationMs / 2.0, out.durationMs, 300);
    }

    @Test
    public void longVideoIsCutToTheChosenRangeThenSpedUp() {
        Activity screen = VideoToolsTest.openTool(7, "long.mp4", 32);
        final View namePart = screen.findViewById(R.id.create_direct);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cuter_using).getVisibility());
        // The name part stays hidden until the cut is done.
        assertEquals(View.GONE, namePart.getVisibility());

        CrystalRangeSeekbar range = screen.findViewById(R.id.rangeSeekbar4);
        // Range values are milliseconds: 8000 to 20000 shows as 00:00:08 to 00:00:20.
        range.setMinStartValue(8000).setMaxStartValue(20000).apply();
        assertEquals("00:00:08", ((TextView) screen.findViewById(R.id.textMin3)).getText().toString());
        assertEquals("00:00:20", ((TextView) screen.findViewById(R.id.textMax3)).getText().toString());
        screen.findViewById(R.id.save_cutter).performClick();
        // The name part becoming visible marks the end of the cut, which gets 60000 ms.
        AppRun.waitUntil(() -> namePart.getVisibility() == View.VISIBLE, 60000);
        // The cut is expected as cutt1.mp4 under HD Video Editor/Video_Cutter on external storage:
        // 20000 − 8000 = 12000 ± 500 ms.
        MediaFacts clip = Phone.probe(Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Cutter/cutt1.mp4");
        assertEquals(12000, clip.durationMs, 500);

        VideoToolsTest.saveAndOpenMyFiles(screen, "longfast", 7);
        MediaFacts out = Phone.probe(StoragePaths.getFastDir() + "/longfast.mp4");
        // The sped-up output is half the cut: 12000 / 2 = 6000 ± 500 ms.
        assertEquals(6000, out.durationMs, 500);
    }
}
