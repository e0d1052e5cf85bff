/*
 * Sets a VFastMainActivity's package-visible ffmpeg field from a provider. FastMainComponent
 * builds one injector around its caching provider and calls injectMembers for each activity passed
 * to inject.
 */
package melvovia.edotor.allin.one.fast_motion;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VFastMainActivity_MembersInjector implements MembersInjector<VFastMainActivity> {
    private final Provider<FFmpeg> ffmpegProvider;

    public VFastMainActivity_MembersInjector(Provider<FFmpeg> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;
    }

    public static MembersInjector<VFastMainActivity> create(Provider<FFmpeg> ffmpegProvider) {
        return new VFastMainActivity_MembersInjector(ffmpegProvider);
    }

    @Override
    public void injectMembers(VFastMainActivity instance) {
        // A null target gets an explicit NullPointerException rather than failing on the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again; with the component's DoubleCheck provider, this
        // yields the same instance.
        instance.ffmpeg = ffmpegProvider.get();
    }
}
