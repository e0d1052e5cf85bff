/*
 * Dagger calls provideFfmpeg for each injection, which asks FFmpeg.getInstance using
 * VideoEditorApp's application context rather than an activity's.
 */
package melvovia.edotor.allin.one.VideoCutter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;
import melvovia.edotor.allin.one.VideoEditorApp;

/**
 * Provides the app's FFmpeg instance to the cutter screen.
 */
@Module
public class FfmpegModule {

    @Provides
    FFmpeg provideFfmpeg() {
        return FFmpeg.getInstance(VideoEditorApp.getAppContext());
    }
}
