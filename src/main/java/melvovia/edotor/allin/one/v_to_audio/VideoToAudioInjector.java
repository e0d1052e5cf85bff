package melvovia.edotor.allin.one.v_to_audio;

import dagger.Component;

import melvovia.edotor.allin.one.VideoToolModule;

/**
 * Implemented by the generated DaggerVideoToAudioInjector.
 * V_To_AudioMainActivity calls inject in onCreate.
 */
@Component(modules = VideoToolModule.class)
public interface VideoToAudioInjector {
    void inject(V_To_AudioMainActivity activity);
}
