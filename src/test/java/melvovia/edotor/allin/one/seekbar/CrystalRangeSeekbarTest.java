/*
 * Checks the range bar on its own. bar builds a 0–10000 bar laid out 1000 px wide, with listeners
 * that append "min-max" strings to changes and finals. touch sends a synthetic touch at a given x.
 * JUnit creates a new instance for each test, so both lists start empty in every test.
 */
package melvovia.edotor.allin.one.seekbar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The range bar's rules the tool screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CrystalRangeSeekbarTest {

    private final List<String> changes = new ArrayList<>();
    private final List<String> finals = new ArrayList<>();

    private CrystalRangeSeekbar bar() {
        CrystalRangeSeekbar bar = new CrystalRangeSeekbar(RuntimeEnvironment.getApplication());
        // A 1000 px width over 0–10000 gives 10 units per pixel, so x = 500 is 5000, as the drag
        // test asserts.
        bar.setMinValue(0f).setMaxValue(10000L).apply();
        bar.layout(0, 0, 1000, 60);
        bar.setOnRangeSeekbarChangeListener((min, max) -> changes.add(min + "-" + max));
        bar.setOnRangeSeekbarFinalValueListener((min, max) -> finals.add(min + "-" + max));
        return bar;
    }

    private static void touch(CrystalRangeSeekbar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y = 30 is the middle of the 60 px height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 30, 0));
    }

    @Test
    public void listenerHearsRangeWhenSetAndOnApply() {
        CrystalRangeSeekbar bar = bar();
        bar.setMinStartValue(0f).setMaxStartValue(2000).apply();
        // The change listener fires once when it is registered, with the whole range, and again on
        // apply. The final listener fires on neither.
        assertEquals("[0-10000, 0-2000]", changes.toString());
        assertEquals(0, finals.size());
    }

    @Test
    public void dragMovesNearerThumbAndReleaseReportsFinalRange() {
        CrystalRangeSeekbar bar = bar();
        // x = 990 is nearer the upper thumb at 10000, so that thumb is the one that moves.
        touch(bar, MotionEvent.ACTION_DOWN, 990);
        touch(bar, MotionEvent.ACTION_MOVE, 500);
        assertEquals(0, finals.size());
        touch(bar, MotionEvent.ACTION_UP, 500);
        assertEquals("0-5000", changes.get(changes.size() - 1));
        assertEquals("[0-5000]", finals.toString());

        // The lower thumb stops at the upper one.
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        // Dragging the lower thumb past the upper one at 5000 leaves both at 5000.
        touch(bar, MotionEvent.ACTION_MOVE, 900);
        touch(bar, MotionEvent.ACTION_UP, 900);
        assertEquals("5000-5000", finals.get(1));
    }
}
