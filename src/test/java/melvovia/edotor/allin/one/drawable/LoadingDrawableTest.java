package melvovia.edotor.allin.one.drawable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spinner turns only between start and stop. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDrawableTest {

    @Test
    public void runsBetweenStartAndStop() {
        LoadingDrawable spinner = new LoadingDrawable();
        assertFalse(spinner.isRunning());
        spinner.start();
        assertTrue(spinner.isRunning());
        spinner.stop();
        assertFalse(spinner.isRunning());
    }
}
