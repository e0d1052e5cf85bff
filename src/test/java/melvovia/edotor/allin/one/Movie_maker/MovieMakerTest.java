/*
 * Checks the movie maker at tool grid position 2, which turns picked photos into one video. The
 * photos come from PhotoPickerActivity, and there is optional music from the audio picker and a
 * chosen transition. Save runs ffmpeg behind a progress dialog, then the single file in the movie
 * maker folder is probed for streams and length. The helpers run the picker round trip, the save
 * wait and the media store lookup that the steps share.
 */
package melvovia.edotor.allin.one.Movie_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.freevideoeditingtool.mxsnap.R;

import java.io.File;
import java.util.ArrayList;

import melvovia.edotor.allin.one.AppRun;
import melvovia.edotor.allin.one.MyFileActivity;
import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.phone.MediaFacts;
import melvovia.edotor.allin.one.phone.Phone;
import melvovia.edotor.allin.one.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MovieMakerTest {

    @Test
    public void threePhotosWithMusicAndATransitionBecomeAVideo() {
        // Adds four photos so the picker offers more than the three that get picked.
        for (int i = 1; i <= 4; i++) {
            Phone.addPhoto("DCIM/Camera", "photo" + i + ".jpg");
        }
        String song = Phone.addSong("Music", "song.mp3", 30);
        ImagePicker screen = (ImagePicker) AppRun.toTool(2);

        // No photo yet: music, transitions and Save do nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.movie_music).performClick();
        screen.findViewById(R.id.movie_transfer).performClick();
        screen.findViewById(R.id.btnConvert).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // transferView still null shows the transition panel was never built while no photos were
        // picked.
        assertNull(screen.transferView);
        assertSame(before, ShadowDialog.getLatestDialog());

        assertEquals(3, pickPhotos(screen, 3).size());
        // The add button hides once photos are chosen.
        assertEquals(View.GONE, screen.findViewById(R.id.movie_add).getVisibility());

        // Music: the audio picker answers with the song's media store uri.
        screen.findViewById(R.id.movie_music).performClick();
        Intent audioRequest = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, audioRequest.getAction());
        assertEquals("audio/*", audioRequest.getType());
        // The audio picker's answer is a content uri from the media store, not a file path, so the
        // screen must resolve it.
        shadowOf(screen).receiveResult(audioRequest, Activity.RESULT_OK, new Intent().setData(mediaUri(screen, song)));

        // Transitions: the panel lists them; the second one is picked.
        screen.findViewById(R.id.movie_transfer).performClick();
        assertEquals(View.VISIBLE, screen.transferView.getVisibility());
        ViewGroup list = screen.transferView.findViewById(R.id.movie_transfer_list);
        assertTrue(list.getChildCount() > 1);
        // Selection is exclusive: picking item 1 unselects item 0.
        list.getChildAt(1).performClick();
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());

        View done = save(screen);
        MediaFacts facts = savedMovie();
        assertTrue(facts.hasVideo);
        assertTrue(facts.hasAudio);
        // Three photos of 3 s, overlapping 1 s at each of the two transitions.
        assertEquals(7000, facts.durationMs, 300);

        done.performClick();
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyFileActivity.class.getName(), files.getComponent().getClassName());
        // Position 2 is the Movie Maker tab in My Files.
        assertEquals(2, files.getIntExtra("Position", 0));

        // The screen opened again shows its own transition panel.
        ImagePicker again = (ImagePicker) AppRun.launch(screen.getIntent());
        pickPhotos(again, 2);
        again.findViewById(R.id.movie_transfer).performClick();
        assertTrue(again.findViewById(R.id.movie_transfer_list).isShown());
    }

    @Test
    public void atMostNinePhotosAndNoMusicMakeASilentVideo() {
        for (int i = 1; i <= 10; i++) {
            Phone.addPhoto("Pictures", "p" + i + ".jpg");
        }
        ImagePicker screen = (ImagePicker) AppRun.toTool(2);
        // The tenth tick is refused.
        assertEquals(9, pickPhotos(screen, 10).size());

        View done = save(screen);
        MediaFacts facts = savedMovie();
        assertFalse(facts.hasAudio);
        // Nine 3 s photos with eight 1 s overlaps give 27 - 8 = 19 s, the same rule as 9 - 2 = 7
        // for three photos.
        assertEquals(9 * 3 - 8, facts.durationMs / 1000.0, 0.3);
    }

    /** Add photos, tick the first {@code count} in the picker, Done; the picker's answer goes back to the screen. */
    private static ArrayList<String> pickPhotos(ImagePicker screen, int count) {
        screen.findViewById(R.id.movie_add).performClick();
        // Peeks without removing, so AppRun.next can still launch the picker while the request
        // stays for receiveResult.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        Activity picker = AppRun.next(screen);
        assertTrue(picker instanceof PhotoPickerActivity);
        GridView grid = picker.findViewById(R.id.photo_grid);
        assertTrue(grid.getAdapter().getCount() >= count);
        ArrayList<String> ticked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            // Records each tick's path in order, so the picker's answer can be compared with the
            // ticks it accepted.
            ticked.add((String) grid.getAdapter().getItem(i));
        }
        picker.findViewById(R.id.photo_done).performClick();
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        ArrayList<String> paths = picked.getStringArrayListExtra("SELECTED_PHOTOS");
        // A refused tick drops out of the result, so the answer must equal the first ticks in
        // order, such as 9 of 10.
        assertEquals(ticked.subList(0, paths.size()), paths);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, picked);
        return paths;
    }

    /** Save; returns the progress dialog's My Creation button once ffmpeg is done. */
    private static View save(ImagePicker screen) {
        screen.findViewById(R.id.btnConvert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View done = dialog.findViewById(R.id.MyCreation);
        // Also stops when the dialog closes, so a failed run fails fast on the next check instead
        // of waiting the full 120 s.
        AppRun.waitUntil(() -> done.getVisibility() == View.VISIBLE || !dialog.isShowing(), 120000);
        assertEquals(View.VISIBLE, done.getVisibility());
        return done;
    }

    private static MediaFacts savedMovie() {
        File[] movies = new File(StoragePaths.getMovieMakerDir()).listFiles();
        // The folder must hold exactly the one movie just saved.
        assertEquals(1, movies.length);
        return Phone.probe(movies[0].getAbsolutePath());
    }

    private static Uri mediaUri(Activity activity, String path) {
        // Looks up the song's media store id by its file path; moveToFirst fails if the song was
        // never indexed.
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null);
        assertTrue(c.moveToFirst());
        long id = c.getLong(0);
        c.close();
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }
}
