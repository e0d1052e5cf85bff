package melvovia.edotor.allin.one.video_converter;

public final class FormatSelectionComponent implements FormatSelectionInjector {

    private javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider;
    private a.a_2<FormatSelection> membersInjector;

    private FormatSelectionComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * The provider built from the factory is the one member injection reads from.
     */
    private void initialize(final Builder builder) {

        this.ffmpegProvider = a.a.a_2.a(FfmpegModule_ProvideFactory.create(builder.module));

        this.membersInjector = FormatSelection_MembersInjector.create(ffmpegProvider);
    }

    @Override
    public void injectMembers(FormatSelection activity) {
        membersInjector.a(activity);
    }

    public static final class Builder {
        private FfmpegModule module;

        private Builder() {
        }

        /**
         * Falls back to a default FfmpegModule when none was set.
         */
        public FormatSelectionInjector build() {
            if (module == null) {
                this.module = new FfmpegModule();
            }
            return new FormatSelectionComponent(this);
        }
    }
}
