/*
 * Declares the single call that injects dependencies into a VFastMainActivity.
 */
package melvovia.edotor.allin.one.fast_motion;

public interface FastMainInjector {
    void inject(VFastMainActivity mainActivity);
}
