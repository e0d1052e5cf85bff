/*
 * Checks My Files from the home screen: nine tabs, each listing one tool folder under "HD Video
 * Editor" newest first with m:ss durations. On the first row, Play opens a chooser and Share sends
 * the file's content uri, and Delete removes the file only after the dialog is confirmed. TABS and
 * FOLDERS are parallel, so tab i lists folder i.
 */
package melvovia.edotor.allin.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.io.File;

import melvovia.edotor.allin.one.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My Files from the home screen, its nine tabs and a row's Play, Share and Delete. */
@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {
    private static final int[] TABS = {R.id.con, R.id.cutter, R.id.movie, R.id.mute, R.id.audio,
            R.id.reverse, R.id.slow, R.id.fast, R.id.mimicry};
    private static final String[] FOLDERS = {"Video_Converter", "Video_Cutter", "Movie Maker", "Video_Mute",
            "Video_To_Audio", "Reverse_Video", "Slow_Video", "Fast_Video", "Video_Mimicry"};

    /** Waits for the shown tab's list to hold count rows; its wait dialog is closed by then. */
    private static GridView shownList(final Activity files, final int count) {
        AppRun.waitUntil(() -> {
            GridView grid = files.findViewById(R.id.gv_my_video);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        }, 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return files.findViewById(R.id.gv_my_video);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListToolFoldersNewestFirst() {
        Activity home = AppRun.toHome();
        home.findViewById(R.id.iv_myvideo).performClick();
        Activity files = AppRun.next(home);
        // A new phone: no tool has saved yet.
        shownList(files, 0);

        File older = new File(Phone.addVideo("HD Video Editor/Video_Converter", "older.mp4", 3));
        // Backdated by a minute, so v0.mp4 in the same folder is newer and must come first.
        older.setLastModified(System.currentTimeMillis() - 60000);
        for (int i = 0; i < TABS.length; i++) {
            Phone.addVideo("HD Video Editor/" + FOLDERS[i], "v" + i + ".mp4", 2);
        }
        // Walks the tabs backwards, so the converter tab, index 0 with two files, is the one left
        // shown for the row checks.
        for (int i = TABS.length - 1; i >= 0; i--) {
            files.findViewById(TABS[i]).performClick();
            GridView list = shownList(files, i == 0 ? 2 : 1);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("v" + i + ".mp4", text(row, R.id.tv_item_my_video_name));
            assertEquals("0:02", text(row, R.id.tv_item_my_video_duration));
        }
        GridView list = shownList(files, 2);
        assertEquals("0:03", text(list.getAdapter().getView(1, null, list), R.id.tv_item_my_video_duration));

        View row = list.getAdapter().getView(0, null, list);
        File newest = new File(older.getParent(), "v0.mp4");
        row.findViewById(R.id.Play).performClick();
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        row.findViewById(R.id.Share).performClick();
        Intent share = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.freevideoeditingtool.mxsnap.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/HD Video Editor/Video_Converter/v0.mp4"));
        // Play offers the same content uri that Share sends and grants read access, so an outside
        // player can open it.
        assertEquals(uri, play.getData());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row.findViewById(R.id.Delete).performClick();
        // Cancel keeps the file and the list still holds two rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shownList(files, 2);
        assertTrue(newest.exists());
        row.findViewById(R.id.Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = shownList(files, 1);
        assertFalse(newest.exists());
        // After the delete is confirmed, only the backdated file is left.
        assertEquals("older.mp4", text(list.getAdapter().getView(0, null, list), R.id.tv_item_my_video_name));
    }
}
