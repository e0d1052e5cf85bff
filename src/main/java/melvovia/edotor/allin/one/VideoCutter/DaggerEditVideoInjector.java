/*
 * Builds the object graph that fills EditVideoActivity's injected FFmpeg field. Calling builder()
 * and then build() supplies a default FfmpegModule. initialize wires a cached FFmpeg provider into
 * the activity's members injector, and inject(target) fills the injected fields of the given
 * activity.
 */
package melvovia.edotor.allin.one.VideoCutter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

public final class DaggerEditVideoInjector implements EditVideoInjector {

    private Provider<FFmpeg> ffmpegProvider;
    private MembersInjector<EditVideoActivity> editVideoActivityInjector;

    private DaggerEditVideoInjector(Builder builder) {
        assert (builder != null);

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(final Builder builder) {


        // The module factory is wrapped by DoubleCheck.provider, and the result feeds the
        // activity's members injector.
        this.ffmpegProvider = DoubleCheck.provider(FfmpegModule_ProvideFfmpegFactory.create(builder.module));
        // Every activity injected through this instance receives the same FFmpeg object, because
        // DoubleCheck creates it on first request and then returns the cached one.
        this.editVideoActivityInjector =
                EditVideoActivity_MembersInjector.create(this.ffmpegProvider);


    }

    @Override
    public void inject(EditVideoActivity target) {

        editVideoActivityInjector.injectMembers(target);

    }

    public static final class Builder {
        private FfmpegModule module;


        private Builder() {
        }


        /**
         * module is assigned only here, so each build creates a new FfmpegModule and therefore a
         * separate FFmpeg cache.
         */
        public EditVideoInjector build() {
            if (module == null) {
                this.module = new FfmpegModule();
            }
            return new DaggerEditVideoInjector(this);
        }

    }

}
