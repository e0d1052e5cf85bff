package melvovia.edotor.allin.one.slow_motion;

import dagger.Component;

import melvovia.edotor.allin.one.VideoToolModule;

/**
 * Implemented by the generated DaggerSlowMotionInjector.
 * VSlowMainActivity calls inject in onCreate.
 */
@Component(modules = VideoToolModule.class)
public interface SlowMotionInjector {
    void inject(VSlowMainActivity activity);
}
