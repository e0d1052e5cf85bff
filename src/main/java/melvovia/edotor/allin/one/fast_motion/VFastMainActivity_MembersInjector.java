package melvovia.edotor.allin.one.fast_motion;

/**
 * Fills VFastMainActivity.ffmpeg from the provider. The field must stay non-private, because this
 * class assigns it directly.
 */
public final class VFastMainActivity_MembersInjector implements a.a_2<VFastMainActivity> {
    private final javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider;

    public VFastMainActivity_MembersInjector(javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;
    }

    public static a.a_2<VFastMainActivity> create(javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
        return new VFastMainActivity_MembersInjector(ffmpegProvider);
    }

    @Override
    public void a(VFastMainActivity instance) {
        // A null target fails at once with a NullPointerException and its own message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.ffmpeg = ffmpegProvider.b();
    }
}
