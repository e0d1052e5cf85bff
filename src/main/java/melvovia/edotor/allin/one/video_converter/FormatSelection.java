package melvovia.edotor.allin.one.video_converter;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.VideoToolActivity;

/**
 * Screen that writes the chosen video again in the container picked from the format list, under
 * the entered name, into the converter folder.
 */
public class FormatSelection extends VideoToolActivity {

    RadioGroup formatGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ViewStub) findViewById(R.id.format_stub)).inflate();
        formatGroup = (RadioGroup) findViewById(R.id.format_group);
    }

    @Override
    protected void inject() {
        ((VideoEditorApp) getApplication())
                .getVideoConverterManager()
                .injectMembers(this);
    }

    @Override
    protected String getToolTitle() {
        return "Video Converter";
    }

    @Override
    protected String getOutputFolder() {
        return StoragePaths.getConverterDir();
    }

    @Override
    protected int getMyFilesPosition() {
        return 0;
    }

    /**
     * The output is <name>.<format>, the format checked in the list when saving.
     */
    @Override
    protected String getExtension() {
        return "." + ((RadioButton) findViewById(formatGroup.getCheckedRadioButtonId())).getText();
    }

    @Override
    protected String[] buildCommand(String inputPath, String outputPath) {
        // flv holds Sorenson video, the other containers MPEG-4 part 2; the audio is AAC in all.
        String videoCodec = outputPath.endsWith(".flv") ? "flv" : "mpeg4";
        return new String[]{"-y", "-i", inputPath, "-c:v", videoCodec, "-q:v", "5", "-c:a", "aac", outputPath};
    }
}
