/*
 * Horizontal ProgressBar whose track and fill colours come from XML attributes. The constructor
 * reads the attributes, loads a rounded or a plain layer drawable depending on the rounded flag,
 * and then applies the colours. setColors recolours the background layer and the progress layer.
 * The type of the progress layer differs between the two drawables, so both setup and setColors
 * branch on that same flag.
 */
package melvovia.edotor.allin.one.Prograssbaar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.freevideoeditingtool.mxsnap.R;

public class RoundedHorizontalProgressBar extends ProgressBar {


    private int backgroundColor = Color.GRAY;
    private int progressColor = Color.BLUE;
    /**
     * Decides both which drawable setup loads and which cast setColors uses for the progress
     * layer. It is assigned only in readAttributes, before the drawable is chosen.
     */
    private boolean rounded = true;


    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {

        super(context, attrs);
        setup(context, attrs);
    }


    private void setup(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // readAttributes must run first, because its rounded value picks the resource loaded here.
        // The cast throws ClassCastException if the resource's root is not a layer list.
        setProgressDrawable((LayerDrawable) (rounded ?
                ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_progress_bar_horizontal, null) :
                ResourcesCompat.getDrawable(getResources(), R.drawable.progress_bar_horizontal, null)));
        setColors(backgroundColor, progressColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedHorizontalProgress);
        backgroundColor = typedArray.getColor(R.styleable.RoundedHorizontalProgress_rhpb_backgroundColor, Color.GRAY);
        progressColor = typedArray.getColor(R.styleable.RoundedHorizontalProgress_rhpb_progressColor, Color.BLUE);
        rounded = typedArray.getBoolean(R.styleable.RoundedHorizontalProgress_rhpb_isRounded, true);
        // The values are already copied into fields, so the TypedArray can be returned to the
        // framework's pool.
        typedArray.recycle();
    }

    /**
     * Works on whatever getProgressDrawable returns, so that must still be a LayerDrawable with
     * background and progress layers. The arguments are not stored in the fields.
     */
    public void setColors(int backgroundColor, int progressColor) {
        LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
        GradientDrawable background = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.background);
        background.setColor(backgroundColor);
        // The rounded drawable's progress layer must be a ScaleDrawable wrapping a
        // GradientDrawable, and the plain one's must be a ClipDrawable. Otherwise the casts throw
        // ClassCastException.
        if (rounded) {
            ScaleDrawable progress = (ScaleDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
            GradientDrawable progressGradientDrawable = (GradientDrawable) progress.getDrawable();
            progressGradientDrawable.setColor(progressColor);

        } else {
            ClipDrawable progress = (ClipDrawable)layerDrawable.findDrawableByLayerId(android.R.id.progress);
            // MULTIPLY scales each colour channel of the clip's content by progressColor, so the
            // layer is tinted rather than replaced. For example, a white shape takes exactly
            // progressColor.
            progress.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
        }
        setProgressDrawable(layerDrawable);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


}
