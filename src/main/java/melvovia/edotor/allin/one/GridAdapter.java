/*
 * Feeds a grid: each position shows labels[position] as text and imageIds[position] as an image in
 * a gridview_layout cell. The count comes from labels, so imageIds needs at least as many entries.
 */
package melvovia.edotor.allin.one;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

public class GridAdapter extends BaseAdapter {
    Typeface font;
    private final int[] imageIds;
    private final String[] labels;
    private Context context;

    public GridAdapter(Context context, String[] labels, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return this.labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused when given; otherwise a new cell is inflated without a parent.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.gridview_layout, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.android_gridview_text);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.android_gridview_image);
        textView.setText(this.labels[position]);
        // The font is read from assets on every bind and stored in the font field, replacing the
        // previous one.
        this.font = Typeface.createFromAsset(context.getAssets(), "CircularStd-Book.otf");
        textView.setTypeface(this.font);
        imageView.setImageResource(this.imageIds[position]);
        return convertView;
    }
}
