// Stand-in for the crash-report kit. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Has no members, unlike Crashlytics, which has calls such as logException.
 */
public class Crashlytics extends Kit {
}
