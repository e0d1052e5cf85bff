// Stand-in for the event-log kit. Events stay in the process; nothing is sent.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    /**
     * Drops the event, unlike Answers, which sends it.
     */
    public void logCustom(CustomEvent event) {
    }
}
