package melvovia.edotor.allin.one.video_converter;

public final class FfmpegModule_ProvideFactory implements a.a.b_2 {
    private final FfmpegModule module;

    public FfmpegModule_ProvideFactory(FfmpegModule module) {
        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<com.github.hiteshsondhi88.libffmpeg.e> create(FfmpegModule module) {
        return new FfmpegModule_ProvideFactory(module);
    }

    /**
     * The call's message states that a null from provideFfmpeg is not allowed.
     */
    public com.github.hiteshsondhi88.libffmpeg.e provide() {
        return a.a.c.a(
                module.provideFfmpeg(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return provide();
    }
}
