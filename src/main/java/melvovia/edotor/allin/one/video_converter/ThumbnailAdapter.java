/*
 * Adapts a list of VideoItem entries to grid rows, loading each item's video path through Glide
 * into the row's image view. Rows are inflated once from the layout given to the constructor and
 * reused through a ThumbnailHolder kept in the view's tag.
 */
package melvovia.edotor.allin.one.video_converter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.VideoItem;

import java.util.List;

public class ThumbnailAdapter extends ArrayAdapter<VideoItem> {

    /**
     * The context this adapter was made with; its images load through it.
     */
    public Context context;
    final int layoutResId;
    final LayoutInflater inflater;


    public ThumbnailAdapter(Context context, int resource, List<VideoItem> list) {
        super(context, resource, list);
        this.context = context;
        this.layoutResId = resource;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItem item = getItem(position);
        ThumbnailHolder holder ;
        // Only new rows inflate and look up the image view; recycled rows read the holder back
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new ThumbnailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }
        // A null item leaves the recycled view's previous image in place.
        if (item != null) {
            com.bumptech.glide.Glide.with(context).load(item.getPath()).into(holder.thumbnail);
        }
        return convertView;
    }

    class ThumbnailHolder {
        ImageView thumbnail;

        public ThumbnailHolder(View convertView) {
            // The supplied layout must contain an image view with id play_btn, otherwise thumbnail
            // is null.
            thumbnail = (ImageView) convertView.findViewById(R.id.play_btn);
        }
    }
}
