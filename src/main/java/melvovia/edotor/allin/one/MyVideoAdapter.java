/*
 * Lists saved videos, each row showing a Glide-loaded cover, a title and a formatted duration,
 * with play, share and delete buttons. Rows are recycled through a ViewHolder kept in the view
 * tag, and the click listeners are set again on every bind so they use the row's current position.
 * Play and share hand the file to other apps through a FileProvider content Uri; delete asks for
 * confirmation, removes the file with FileUtils and then drops the item from the list the adapter
 * shows.
 */
package melvovia.edotor.allin.one;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;
import com.bumptech.glide.Glide;

import melvovia.edotor.allin.one.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyVideoAdapter extends ArrayAdapter<VideoItem>{
    Typeface font;

    /**
     * Parent folder that deleteItem joins with each item's path, creating it if it does not exist;
     * no code in this class assigns it.
     */
    String directory = "";

    final Context context;

    final int layoutId;

    final LayoutInflater inflater;

    /**
     * The same list object passed to the ArrayAdapter constructor, cast to ArrayList, so the
     * caller must pass an ArrayList; removeItem edits it directly.
     */
    private ArrayList<VideoItem> items;

    public MyVideoAdapter(Context context, int resource, List<VideoItem> list) {
        super(context, resource, list);
        this.context = context;
        this.layoutId = resource;
        this.inflater = LayoutInflater.from(context);
        this.items = (ArrayList) list;
    }

    /**
     * Removes by index and refreshes the list; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int i) {
        this.items.remove(i);
        notifyDataSetChanged();
    }

    public void deleteItem(int position, Context context) {
        File file = new File(this.directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is deleted before the item is removed, because its path is read from the item
        // at that position.
        FileUtils.deleteFile(new File(file, this.items.get(position).getPath()));
        removeItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View holderView;
        // May be null, in which case the row keeps its views but no cover, title or duration is
        // set.
        VideoItem item = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            holderView = this.inflater.inflate(R.layout.item_myvideo, parent, false);
            vh.cover = (ImageView) holderView.findViewById(R.id.iv_item_my_video_cover);
            vh.nameText = (TextView) holderView.findViewById(R.id.tv_item_my_video_name);
            vh.durationText = (TextView) holderView.findViewById(R.id.tv_item_my_video_duration);
            vh.playButton = (LinearLayout) holderView.findViewById(R.id.Play);
            vh.shareButton = (LinearLayout) holderView.findViewById(R.id.Share);
            vh.deleteButton = (LinearLayout) holderView.findViewById(R.id.Delete);
            vh.mainButton = (LinearLayout) holderView.findViewById(R.id.Main);
            vh.emptyButton = (LinearLayout) holderView.findViewById(R.id.Empty);
            holderView.setTag(vh);
            // The font is loaded only when a new row is inflated; recycled rows keep the typeface
            // already set.
            this.font = Typeface.createFromAsset(this.context.getAssets(), "CircularStd-Book.otf");
            vh.nameText.setTypeface(this.font);
        } else {
            vh = (ViewHolder) convertView.getTag();
            holderView = convertView;
        }
        // Listeners are replaced on every bind because a recycled row may now show a different
        // position; each closure captures the final position.
        vh.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority string must match the app's declared FileProvider, or
                // getUriForFile throws IllegalArgumentException.
                intent.setDataAndType(FileProvider.getUriForFile(MyVideoAdapter.this.context, "com.freevideoeditingtool.mxsnap.provider", new File(MyVideoAdapter.this.items.get(position).getPath())), "video/*");
                // Needed when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the chosen player read the content Uri without needing storage permission
                // of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                MyVideoAdapter.this.getContext().startActivity(Intent.createChooser(intent, "Select App"));
            }
        });
        vh.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri contentUri;
                Intent shareIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(MyVideoAdapter.this.context, "com.freevideoeditingtool.mxsnap.provider", new File(MyVideoAdapter.this.items.get(position).getPath()));
                    shareIntent = new Intent();
                } else {
                    contentUri = FileProvider.getUriForFile(MyVideoAdapter.this.context, "com.freevideoeditingtool.mxsnap.provider", new File(MyVideoAdapter.this.items.get(position).getPath()));
                    shareIntent = new Intent();
                }
                // The content Uri goes in EXTRA_STREAM with a video MIME type so share targets can
                // accept it.
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("video/*");
                MyVideoAdapter.this.context.startActivity(shareIntent);
            }
        });
        vh.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder;
                // Both branches build the same confirmation dialog: Yes deletes the file and the
                // row through deleteItem, and No only dismisses it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    alertDialogBuilder = new AlertDialog.Builder(MyVideoAdapter.this.context);
                    alertDialogBuilder.setMessage("Are Sure To Delete This Video ?");
                    alertDialogBuilder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MyVideoAdapter.this.deleteItem(position, MyVideoAdapter.this.context);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.show();
                    return;
                }
                alertDialogBuilder = new AlertDialog.Builder(MyVideoAdapter.this.context);
                alertDialogBuilder.setMessage("Are Sure To Delete This Video ?");
                alertDialogBuilder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MyVideoAdapter.this.deleteItem(position, MyVideoAdapter.this.context);
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });
        if (item != null) {
            // Glide loads a frame from the video file at this path as the cover.
            Glide.with(this.context).load(item.getPath()).into(vh.cover);
            vh.nameText.setText(item.getTitle());
            // Duration is in milliseconds and is shown as minutes:seconds by
            // VideoUtils.formatDuration.
            vh.durationText.setText(VideoUtils.formatDuration(item.getDuration()));
        }
        return holderView;
    }

    /**
     * Caches the row's child views in the row tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        LinearLayout deleteButton;
        TextView durationText;
        LinearLayout emptyButton;
        ImageView cover;
        LinearLayout mainButton;
        TextView nameText;
        LinearLayout playButton;
        LinearLayout shareButton;

        ViewHolder() {
        }
    }
}
