/*
 * Supplies the mimicry tool's title, output folder, My Files tab and ffmpeg arguments to
 * VideoToolActivity, which runs the command on the picked video.
 */
package melvovia.edotor.allin.one.video_mimicry;

import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.VideoToolActivity;

/**
 * Writes the chosen video with its voice raised in pitch, a mimic's voice. The picture is copied,
 * and the sound keeps its length: asetrate raises pitch and speed together, atempo takes the
 * speed back.
 */
public class VideoMimicryMainActivity extends VideoToolActivity {

    @Override
    protected void inject() {
        ((VideoEditorApp) getApplication())
                .getVideoMimicryManager()
                .inject(this);
    }

    @Override
    protected String getToolTitle() {
        return "Mimicry";
    }

    @Override
    protected String getOutputFolder() {
        return StoragePaths.getMimicryDir();
    }

    @Override
    protected int getMyFilesPosition() {
        // Matches the mimicry tab's index in My Files, whose nine tabs run converter, cutter,
        // movie, mute, audio, reverse, slow, fast, mimicry.
        return 8;
    }

    @Override
    protected String[] buildCommand(String inputPath, String outputPath) {
        // -y overwrites an existing output file. The first aresample sets the sound to 44100 Hz so
        // the 1.4 factor starts from a known rate. asetrate relabels it as 61740 Hz, which plays
        // 1.4 times faster and higher. The second aresample brings it back to 44100 Hz, and atempo
        // at about 0.714 restores the length, so a 10 s clip stays 10 s.
        return new String[]{"-y", "-i", inputPath, "-c:v", "copy",
                "-af", "aresample=44100,asetrate=44100*1.4,aresample=44100,atempo=1/1.4", outputPath};
    }
}
