/*
 * Subclasses supply only the parts that differ; the rest is shared. onCreate fills ffmpeg through
 * inject, reads the videoPath extra, loads the ffmpeg binary, reads the video's length and starts
 * playback. The save button checks the name, and saveVideo refuses an existing file before
 * runCommand shows the progress dialog and runs the subclass's command. Its handler turns ffmpeg's
 * output lines into a percentage of durationMs times getLengthFactor. Any failure to load or run
 * ends in showErrorDialog, whose OK closes the screen.
 */
package melvovia.edotor.allin.one;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.freevideoeditingtool.mxsnap.R;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import javax.inject.Inject;

import melvovia.edotor.allin.one.Prograssbaar.RoundedHorizontalProgressBar;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;
import melvovia.edotor.allin.one.drawable.LoadingDrawable;

import java.io.File;

/**
 * Screen of the tools that turn the chosen video into a new file with one ffmpeg command (video to
 * audio, reverse, mute, slow motion, mimicry, format conversion). It plays the video, takes the file name and runs
 * the command with the progress dialog, as VFastMainActivity does for a short video. Subclasses
 * give the injection, the folder, the My Files tab and the command.
 */
public abstract class VideoToolActivity extends AppCompatActivity {

    /**
     * Set by the subclass's injector in onCreate, before initFFmpeg. Public so that
     * FormatSelection_MembersInjector, in another package, can assign it.
     */
    @Inject
    public FFmpeg ffmpeg;
    /**
     * Path from the videoPath intent extra; both the preview and buildCommand's input use it.
     */
    String videoPath;
    /**
     * Length of the video in milliseconds, 0 when it can't be read. The progress percentage is
     * measured against it.
     */
    long durationMs;
    VideoView videoView;
    /**
     * Spinner over the preview, hidden once the video is prepared.
     */
    ProgressBar loadingBar;
    EditText saveNameEdit;
    /**
     * Label above the name field, shown while the field has focus or holds text.
     */
    TextView hintText;
    TextView fontText;
    /**
     * Widgets of the progress dialog. They are looked up again on each runCommand, so the handler
     * updates the dialog of the latest run.
     */
    RoundedHorizontalProgressBar roundProgressBar;
    TextView percentText;
    TextView statusText;
    ProgressBar loadingSpinner;
    ImageView creationImage;

    /**
     * Fills ffmpeg through the tool's injector of VideoEditorApp.
     */
    protected abstract void inject();

    protected abstract String getToolTitle();

    /**
     * The StoragePaths folder the tool writes to, and the one its My Files tab lists.
     */
    protected abstract String getOutputFolder();

    /**
     * The MyFileActivity "Position" of the tool's tab.
     */
    protected abstract int getMyFilesPosition();

    /**
     * Returns the ffmpeg arguments that read inputPath and write outputPath; saveVideo has already
     * checked that outputPath does not exist.
     */
    protected abstract String[] buildCommand(String inputPath, String outputPath);

    /**
     * Appended to the typed name in saveVideo; a subclass overrides it when its output is not an
     * mp4 file.
     */
    protected String getExtension() {
        return ".mp4";
    }

    /**
     * Length of the output over the length of the video, for the progress percentage.
     */
    protected float getLengthFactor() {
        // With 1 the bar follows the input length. A tool whose output is twice as long returns 2,
        // so at 10000 ms written of a 20000 ms video the bar shows 10000*100/(20000*2) = 25.
        return 1f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tool);

        // Keeps the screen on during playback and the long ffmpeg run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before initFFmpeg, which calls loadBinary on the injected ffmpeg.
        inject();
        videoPath = getIntent().getStringExtra("videoPath");

        fontText = (TextView) findViewById(R.id.fonttxt);
        fontText.setTypeface(Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf"));
        fontText.setText(getToolTitle());

        hintText = (TextView) findViewById(R.id.text_dummy_hint_username);
        saveNameEdit = (EditText) findViewById(R.id.textsavename);
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        videoView = (VideoView) findViewById(R.id.videoSurface);

        ((LinearLayout) findViewById(R.id.Back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((LinearLayout) findViewById(R.id.save_audio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is blocked while the name field is empty.
                if (saveNameEdit.length() == 0) {
                    Toast.makeText(VideoToolActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                } else {
                    // The preview is paused before the progress dialog covers the screen.
                    videoView.pause();
                    saveVideo();
                }
            }
        });

        saveNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintText.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                } else {
                    // When focus leaves, the hint stays only if a name was typed.
                    hintText.setVisibility(saveNameEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

        initFFmpeg();

        // A missing or unreadable duration leaves durationMs at 0, and the progress bar then stays
        // put until the command ends.
        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(videoPath);
            durationMs = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        videoView.setMediaController(mediaController);
        // The loading spinner stays until the video is prepared, and playback then starts by
        // itself.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingBar.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setVideoPath(videoPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground.
        videoView.pause();
    }

    /**
     * The callback and the exception both end in the same dialog, and that dialog closes the
     * activity.
     */
    private void initFFmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showErrorDialog("Unsupported Exception");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showErrorDialog("Unsupported Exception");
        }
    }

    /**
     * Not cancelable, so OK is the only way out, and it finishes the activity. Used for a binary
     * that won't load and for a failed command, with ffmpeg's output as the message.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Writes <tool folder>/<name><extension>. An existing file of that name is never overwritten:
     * only a dialog shows.
     */
    private void saveVideo() {
        // The name is used as typed, inside the tool's output folder: the name clip with the
        // default extension writes clip.mp4 there.
        File outputFile = new File(getOutputFolder(), saveNameEdit.getText().toString() + getExtension());
        if (outputFile.exists()) {
            new AlertDialog.Builder(this)
                    .setMessage("File exist with same name.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            runCommand(buildCommand(videoPath, outputFile.getPath()), outputFile);
        }
    }

    /**
     * Shows the full-screen, non-cancelable progress dialog while the command runs. It can only be
     * left through creationImage, which appears once the output is written and opens My Files on
     * the tool's tab.
     */
    private void runCommand(String[] cmd, final File outputFile) {
        // Made anew on every save; its layout hides the name row and shows the progress row.
        final Dialog mDialog = new Dialog(this, R.style.AppTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dailog);

        // A banner is added at the dialog's foot only while online, as AdHelper.isEnabled decides.
        if (AdHelper.isEnabled(this)) {
            AdManager.attach(this, mDialog);
        }
        mDialog.setCancelable(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((LinearLayout) mDialog.findViewById(R.id.EditableName)).setVisibility(View.GONE);
        ((LinearLayout) mDialog.findViewById(R.id.ProgeressDailog)).setVisibility(View.VISIBLE);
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
                Intent intent = new Intent(getApplicationContext(), MyFileActivity.class);
                // Opens My Files on the tool's own tab and closes this screen.
                intent.putExtra("Position", getMyFilesPosition());
                startActivity(intent);
                finish();
            }
        });
        mDialog.show();

        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    // The spinner gets the four-color LoadingDrawable when the command starts.
                    loadingSpinner.setIndeterminateDrawable(new LoadingDrawable.GradientBuilder(VideoToolActivity.this)
                            .colors(new int[]{getResources().getColor(R.color.red), getResources().getColor(R.color.blue1),
                                    getResources().getColor(R.color.yellow), getResources().getColor(R.color.green)})
                            .build());
                    statusText.setText("Please wait..");
                }

                @Override
                public void onProgress(String s) {
                    // Lines without a time leave the bar at its last value.
                    float writtenMs = VideoUtils.getWrittenMs(s);
                    // durationMs > 0 keeps an unknown length out of the division. For example,
                    // 5000 ms written of a 10000 ms video with factor 1 shows 50, and values past
                    // the end are capped at 100.
                    if (writtenMs >= 0 && durationMs > 0) {
                        int percent = (int) Math.min(100, writtenMs * 100 / (durationMs * getLengthFactor()));
                        roundProgressBar.setProgress(percent);
                        percentText.setText(percent + "%");
                    }
                }

                @Override
                public void onFinish() {
                    // Adds the new file to the media store so other apps can find it.
                    MediaScannerConnection.scanFile(VideoToolActivity.this, new String[]{outputFile.getPath()}, null, null);
                    loadingSpinner.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    creationImage.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onFailure(String s) {
                    // The error dialog's OK finishes this activity.
                    showErrorDialog(s);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // When another command is already running, this is only logged.
            e.printStackTrace();
        }
    }
}
