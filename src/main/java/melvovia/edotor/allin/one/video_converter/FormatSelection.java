package melvovia.edotor.allin.one.video_converter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.freevideoeditingtool.mxsnap.R;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import melvovia.edotor.allin.one.MyFileActivity;
import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;
import melvovia.edotor.allin.one.drawable.LoadingDrawable;
import melvovia.edotor.allin.one.Prograssbaar.RoundedHorizontalProgressBar;

import java.io.File;

/**
 * Screen that writes the chosen video again in the container picked from the format list, under
 * the entered name, into the converter folder.
 */
public class FormatSelection extends AppCompatActivity {

    /**
     * Package-private so FormatSelection_MembersInjector can assign it. It is set in onCreate
     * before any use.
     */
    FFmpeg ffmpeg;
    String videoPath;
    long durationMs;
    VideoView videoView;
    RadioGroup formatGroup;
    EditText saveNameEdit;
    RoundedHorizontalProgressBar roundProgressBar;
    TextView percentText;
    TextView statusText;
    ProgressBar loadingSpinner;
    ImageView creationImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_format_selection);

        ((VideoEditorApp) getApplication())
                .getVideoConverterManager()
                .injectMembers(this);
        videoPath = getIntent().getStringExtra("videoPath");

        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(videoPath);
            durationMs = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // Without a duration the bar only shows 0% and then 100%.
            e.printStackTrace();
        }

        TextView fontText = (TextView) findViewById(R.id.fonttxt);
        fontText.setTypeface(Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf"));

        findViewById(R.id.Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormatSelection.this.finish();
            }
        });

        videoView = (VideoView) findViewById(R.id.videoSurface);
        videoView.setVideoPath(videoPath);
        videoView.start();

        formatGroup = (RadioGroup) findViewById(R.id.format_group);
        saveNameEdit = (EditText) findViewById(R.id.textsavename);

        findViewById(R.id.save_converter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converting is blocked while the name field is empty.
                if (saveNameEdit.length() == 0) {
                    Toast.makeText(FormatSelection.this, "Enter the name", Toast.LENGTH_SHORT).show();
                } else {
                    videoView.pause();
                    convertVideo();
                }
            }
        });

        initFFmpeg();
    }

    private void initFFmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    private void showUnsupportedDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FormatSelection.this.finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * The output is <converter folder>/<name>.<format>. An existing file of that name is kept and
     * only a dialog is shown.
     */
    private void convertVideo() {
        String format = ((RadioButton) findViewById(formatGroup.getCheckedRadioButtonId())).getText().toString();
        File outFile = new File(StoragePaths.getConverterDir(), saveNameEdit.getText().toString() + "." + format);
        if (outFile.exists()) {
            new AlertDialog.Builder(this)
                    .setMessage("File exist with same name.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        // flv holds Sorenson video, the other containers MPEG-4 part 2; the audio is AAC in all.
        String videoCodec = format.equals("flv") ? "flv" : "mpeg4";
        runConvertCommand(new String[]{"-y", "-i", videoPath, "-c:v", videoCodec, "-q:v", "5", "-c:a", "aac",
                outFile.getAbsolutePath()}, outFile);
    }

    /**
     * Shows the full-screen progress dialog while the command runs. It is left through
     * creationImage, which appears once the output is written.
     */
    private void runConvertCommand(String[] cmd, final File outFile) {
        final Dialog mDialog = new Dialog(this, R.style.AppTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dailog);
        if (AdHelper.isEnabled(this)) {
            AdManager.attach(this, mDialog);
        }
        mDialog.setCancelable(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mDialog.findViewById(R.id.EditableName).setVisibility(View.GONE);
        mDialog.findViewById(R.id.ProgeressDailog).setVisibility(View.VISIBLE);
        loadingSpinner = (ProgressBar) mDialog.findViewById(R.id.circle_loading_view);
        statusText = (TextView) mDialog.findViewById(R.id.textProssec);
        creationImage = (ImageView) mDialog.findViewById(R.id.MyCreation);
        roundProgressBar = (RoundedHorizontalProgressBar) mDialog.findViewById(R.id.progress_bar);
        percentText = (TextView) mDialog.findViewById(R.id.perr);
        roundProgressBar.setProgress(0);
        percentText.setText("0");

        creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the file list on the converter tab and closes this screen.
                Intent intent = new Intent(getApplicationContext(), MyFileActivity.class);
                intent.putExtra("Position", 0);
                startActivity(intent);
                finish();
            }
        });
        mDialog.show();

        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    loadingSpinner.setIndeterminateDrawable(new LoadingDrawable.GradientBuilder(FormatSelection.this)
                            .colors(new int[]{getResources().getColor(R.color.red), getResources().getColor(R.color.blue1),
                                    getResources().getColor(R.color.yellow), getResources().getColor(R.color.green)})
                            .build());
                    statusText.setText("Please wait..");
                }

                @Override
                public void onProgress(String s) {
                    // A progress line holds time=HH:MM:SS.xx, the point of the source reached.
                    int timeIndex = s.indexOf("time=");
                    if (timeIndex != -1 && durationMs > 0) {
                        try {
                            String[] parts = s.substring(timeIndex + 5, timeIndex + 16).split(":");
                            float seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                                    + Float.parseFloat(parts[2]);
                            int percent = (int) Math.min(100, seconds * 100000 / durationMs);
                            roundProgressBar.setProgress(percent);
                            percentText.setText(percent + "%");
                        } catch (Exception e) {
                            // Lines that don't parse leave the bar at its last value.
                        }
                    }
                }

                @Override
                public void onSuccess(String s) {
                    MediaScannerConnection.scanFile(FormatSelection.this, new String[]{outFile.getAbsolutePath()}, null, null);
                    loadingSpinner.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    creationImage.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onFailure(String s) {
                    // Shows the text it was given and closes the activity on OK.
                    new AlertDialog.Builder(FormatSelection.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(s)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FormatSelection.this.finish();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }
}
