/*
 * Stand-in for the photo movie renderer's GL preview view, which is not rebuilt here: a plain
 * view that draws nothing. onPause and onResume follow the activity lifecycle and do nothing.
 */
package com.example.photo.PhotoMovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GLTextureView extends View {

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
