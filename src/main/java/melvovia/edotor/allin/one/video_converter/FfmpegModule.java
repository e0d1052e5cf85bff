/*
 * Supplies the FFmpeg instance, taken from the application context, for injection into
 * FormatSelection.
 */
package melvovia.edotor.allin.one.video_converter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import melvovia.edotor.allin.one.VideoEditorApp;

public class FfmpegModule {

    FFmpeg provideFfmpeg() {
        return FFmpeg.getInstance(VideoEditorApp.getAppContext());
    }

}
