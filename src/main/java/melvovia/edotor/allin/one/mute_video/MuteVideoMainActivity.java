package melvovia.edotor.allin.one.mute_video;

import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.VideoToolActivity;

/**
 * Writes the chosen video without its sound. The picture is copied as it is.
 */
public class MuteVideoMainActivity extends VideoToolActivity {

    @Override
    protected void inject() {
        ((VideoEditorApp) getApplication())
                .getMuteVideoManager()
                .inject(this);
    }

    @Override
    protected String getToolTitle() {
        return "Mute Video";
    }

    @Override
    protected String getOutputFolder() {
        return StoragePaths.getMuteDir();
    }

    @Override
    protected int getMyFilesPosition() {
        return 3;
    }

    @Override
    protected String[] buildCommand(String inputPath, String outputPath) {
        return new String[]{"-y", "-i", inputPath, "-an", "-c:v", "copy", outputPath};
    }
}
