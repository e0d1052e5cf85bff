package melvovia.edotor.allin.one.fast_motion;

import melvovia.edotor.allin.one.VideoEditorApp;

/**
 * Source of the ffmpeg instance handed to VFastMainActivity.
 */
public class FFmpegModule {
    /**
     * Uses the application context from VideoEditorApp, not an activity context.
     */
    com.github.hiteshsondhi88.libffmpeg.e provideFFmpeg() {
        return com.github.hiteshsondhi88.libffmpeg.e.a(VideoEditorApp.getAppContext());
    }
}
