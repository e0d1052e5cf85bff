package melvovia.edotor.allin.one.video_converter;

public final class FormatSelection_MembersInjector implements a.a_2<FormatSelection> {
    private final javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> provider;

    public FormatSelection_MembersInjector(javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static a.a_2<FormatSelection> create(javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> provider) {
        return new FormatSelection_MembersInjector(provider);
    }

    @Override
    public void a(FormatSelection instance) {
        // A null target throws at once instead of failing on the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection reads a fresh value from the provider.
        instance.ffmpeg = provider.b();
    }
}
