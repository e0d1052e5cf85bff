package melvovia.edotor.allin.one.fast_motion;

/**
 * Wraps FFmpegModule.provideFFmpeg so the component can hand it out as a provider.
 */
public final class FFmpegModule_ProvideFFmpegFactory implements a.a.b_2 {
    private final FFmpegModule module;

    public FFmpegModule_ProvideFFmpegFactory(FFmpegModule module) {
        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<com.github.hiteshsondhi88.libffmpeg.e> create(FFmpegModule module) {
        return new FFmpegModule_ProvideFFmpegFactory(module);
    }

    /**
     * provideFFmpeg's result goes through a.a.c.a together with the message for a null result.
     */
    public com.github.hiteshsondhi88.libffmpeg.e getFFmpeg() {
        return a.a.c.a(
                module.provideFFmpeg(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return getFFmpeg();
    }
}
