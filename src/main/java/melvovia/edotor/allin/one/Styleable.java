package melvovia.edotor.allin.one;

import com.freevideoeditingtool.mxsnap.R;

/**
 * Attribute sets read by the app's custom views.
 */
public final class Styleable {

    public static final class Attrs {
        /** Indices: 0 background color, 1 rounded, 2 progress color. */
        public static final int[] RoundedHorizontalProgress = R.styleable.RoundedHorizontalProgress;
    }
}
