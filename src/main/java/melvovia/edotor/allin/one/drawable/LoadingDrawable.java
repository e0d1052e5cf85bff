/*
 * A self-rescheduling runnable drives the spin. start posts nextFrame, which adds
 * DEGREES_PER_FRAME to rotation, redraws and posts itself again every FRAME_DELAY until stop
 * removes it. draw rotates the canvas by rotation and draws a 270-degree arc inside arcBounds,
 * which onBoundsChange keeps as a centred square. The sweep shader is made in onBoundsChange, so
 * GradientBuilder's colors take effect once bounds are set.
 */
package melvovia.edotor.allin.one.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinner: an arc that turns around the centre of its bounds while started. The arc is drawn in
 * one color, or in a sweep of colors when made by GradientBuilder.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    /**
     * 16 ms per frame at 6 degrees a step gives 60 steps per turn, about 0.96 s per turn.
     */
    private static final long FRAME_DELAY = 16;
    private static final float DEGREES_PER_FRAME = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int[] colors;
    private float rotation;
    private boolean running;

    /**
     * Scheduling goes through the drawable's callback, so nothing runs while no host view is
     * attached.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps rotation within 0 to 360 however long it spins.
            rotation = (rotation + DEGREES_PER_FRAME) % 360f;
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    };

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        // Clearing colors keeps a later bounds change from putting the sweep shader back over this
        // color.
        colors = null;
        paint.setShader(null);
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float inset = paint.getStrokeWidth() / 2;
        // The square's side is the shorter edge less one stroke width, so the stroke's outer half
        // stays inside. Bounds of 100 by 60 with an 8 px stroke give a 52 px square centred in
        // them.
        float size = Math.min(bounds.width(), bounds.height()) - 2 * inset;
        arcBounds.set(bounds.exactCenterX() - size / 2, bounds.exactCenterY() - size / 2,
                bounds.exactCenterX() + size / 2, bounds.exactCenterY() + size / 2);
        if (colors != null) {
            // The gradient is centred on the arc, so it has to be rebuilt whenever the bounds
            // move.
            paint.setShader(new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), colors, null));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Turning the canvas about the arc's centre spins the arc in place.
        canvas.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());
        canvas.drawArc(arcBounds, 0f, 270f, false, paint);
        canvas.restore();
    }

    @Override
    public void start() {
        // The guard keeps a second start from posting another nextFrame chain.
        if (running) {
            return;
        }
        running = true;
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc covers only part of its bounds, with antialiased edges.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Makes a spinner whose arc runs through the given colors.
     */
    public static class GradientBuilder {

        private final Context context;
        private int[] colors;

        public GradientBuilder(Context context) {
            this.context = context;
        }

        public GradientBuilder colors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public LoadingDrawable build() {
            LoadingDrawable drawable = new LoadingDrawable();
            // A stroke of 4 dp, which is 8 px at density 2; it is set before any bounds, so
            // onBoundsChange insets by it.
            drawable.paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            // Only stored here; the shader is made at the next onBoundsChange.
            drawable.colors = colors;
            return drawable;
        }
    }
}
