/*
 * Builds the object graph for the fast-motion screen. The builder supplies an FFmpegModule,
 * initialize wraps its factory in a caching provider, and inject passes that provider to the
 * activity's members injector. Call builder().build() before inject.
 */
package melvovia.edotor.allin.one.fast_motion;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

public final class FastMainComponent implements FastMainInjector {
    private Provider<FFmpeg> ffmpegProvider;
    private MembersInjector<VFastMainActivity> membersInjector;

    private FastMainComponent(FastMainComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static FastMainComponentBuilder builder() {
        return new FastMainComponentBuilder();
    }

    private void initialize(final FastMainComponentBuilder builder) {

        // DoubleCheck.provider memoizes, so every activity injected through this component gets
        // the same FFmpeg object instead of asking the module again.
        this.ffmpegProvider = DoubleCheck.provider(FFmpegModule_ProvideFFmpegFactory.create(builder.ffmpegModule));

        this.membersInjector = VFastMainActivity_MembersInjector.create(ffmpegProvider);
    }

    @Override
    public void inject(VFastMainActivity target) {
        membersInjector.injectMembers(target);
    }

    public static final class FastMainComponentBuilder {
        private FFmpegModule ffmpegModule;

        private FastMainComponentBuilder() {
        }

        public FastMainInjector build() {
            // The builder has no setter for the module, so this branch always creates a default
            // one.
            if (ffmpegModule == null) {
                this.ffmpegModule = new FFmpegModule();
            }
            return new FastMainComponent(this);
        }
    }
}
