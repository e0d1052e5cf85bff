package melvovia.edotor.allin.one.video_converter;

import melvovia.edotor.allin.one.VideoEditorApp;

public class FfmpegModule {

    /**
     * Builds the instance from the application context, not an activity.
     */
    com.github.hiteshsondhi88.libffmpeg.e provideFfmpeg() {
        return com.github.hiteshsondhi88.libffmpeg.e.a(VideoEditorApp.getAppContext());
    }

}
