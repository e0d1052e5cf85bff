/*
 * Covers the gallery picker that every tool uses. Three videos in two folders give two folder
 * tiles with counts. A folder tap opens Gallery_list with its two videos, and a tap on a video
 * starts the tool chosen on the home grid, passing the path as videoPath. The camera button is
 * checked twice: with the permission denied it only requests CAMERA; once granted, it starts a
 * capture whose returned content URI must come back to FormatSelection as a file path.
 */
package melvovia.edotor.allin.one.video_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import melvovia.edotor.allin.one.AppRun;
import melvovia.edotor.allin.one.MainActivity;
import melvovia.edotor.allin.one.VideoCutter.EditVideoActivity;
import melvovia.edotor.allin.one.VideoItem;
import melvovia.edotor.allin.one.fast_motion.VFastMainActivity;
import melvovia.edotor.allin.one.mute_video.MuteVideoMainActivity;
import melvovia.edotor.allin.one.phone.Phone;
import melvovia.edotor.allin.one.reverse_video.VReverseMainActivity;
import melvovia.edotor.allin.one.slow_motion.VSlowMainActivity;
import melvovia.edotor.allin.one.v_to_audio.V_To_AudioMainActivity;
import melvovia.edotor.allin.one.video_mimicry.VideoMimicryMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Folders with counts, a folder's videos, a tap opens the chosen tool; the camera button. */
    @Test
    public void picksAVideoForEachToolAndFromTheCamera() {
        // The returned paths are what VideoItem.getPath must give back below.
        String cam1 = Phone.addVideo("DCIM/Camera", "cam1.mp4", 1);
        String cam2 = Phone.addVideo("DCIM/Camera", "cam2.mp4", 1);
        String down = Phone.addVideo("Download", "clip.mp4", 1);

        Gallery gallery = (Gallery) AppRun.toTool(0);
        final GridView folders = gallery.findViewById(R.id.PhoneVideo);
        // Waits up to 10000 ms until the adapter holds both folders.
        AppRun.waitUntil(() -> folders.getAdapter().getCount() == 2, 10000);
        Map<String, String> counts = new HashMap<>();
        View camera = null;
        for (int i = 0; i < 2; i++) {
            // Folder order is not assumed, so counts are keyed by the name shown on each tile.
            View item = folders.getAdapter().getView(i, null, folders);
            String name = ((TextView) item.findViewById(R.id.tv_directory_name)).getText().toString();
            counts.put(name, ((TextView) item.findViewById(R.id.textcount)).getText().toString());
            if (name.equals("Camera")) {
                camera = item;
            }
        }
        // The count text has a space before the closing parenthesis: two videos show as "(2 )".
        assertEquals("(2 )", counts.get("Camera"));
        assertEquals("(1 )", counts.get("Download"));

        camera.performClick();
        // The folder tap starts Gallery_list, which AppRun.next returns.
        Gallery_list list = (Gallery_list) AppRun.next(gallery);
        final GridView videos = list.findViewById(R.id.gv_my_video);
        AppRun.waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2, 10000);
        // Compared as sets because the test does not fix the list order.
        assertEquals(new HashSet<>(Arrays.asList(cam1, cam2)), new HashSet<>(Arrays.asList(
                ((VideoItem) videos.getAdapter().getItem(0)).getPath(),
                ((VideoItem) videos.getAdapter().getItem(1)).getPath())));
        // Whichever video is first is the one tapped for every tool below.
        String first = ((VideoItem) videos.getAdapter().getItem(0)).getPath();

        // Each grid tool, chosen on the tool screen, is opened by a tap on the same video.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tools = main.findViewById(R.id.Grid);
        // Indexed by home grid position; position 2 is null and is skipped.
        Class<?>[] expected = {FormatSelection.class, EditVideoActivity.class, null,
                V_To_AudioMainActivity.class, VReverseMainActivity.class, MuteVideoMainActivity.class,
                VSlowMainActivity.class, VFastMainActivity.class, VideoMimicryMainActivity.class};
        for (int p = 0; p < expected.length; p++) {
            if (expected[p] == null) {
                continue;
            }
            // Each tool tap on home starts Gallery, but the video is tapped in the list created
            // earlier. The tool choice therefore reaches that list by some route other than its
            // own start intent.
            tools.performItemClick(tools.getAdapter().getView(p, null, tools), p, p);
            assertEquals(Gallery.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
            Intent tool = shadowOf(list).getNextStartedActivity();
            assertEquals(expected[p].getName(), tool.getComponent().getClassName());
            assertEquals(first, tool.getStringExtra("videoPath"));
        }

        // Camera button: permission asked while missing, then a recording goes to the converter.
        ShadowActivity shadowGallery = shadowOf(gallery);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        gallery.findViewById(R.id.fab).performClick();
        // Request code 1 for the permission request. Robolectric also records it as a started
        // activity with ACTION_REQUEST_PERMISSIONS.
        assertEquals(1, shadowGallery.getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowGallery.getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowGallery.getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        gallery.findViewById(R.id.fab).performClick();
        // With the permission held, the same button starts a video capture for result with request
        // code 3.
        ShadowActivity.IntentForResult capture = shadowGallery.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(3, capture.requestCode);
        // The result carries the content URI of the Download video, which the gallery must turn
        // back into its file path.
        shadowGallery.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(uriOf(down)));
        Intent converter = shadowGallery.getNextStartedActivity();
        assertEquals(FormatSelection.class.getName(), converter.getComponent().getClassName());
        assertEquals(down, converter.getStringExtra("videoPath"));
    }

    /**
     * Queries MediaStore for the row whose _data column equals path and appends its _id to the
     * external video URI.
     */
    private static Uri uriOf(String path) {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(videos, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            // Phone.addVideo must have registered the file with MediaStore; an empty cursor fails
            // here.
            assertNotNull(c);
            assertTrue(c.moveToFirst());
            return ContentUris.withAppendedId(videos, c.getLong(0));
        }
    }
}
