/*
 * Displays the files of the directory from StoragePaths.getMimicryDir() in a grid, loading them on
 * a background thread while a progress dialog that cannot be cancelled is showing. onCreateView
 * inflates the views, shows the dialog and calls loadVideos. The worker fills and sorts videos,
 * then posts 100 to the handler, or 101 if the scan throws. The handler runs on the thread that
 * built the fragment; 100 triggers showVideos, which dismisses the dialog and sets an adapter, and
 * 101 only dismisses the dialog.
 */
package melvovia.edotor.allin.one.myvideo;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

import melvovia.edotor.allin.one.MyVideoAdapter;
import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoItem;
import melvovia.edotor.allin.one.VideoUtils;

public class RecordedVideoFragment extends Fragment {

    /**
     * Replaced on the worker thread before message 100 is posted; showVideos reads it only after
     * that message arrives.
     */
    private ArrayList<VideoItem> videos;
    private GridView gridView;

    ProgressDialog progressDialog;

    private MyVideoAdapter adapter;

    private void loadVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File f = new File(StoragePaths.getMimicryDir());
                    if (f.isDirectory()) {
                        videos = new ArrayList<>();
                        String[] arr = f.list();

                        // If f.list() returns null after an I/O error, this length read throws and
                        // the outer catch reports 101.
                        for (int k = 0; k < arr.length; k++) {
                            try {
                                File f2 = new File(f, arr[k]);
                                VideoItem videoInfo = new VideoItem();
                                // Positions are indexes into the unfiltered listing, so an entry
                                // that fails leaves its number unused.
                                videoInfo.setPosition(k);
                                videoInfo.setDateAdded(f2.lastModified());
                                videoInfo.setPath(f2.getAbsolutePath());
                                videoInfo.setTitle(f2.getName());
                                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                                try {
                                    metaRetriever.setDataSource(getContext(), Uri.fromFile(f2));
                                    // A failed open, or a null duration that makes parseLong
                                    // throw, drops only this file; the retriever is released in
                                    // the finally on every path.
                                    videoInfo.setDuration(Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                } finally {
                                    metaRetriever.release();
                                }
                                videos.add(videoInfo);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The sort finishes before the message is posted, so the adapter never
                        // sees the list in listing order.
                        VideoUtils.sortByDateAdded(videos);
                        handler.sendEmptyMessage(100);
                    } else {
                        // handleMessage then only dismisses the dialog, leaving the grid empty.
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    private void showVideos() {
        try {
            // Dismissing before building the adapter means the dialog closes even on failure; any
            // exception here is ignored.
            progressDialog.dismiss();
            adapter = new MyVideoAdapter(getContext(), com.freevideoeditingtool.mxsnap.R.layout.item_myvideo, videos);
            gridView.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    /**
     * A field-initialized handler uses the looper of the thread that constructs the fragment, so
     * UI work stays on that thread.
     */
    private Handler handler = new MessageHandler();

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 100:
                    showVideos();
                    break;
                case 101:
                    progressDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(com.freevideoeditingtool.mxsnap.R.layout.activity_my_video, container, false);
        gridView = v.findViewById(com.freevideoeditingtool.mxsnap.R.id.gv_my_video);
        // Needed before loadVideos, since either message code ends with this dialog being
        // dismissed.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        loadVideos();

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Does nothing until showVideos has made the adapter, and never rescans the directory.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
