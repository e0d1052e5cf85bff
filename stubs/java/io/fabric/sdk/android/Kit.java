// Stand-in for the app-analytics kit base class: one kit handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit is generic with abstract methods.
 */
public abstract class Kit {
}
