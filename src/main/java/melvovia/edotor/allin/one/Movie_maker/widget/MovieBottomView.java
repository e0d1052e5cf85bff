/*
 * Inflates its own layout into itself in the constructor and forwards the two button taps to one
 * listener set through setCallback. Taps before a listener is set, or after it is set to null, do
 * nothing.
 */
package melvovia.edotor.allin.one.Movie_maker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.freevideoeditingtool.mxsnap.R;

/**
 * Bottom bar of the movie screen: a music button and a transition button, passed on to the
 * listener.
 */
public class MovieBottomView extends LinearLayout {

    /**
     * Null until setCallback; each tap checks it, so the listener may be set late or cleared.
     */
    private MovieBottomListener callback;

    public MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_movie_bottom, this);
        findViewById(R.id.movie_music).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.openAudioPicker();
                }
            }
        });
        findViewById(R.id.movie_transfer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.openTransferPanel();
                }
            }
        });
    }

    public void setCallback(MovieBottomListener callback) {
        this.callback = callback;
    }

    /**
     * openAudioPicker follows the music button and openTransferPanel the transition button.
     */
    public interface MovieBottomListener {
        void openAudioPicker();

        void openTransferPanel();
    }
}
