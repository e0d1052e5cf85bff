/*
 * Lists the videos of one album and sends the tapped one to the editing screen chosen by
 * MainActivity.selectedTool. onCreate reads the album name and count from the intent, shows the
 * banner container for small albums, and starts loader 102, whose CursorLoader selects videos by
 * bucket name; loadVideos turns the cursor into VideoItem entries shown through ThumbnailAdapter.
 * A tap stores the path in videoPath, then opens the editor either directly or after an
 * interstitial, whose close listener opens it.
 */
package melvovia.edotor.allin.one.video_converter;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.Album;
import melvovia.edotor.allin.one.MainActivity;
import melvovia.edotor.allin.one.VideoCutter.EditVideoActivity;
import melvovia.edotor.allin.one.VideoItem;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;
import melvovia.edotor.allin.one.fast_motion.VFastMainActivity;
import melvovia.edotor.allin.one.mute_video.MuteVideoMainActivity;
import melvovia.edotor.allin.one.reverse_video.VReverseMainActivity;
import melvovia.edotor.allin.one.slow_motion.VSlowMainActivity;
import melvovia.edotor.allin.one.v_to_audio.V_To_AudioMainActivity;
import melvovia.edotor.allin.one.video_mimicry.VideoMimicryMainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class Gallery_list extends android.support.v7.app.AppCompatActivity implements LoaderManager.LoaderCallbacks {
    ArrayList<Album> albums = new ArrayList<>();
    ImageView backButton;
    GridView gridView;
    int count;
    /**
     * Set from the "albumfilename" extra in onCreate and used as the bucket name argument in
     * onCreateLoader, so it must be read before the loader starts.
     */
    String albumName;
    CoordinatorLayout coordinatorLayout;
    LinearLayout adContainer;


    private ArrayList<VideoItem> items;
    /**
     * Written by the grid click and read later by startEditor, which may run only once an
     * interstitial closes.
     */
    String videoPath;

    public static ArrayList<Integer> codePoints;

    /**
     * Each code is lowered by unshiftCode and cast to a char, in list order; a null list throws.
     */
    public static String buildStringFromCodes(ArrayList<Integer> codes) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = codes.iterator();
        while (it.hasNext()) {
            stringBuilder.append(Character.toString((char) unshiftCode(((Integer) it.next()).intValue())));
        }
        return stringBuilder.toString();
    }

    /**
     * Only mode 1 fills the list, replacing any earlier one; other modes leave codePoints as it
     * was.
     */
    public static void initCodePoints(int mode) {
        if (mode == 1) {
            codePoints = new ArrayList<>();
            codePoints.add(Integer.valueOf(126));
            codePoints.add(Integer.valueOf(132));
            codePoints.add(Integer.valueOf(131));
            codePoints.add(Integer.valueOf(128));
            codePoints.add(Integer.valueOf(139));
            codePoints.add(Integer.valueOf(124));
            codePoints.add(Integer.valueOf(69));
            codePoints.add(Integer.valueOf(128));
            codePoints.add(Integer.valueOf(133));
        }
    }

    public static int unshiftCode(int code) {
        return code - 23;
    }

    /**
     * Fills the shared static codePoints in mode 1, then converts it.
     */
    public static String decodeString() {
        initCodePoints(1);
        return buildStringFromCodes(codePoints);
    }

    private void startEditor() {
        Intent intent;
        // selectedTool picks the target screen; 2 and any value outside 0 to 8 return without
        // starting anything. The chosen screen receives the stored path as "videoPath".
        if (MainActivity.selectedTool == 0) {
            intent = new Intent(getApplicationContext(), FormatSelection.class);
        } else if (MainActivity.selectedTool == 1) {
            intent = new Intent(getApplicationContext(), EditVideoActivity.class);
        }
        else if (MainActivity.selectedTool == 3) {
            intent = new Intent(getApplicationContext(), V_To_AudioMainActivity.class);
        }
        else if (MainActivity.selectedTool == 4) {
            intent = new Intent(getApplicationContext(), VReverseMainActivity.class);
        }else if (MainActivity.selectedTool == 5) {
            intent = new Intent(getApplicationContext(), MuteVideoMainActivity.class);
        }else if (MainActivity.selectedTool == 6) {
            intent = new Intent(getApplicationContext(), VSlowMainActivity.class);
        }else if (MainActivity.selectedTool == 7) {
            intent = new Intent(getApplicationContext(), VFastMainActivity.class);
        }
        else if (MainActivity.selectedTool == 8) {
            intent = new Intent(getApplicationContext(), VideoMimicryMainActivity.class);
        }
    else {
        return;
    }
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }

    /**
     * Show/load Interstitial Ads
     */
    public void showAdThenEdit(Context context) {
        if (!isFinishing()) {
            try {
                // The ad is shown only when it has loaded; otherwise the editor opens at once.
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isLoaded()) {
                    AdHelper.interstitialAd.show();
                } else {
                    startEditor();
                }

                // The listener is attached in both branches; after an ad closes, a new ad is
                // requested and the editor opens.
                AdHelper.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdHelper.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        startEditor();
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    public void loadVideos(Loader<Cursor> loader, Cursor cursor) {
            // Both lists start empty on each load; only items is filled here.
            albums = new ArrayList<>();
            items = new ArrayList<>();
            try {
                int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                // An empty cursor still runs the loop body once; the failed read is printed and
                // items stays empty.
                cursor.moveToFirst();
                do {
                    try {
                        String thisPath = cursor.getString(pathIndex);
                        // The media store id, not the grid index, goes into the item's position.
                        int position = cursor.getInt(idColumn);
                        VideoItem video = new VideoItem();
                        video.setPosition(position);
                        video.setPath(thisPath);
                        items.add(video);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        try {
            // ThumbnailAdapter shows items in cursor order, so grid index i maps straight to
            // items.get(i).
            ThumbnailAdapter videoAdapter = new ThumbnailAdapter(getApplicationContext(), R.layout.listitem2, items);
            gridView.setAdapter(videoAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                    // The path is stored before the branch so startEditor sees it whether it runs
                    // now or after the ad.
                    videoPath = items.get(i).getPath();

                    // The editor opens either directly or through showAdThenEdit, depending on
                    // AdHelper.isEnabled.
                    if (AdHelper.isEnabled(Gallery_list.this)) {
                        showAdThenEdit(Gallery_list.this);
                    } else {
                        startEditor();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgallery);
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.ll);
        gridView = (GridView) findViewById(R.id.gv_my_video);
        adContainer = (LinearLayout) findViewById(R.id.admob);
        albumName = getIntent().getStringExtra("albumfilename");
        // Defaults to 0 when the extra is absent.
        count = getIntent().getIntExtra("number", 0);
        // Albums with three videos or fewer show the banner container, e.g. a count of 2 shows it
        // and 10 hides it; the banner itself loads only when AdHelper.isEnabled returns true.
        if (count <=3) {
            adContainer.setVisibility(View.VISIBLE);
            if (AdHelper.isEnabled(getApplicationContext()))
                AdManager.loadBanner(this);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without storage permission on Marshmallow and later, the screen closes instead of
        // querying.
        if (hasStoragePermission()) {
            getLoaderManager().initLoader(102, null, this);
        } else {
            finish();
        }
    }

    @Override
    public void onLoadFinished(Loader objectLoader, Object objectData) {
        loadVideos(objectLoader, (Cursor) objectData);
    }

    @Override
    public void onLoaderReset(Loader objectLoader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (i != 102) {
            return null;
        }
        albums = new ArrayList<>();
        // Selects path and id of videos whose bucket name matches albumName through SQL LIKE with
        // no added wildcards, newest first; SQLite's LIKE ignores ASCII case, and an underscore or
        // percent sign in the name acts as a wildcard.
        return new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "bucket_display_name like?", new String[]{albumName}, "datetaken DESC");
    }
}
