package melvovia.edotor.allin.one.reverse_video;

import dagger.Component;

import melvovia.edotor.allin.one.VideoToolModule;

/**
 * Implemented by the generated DaggerReverseVideoInjector.
 * VReverseMainActivity calls inject in onCreate.
 */
@Component(modules = VideoToolModule.class)
public interface ReverseVideoInjector {
    void inject(VReverseMainActivity activity);
}
