/*
 * provideFFmpeg carries no scope, so Dagger calls it again for every field it fills, and each
 * field gets whatever FFmpeg.getInstance returns.
 */
package melvovia.edotor.allin.one;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

/**
 * Source of the ffmpeg instance handed to the VideoToolActivity screens.
 */
@Module
public class VideoToolModule {
    /**
     * Uses the application context from VideoEditorApp, not an activity context.
     */
    @Provides
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(VideoEditorApp.getAppContext());
    }
}
