/*
 * Sets the ffmpeg field of a FormatSelection from a provider; the component creates it with its
 * cached FFmpeg provider.
 */
package melvovia.edotor.allin.one.video_converter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FormatSelection_MembersInjector implements MembersInjector<FormatSelection> {
    private final Provider<FFmpeg> provider;

    public FormatSelection_MembersInjector(Provider<FFmpeg> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<FormatSelection> create(Provider<FFmpeg> provider) {
        return new FormatSelection_MembersInjector(provider);
    }

    @Override
    public void injectMembers(FormatSelection instance) {
        // A null target fails with a NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Asks the provider on every call; with the component's DoubleCheck provider, repeated
        // calls yield the same instance.
        instance.ffmpeg = provider.get();
    }
}
