package melvovia.edotor.allin.one.slow_motion;

import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.VideoToolActivity;

/**
 * Writes the chosen video at half speed, picture and sound, so it lasts twice as long.
 */
public class VSlowMainActivity extends VideoToolActivity {

    @Override
    protected void inject() {
        ((VideoEditorApp) getApplication())
                .getSlowMotionManager()
                .inject(this);
    }

    @Override
    protected String getToolTitle() {
        return "Slow Motion";
    }

    @Override
    protected String getOutputFolder() {
        return StoragePaths.getSlowDir();
    }

    @Override
    protected int getMyFilesPosition() {
        return 6;
    }

    @Override
    protected float getLengthFactor() {
        return 2f;
    }

    @Override
    protected String[] buildCommand(String inputPath, String outputPath) {
        return new String[]{"-y", "-i", inputPath, "-filter:v", "setpts=2.0*PTS",
                "-filter:a", "atempo=0.5", "-preset", "ultrafast", outputPath};
    }
}
