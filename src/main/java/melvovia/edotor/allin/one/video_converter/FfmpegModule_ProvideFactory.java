/*
 * Adapts FfmpegModule to Dagger's Factory interface: get delegates to provide, which calls the
 * module and rejects a null result with a NullPointerException.
 */
package melvovia.edotor.allin.one.video_converter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FfmpegModule_ProvideFactory implements Factory {
    private final FfmpegModule module;

    public FfmpegModule_ProvideFactory(FfmpegModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<FFmpeg> create(FfmpegModule module) {
        return new FfmpegModule_ProvideFactory(module);
    }

    /**
     * Calls the module on every request, so caching comes only from the DoubleCheck wrapper the
     * component puts around this factory.
     */
    public FFmpeg provide() {
        return Preconditions.checkNotNull(
                module.provideFfmpeg(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
