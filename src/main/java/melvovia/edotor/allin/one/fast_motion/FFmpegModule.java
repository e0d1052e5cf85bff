/*
 * Supplies the library's FFmpeg instance, obtained with the application context, for injection.
 */
package melvovia.edotor.allin.one.fast_motion;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import melvovia.edotor.allin.one.VideoEditorApp;

public class FFmpegModule {
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(VideoEditorApp.getAppContext());
    }
}
