/*
 * Fills the list layout found among its own children with one button per item, keeps the one
 * marked button in selected, and reports taps to a single callback, which MoviePresenter
 * implements. The constructor inflates nothing, so the layout holding movie_transfer_list must
 * already be inside this view before setItemList runs. show and hide only switch visibility.
 */
package melvovia.edotor.allin.one.Movie_maker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import java.util.List;

/**
 * Panel listing the transitions, one button each. A tap marks the button and hands its item to
 * the callback.
 */
public class MovieTransferView extends LinearLayout {

    private TransferCallback callback;
    /**
     * The marked button. A tap clears its mark before marking the new one, so at most one is
     * marked.
     */
    private View selected;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<MovieItem> list) {
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.movie_transfer_list);
        // A second call replaces every button and marks the first again, without calling back.
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            final MovieItem item = list.get(i);
            TextView itemView = (TextView) inflater.inflate(R.layout.item_movie_transfer, listLayout, false);
            itemView.setText(item.getName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected != null) {
                        selected.setSelected(false);
                    }
                    selected = v;
                    v.setSelected(true);
                    if (callback != null) {
                        callback.onTransferSelect(item);
                    }
                }
            });
            // The first transition is the one used until another is tapped.
            if (i == 0) {
                selected = itemView;
                itemView.setSelected(true);
            }
            listLayout.addView(itemView);
        }
    }

    public void setTransferCallback(TransferCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public interface TransferCallback {
        void onTransferSelect(MovieItem item);
    }
}
