package melvovia.edotor.allin.one.reverse_video;

import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.VideoToolActivity;

/**
 * Writes the chosen video played backwards, picture and sound.
 */
public class VReverseMainActivity extends VideoToolActivity {

    @Override
    protected void inject() {
        ((VideoEditorApp) getApplication())
                .getReverseVideoManager()
                .inject(this);
    }

    @Override
    protected String getToolTitle() {
        return "Reverse Video";
    }

    @Override
    protected String getOutputFolder() {
        return StoragePaths.getReverseDir();
    }

    @Override
    protected int getMyFilesPosition() {
        return 5;
    }

    @Override
    protected String[] buildCommand(String inputPath, String outputPath) {
        return new String[]{"-y", "-i", inputPath, "-vf", "reverse", "-af", "areverse",
                "-preset", "ultrafast", outputPath};
    }
}
