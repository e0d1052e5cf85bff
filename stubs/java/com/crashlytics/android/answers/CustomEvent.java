// Stand-in for the event-log kit's named event.
package com.crashlytics.android.answers;

/**
 * Keeps only the name; the library's class also takes putCustomAttribute.
 */
public class CustomEvent {
    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
