package melvovia.edotor.allin.one.mute_video;

import dagger.Component;

import melvovia.edotor.allin.one.VideoToolModule;

/**
 * Implemented by the generated DaggerMuteVideoInjector.
 * MuteVideoMainActivity calls inject in onCreate.
 */
@Component(modules = VideoToolModule.class)
public interface MuteVideoInjector {
    void inject(MuteVideoMainActivity activity);
}
