package melvovia.edotor.allin.one.v_to_audio;

import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.VideoToolActivity;

/**
 * Writes the sound of the chosen video as an mp3 file.
 */
public class V_To_AudioMainActivity extends VideoToolActivity {

    @Override
    protected void inject() {
        ((VideoEditorApp) getApplication())
                .getVToAudioManager()
                .inject(this);
    }

    @Override
    protected String getToolTitle() {
        return "Video to Audio";
    }

    @Override
    protected String getOutputFolder() {
        return StoragePaths.getVToAudioDir();
    }

    @Override
    protected int getMyFilesPosition() {
        return 4;
    }

    @Override
    protected String getExtension() {
        return ".mp3";
    }

    @Override
    protected String[] buildCommand(String inputPath, String outputPath) {
        return new String[]{"-y", "-i", inputPath, "-vn", "-acodec", "libmp3lame", outputPath};
    }
}
