/*
 * Stands in for switching on a phone and tapping the app's icon: the start command. It runs
 * StartOnPhoneRun in Robolectric, which brings the app up from its launcher activity with media
 * on the phone and writes a PNG of the screen it reaches.
 */
package melvovia.edotor.allin.one.phone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class StartOnPhone {

    private StartOnPhone() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartOnPhoneRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits 1 when no test ran, although JUnit counts that as successful.
        System.exit(result.wasSuccessful() && result.getRunCount() > 0 ? 0 : 1);
    }
}
