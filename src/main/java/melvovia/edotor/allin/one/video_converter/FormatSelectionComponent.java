/*
 * Wires FfmpegModule into FormatSelection: the builder supplies a module, the constructor builds a
 * caching FFmpeg provider and a members injector from it, and injectMembers fills a
 * FormatSelection's ffmpeg field. Callers go through builder().build() and then call
 * injectMembers.
 */
package melvovia.edotor.allin.one.video_converter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

public final class FormatSelectionComponent implements VideoConverterInjector {

    private Provider<FFmpeg> ffmpegProvider;
    private MembersInjector<FormatSelection> membersInjector;

    private FormatSelectionComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(final Builder builder) {

        // DoubleCheck keeps the first FFmpeg returned, so every injection through this component
        // shares one instance.
        this.ffmpegProvider = DoubleCheck.provider(FfmpegModule_ProvideFactory.create(builder.module));

        this.membersInjector = FormatSelection_MembersInjector.create(ffmpegProvider);
    }

    @Override
    public void injectMembers(FormatSelection activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private FfmpegModule module;

        private Builder() {
        }

        public VideoConverterInjector build() {
            // Nothing in the builder sets module, so build always creates a default FfmpegModule.
            if (module == null) {
                this.module = new FfmpegModule();
            }
            return new FormatSelectionComponent(this);
        }
    }
}
