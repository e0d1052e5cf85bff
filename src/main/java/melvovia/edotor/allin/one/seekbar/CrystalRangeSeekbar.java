package melvovia.edotor.allin.one.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range inside [min, max]. The values are reported as whole
 * numbers (Long), the lower thumb never passes the upper one.
 */
public class CrystalRangeSeekbar extends View {

    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private float minValue = 0f;
    private float maxValue = 100f;
    private Float minStartValue;
    private Float maxStartValue;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    private int pressedThumb = NO_THUMB;

    private final float thumbRadius;
    private final float barHeight;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressedThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        barPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.rgb(255, 140, 105));
        thumbPaint.setColor(Color.rgb(38, 50, 56));
        pressedThumbPaint.setColor(Color.rgb(229, 57, 53));
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /**
     * Places the thumbs at the start values (the bounds where none is set), redraws and reports
     * the range to the change listener.
     */
    public void apply() {
        selectedMin = clamp(minStartValue == null ? minValue : minStartValue, minValue, maxValue);
        selectedMax = clamp(maxStartValue == null ? maxValue : maxStartValue, selectedMin, maxValue);
        invalidate();
        notifyChanged();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.onRangeSeekbarChangeListener = listener;
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.onRangeSeekbarFinalValueListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.round(thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawRect(thumbRadius, centerY - barHeight / 2, getWidth() - thumbRadius, centerY + barHeight / 2, barPaint);
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        canvas.drawRect(minX, centerY - barHeight / 2, maxX, centerY + barHeight / 2, rangePaint);
        canvas.drawCircle(minX, centerY, thumbRadius, pressedThumb == MIN_THUMB ? pressedThumbPaint : thumbPaint);
        canvas.drawCircle(maxX, centerY, thumbRadius, pressedThumb == MAX_THUMB ? pressedThumbPaint : thumbPaint);
    }

    /**
     * A press takes the nearer thumb; moving drags it, and letting go reports the final range.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // On equal distance the thumb that still has room in the direction of the touch
                // is taken, so two thumbs at the same place can be pulled apart.
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                if (toMin < toMax || (toMin == toMax && x < valueToX(selectedMin))) {
                    pressedThumb = MIN_THUMB;
                } else {
                    pressedThumb = MAX_THUMB;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(event.getX());
                    pressedThumb = NO_THUMB;
                    invalidate();
                    if (onRangeSeekbarFinalValueListener != null) {
                        onRangeSeekbarFinalValueListener.onFinalValuesChanged(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (pressedThumb == MIN_THUMB) {
            selectedMin = clamp(value, minValue, selectedMax);
        } else {
            selectedMax = clamp(value, selectedMin, maxValue);
        }
        invalidate();
        notifyChanged();
    }

    private void notifyChanged() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.onValuesChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private Number getSelectedMinValue() {
        return Long.valueOf(Math.round(selectedMin));
    }

    private Number getSelectedMaxValue() {
        return Long.valueOf(Math.round(selectedMax));
    }

    private float valueToX(float value) {
        float range = maxValue - minValue;
        float fraction = range <= 0 ? 0 : (value - minValue) / range;
        return thumbRadius + fraction * (getWidth() - 2 * thumbRadius);
    }

    private float xToValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        float fraction = width <= 0 ? 0 : (x - thumbRadius) / width;
        return minValue + clamp(fraction, 0f, 1f) * (maxValue - minValue);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
