/*
 * Declares the Dagger component that injects VideoMimicryMainActivity with what VideoToolModule
 * provides.
 */
package melvovia.edotor.allin.one.video_mimicry;

import dagger.Component;

import melvovia.edotor.allin.one.VideoToolModule;

/**
 * Implemented by the generated DaggerVideoMimicryInjector.
 * VideoMimicryMainActivity calls inject in onCreate.
 */
@Component(modules = VideoToolModule.class)
public interface VideoMimicryInjector {
    void inject(VideoMimicryMainActivity activity);
}
