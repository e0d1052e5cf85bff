/*
 * Adapts FFmpegModule to Dagger's Factory, so each get call asks the module for an FFmpeg instance
 * and rejects a null result.
 */
package melvovia.edotor.allin.one.fast_motion;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FFmpegModule_ProvideFFmpegFactory implements Factory {
    private final FFmpegModule module;

    public FFmpegModule_ProvideFFmpegFactory(FFmpegModule module) {
        // The assert only runs when assertions are enabled; otherwise a null module fails at the
        // first getFFmpeg call.
        assert module != null;
        this.module = module;
    }

    public static Factory<FFmpeg> create(FFmpegModule module) {
        return new FFmpegModule_ProvideFFmpegFactory(module);
    }

    /**
     * provideFFmpeg's result goes through Preconditions.checkNotNull together with the message for a null result.
     */
    public FFmpeg getFFmpeg() {
        return Preconditions.checkNotNull(
                module.provideFFmpeg(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        // Factory is implemented raw, so get returns Object; create hands it out typed as
        // Factory<FFmpeg>.
        return getFFmpeg();
    }
}
