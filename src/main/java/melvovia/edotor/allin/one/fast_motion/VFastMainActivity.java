/*
 * Plays a chosen video and writes a double-speed, video-only copy of it with FFmpeg into the
 * editor's fast-motion folder. onCreate gets FFmpeg injected and loaded, measures the video, and
 * wires up the player, the seekbar and the buttons. For videos over 30 seconds, saveCutClip first
 * copies the seekbar's range to a fixed cutt1.mp4, which processVideo then speeds up instead of
 * the source. Saving runs saveFastVideo and then processVideo. runFastMotionCommand shows a
 * full-screen dialog whose bar tracks FFmpeg's frame count against totalFrames. One MediaPlayer
 * serves the preview, the controller callbacks and the lifecycle methods.
 */
package melvovia.edotor.allin.one.fast_motion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import melvovia.edotor.allin.one.MainActivity;
import melvovia.edotor.allin.one.MyFileActivity;
import melvovia.edotor.allin.one.Prograssbaar.RoundedHorizontalProgressBar;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;
import melvovia.edotor.allin.one.drawable.LoadingDrawable;
import melvovia.edotor.allin.one.seekbar.CrystalRangeSeekbar;
import melvovia.edotor.allin.one.seekbar.OnRangeSeekbarChangeListener;
import melvovia.edotor.allin.one.seekbar.OnRangeSeekbarFinalValueListener;
import melvovia.edotor.allin.one.video_converter.VideoMediaController;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class VFastMainActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoMediaController.MediaPlayerControl {

    /**
     * Spinner shown while the preview loads; onPrepared's size listener hides it.
     */
    public ProgressBar loadingBar;
    /**
     * Static, so every instance shares it; onCreate overwrites it from the intent's videoPath
     * extra before anything reads it.
     */
    private static String videoPath = "";
    /**
     * Static output base name; it is "FastVideo" until saveFastVideo stores the typed name. The
     * onFinish of runFastMotionCommand rebuilds the output path from it, so it must not change
     * while a job runs.
     */
    private static String fileName = "FastVideo";
    TextView hintText;
    LinearLayout saveButton;
    LinearLayout backButton;
    /**
     * Package-visible so VFastMainActivity_MembersInjector can assign it; it must be set before
     * initFFmpeg and any execute call.
     */
    FFmpeg ffmpeg;
    VideoView videoView;
    EditText saveNameEdit;
    Typeface typeface;
    TextView fontText;
    TextView statusText;
    /**
     * HH:MM:SS strings from the seekbar listeners, used by saveCutClip as -ss and -to. Along with
     * endTime, they stay null until a listener first sets them.
     */
    String startTime;
    String endTime;
    LinearLayout cutterLayout;
    LinearLayout saveCutterButton;
    CrystalRangeSeekbar rangeSeekbar;
    /**
     * Frame rate of the video track, or 0 if no track reports one; it feeds totalFrames.
     */
    int frameRate;
    /**
     * Denominator for the progress percentage. readFrameRate sets it for the whole video, and the
     * seekbar's change listener resets it for the chosen range.
     */
    int totalFrames;
    /**
     * Duration in whole seconds, truncated, measured in onCreate. It stays 0 if measuring fails.
     */
    int durationSeconds;
    LinearLayout progressDialogLayout;
    LinearLayout editableNameLayout;
    RoundedHorizontalProgressBar roundProgressBar;
    TextView percentText;
    ProgressBar loadingSpinner;
    ImageView creationImage;
    LinearLayout createDirectLayout;
    private ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    private VideoMediaController mediaController;
    private boolean autoPlay = true;
    /**
     * Appended to fileName in both processVideo and the fast-motion onFinish, so the two paths
     * agree.
     */
    String extension = ".mp4";
    /**
     * Set in onCreate when the video is over 30 s; processVideo then uses the cut clip as its
     * FFmpeg input.
     */
    boolean longVideo = false;

    /**
     * Loads the library's binary before any command. The async failure callback and the thrown
     * not-supported exception both end in the same blocking dialog.
     */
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

    /**
     * The dialog can't be cancelled, so its OK button, which finishes the activity, is the only
     * way out.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VFastMainActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds a new gradient drawable on each call, colored by readProgressColors.
     */
    private Drawable createProgressDrawable() {
        return new LoadingDrawable.GradientBuilder(VFastMainActivity.this)
                .colors(readProgressColors())
                .build();
    }

    /**
     * Each of the four slots falls back to a fixed resource color when its preference key is
     * unset.
     */
    private int[] readProgressColors() {
        int colors[] = new int[4];

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        colors[0] = sharedPref.getInt(getString(R.string.firstcolor_pref_key),
                getResources().getColor(R.color.red));
        colors[1] = sharedPref.getInt(getString(R.string.secondcolor_pref_key),
                getResources().getColor(R.color.blue1));
        colors[2] = sharedPref.getInt(getString(R.string.thirdcolor_pref_key),
                getResources().getColor(R.color.yellow));
        colors[3] = sharedPref.getInt(getString(R.string.fourthcolor_pref_key),
                getResources().getColor(R.color.green));

        return colors;
    }

    /**
     * Asks the media scanner to index the given path so it appears in the media store; the
     * completion callback does nothing.
     */
    private void scanMediaFile(File file) {
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Runs the cut command behind a plain progress dialog. onFinish dismisses the dialog and
     * reveals createDirectLayout, while onSuccess and onFailure are empty.
     */
    private void runCutCommand(String[] cmdCommand) {

        // Replaces the dialog created in onCreate in the shared progressDialog field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        try {
            ffmpeg.execute(cmdCommand, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onProgress(String s) {

                    progressDialog.setMessage("Please wait...");
                }

                @Override
                public void onFinish() {
                    // Scans the cutter folder as a whole rather than cutt1.mp4 itself.
                    File cutterDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getString(R.string.video_cutter_name));
                    scanMediaFile(cutterDir);
                    progressDialog.dismiss();
                    // Shows the layout that onCreate hid for long videos, once the cut has
                    // finished.
                    createDirectLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String s) {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // The library runs one command at a time. If one is already running, the dialog closes
            // and the library's message is toasted.
            progressDialog.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a full-screen, non-cancelable dialog holding the progress views, then starts the
     * command asynchronously. The handler's callbacks update those views as FFmpeg reports
     * progress and completion.
     */
    private void runFastMotionCommand(String[] cmdCommand) {
        final Dialog mDialog = new Dialog(this, R.style.AppTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dailog);

        // The dialog carries an ad only when AdHelper reports ads as enabled.
        if (AdHelper.isEnabled(this)) {

            AdManager.attach(this, mDialog);
        }
        mDialog.setCancelable(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // These views go into fields because the anonymous handler below updates them from its
        // callbacks.
        editableNameLayout = (LinearLayout) mDialog.findViewById(R.id.EditableName);
        progressDialogLayout = (LinearLayout) mDialog.findViewById(R.id.ProgeressDailog);
        loadingSpinner = (ProgressBar) mDialog.findViewById(R.id.circle_loading_view);
        statusText = (TextView) mDialog.findViewById(R.id.textProssec);
        creationImage = (ImageView) mDialog.findViewById(R.id.MyCreation);

        roundProgressBar = (RoundedHorizontalProgressBar) mDialog.findViewById(R.id.progress_bar);


        // The dialog opens on the progress panel with the name-entry panel hidden.
        progressDialogLayout.setVisibility(View.VISIBLE);
        editableNameLayout.setVisibility(View.GONE);


        roundProgressBar.setProgress(0);
        percentText = (TextView) mDialog.findViewById(R.id.perr);
        percentText.setText("0");


        // The creation image only becomes visible in onFinish. Tapping it opens MyFileActivity
        // with Position 7 and closes this screen.
        creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyFileActivity.class);
                intent.putExtra("Position", 7);
                startActivity(intent);
                finish();
            }
        });
        mDialog.show();

        try {
            ffmpeg.execute(cmdCommand, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {

                    // Each start gives the spinner a fresh gradient drawable.
                    loadingSpinner.setIndeterminateDrawable(createProgressDrawable());
                    statusText.setText("Please wait..");
                }

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onProgress(String s) {
                    // the number before "fps" in a progress line is the current frame
                    int fpsIndex = s.indexOf("fps");
                    // Output lines without "fps" leave the bar unchanged.
                    if (fpsIndex != -1) {
                        // Skips the first six characters, the "frame=" label of an FFmpeg progress
                        // line, and strips spaces. For example, "frame=  150 fps=30" parses as
                        // 150.
                        String frameText = s.substring(6, fpsIndex);
                        try {
                            float frame = Float.parseFloat(frameText.replace(" ", ""));

                            // totalFrames is the chosen range's seconds * frameRate. For example,
                            // frame 150 of 600 (a 20 s range at 30 fps) gives 25%.
                            if (frame != 0 && totalFrames != 0) {
                                // The cast truncates, so frame 149 of 600 shows 24%. The zero
                                // checks skip frame 0 and an unset totalFrames.
                                int percentage = (int) ((frame / totalFrames) * 100);

                                roundProgressBar.setProgress(percentage);
                                percentText.setText(percentage + "%");
                            }
                        } catch (Exception e) {
                            // Text that doesn't parse, or an "fps" that appears before index 6,
                            // throws here and only skips this update.
                            return;
                        }


                    }

                }

                @SuppressLint("ResourceType")
                @Override
                public void onFinish() {
                    // The file processVideo writes the output into.
                    File outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getString(R.string.videoeditor)+"/"+ getResources().getString(R.string.video_fast_folder_name) + "/" + fileName + extension);
                    scanMediaFile(outputFile);
                    // Swaps the spinner for the completion text and the creation shortcut, and
                    // forces the bar to 100%.
                    loadingSpinner.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    creationImage.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(100);
                    percentText.setText("100%");

                }

                @Override
                public void onFailure(String s) {

                    // Shows FFmpeg's output text in a non-cancelable alert whose OK button
                    // finishes the activity.
                    new AlertDialog.Builder(VFastMainActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(s)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VFastMainActivity.this.finish();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // The dialog can't be cancelled by the user, so it is dismissed here when another
            // command is still running.
            mDialog.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the seekbar to span the whole video in ms and installs listeners that turn the thumb
     * values into startTime, endTime and totalFrames.
     */
    private void setupRangeSeekbar() {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoPath);
        // Long.parseLong throws NumberFormatException if the retriever has no duration to report.
        long durationMs = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Places the right thumb at 30 s, the same length that marks a video as long in onCreate.
        rangeSeekbar.setMinValue(0f)
                .setMaxValue(durationMs)
                .setMaxStartValue(30 * 1000f)
                .apply();
        final TextView minText = (TextView) findViewById(R.id.textMin3);
        final TextView maxText = (TextView) findViewById(R.id.textMax3);

        // set listener

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void onValuesChanged(Number minValue, Number maxValue) {

                try {
                    // Values arrive in ms, and integer division truncates them to seconds. For
                    // example, 3725400 ms gives 3725 s, which the next lines split into 01:02:05.
                    // Text that isn't a whole number falls into the catch.
                    long startInSeconds = Long.parseLong(String.valueOf(minValue)) / 1000;

                    long hours = startInSeconds / 3600;
                    long minutes = (startInSeconds - hours * 3600) / 60;
                    long seconds = startInSeconds - hours * 3600 - minutes * 60;
                    long endInSeconds = Long.parseLong(String.valueOf(maxValue)) / 1000;

                    long endHours = endInSeconds / 3600;
                    long endMinutes = (endInSeconds - endHours * 3600) / 60;
                    long endSeconds = endInSeconds - endHours * 3600 - endMinutes * 60;
                    startTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    endTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", endHours, endMinutes, endSeconds);
                    // The clip cut from this range is what processVideo speeds up.
                    totalFrames = (int) (endInSeconds - startInSeconds) * frameRate;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // These lines sit outside the try, so after a parse failure they show the previous
                // strings, or "null" before any success.
                minText.setText(String.valueOf(startTime));
                maxText.setText(String.valueOf(endTime));
            }
        });

        // Runs when a drag ends. It refreshes the same time strings and seeks the preview to the
        // range start, but leaves totalFrames to onValuesChanged.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void onFinalValuesChanged(Number minValue, Number maxValue) {
                try {
                    long endInSeconds = Long.parseLong(String.valueOf(maxValue)) / 1000;

                    long endHours = endInSeconds / 3600;
                    long endMinutes = (endInSeconds - endHours * 3600) / 60;
                    long endSeconds = endInSeconds - endHours * 3600 - endMinutes * 60;
                    long startMs = Long.parseLong(String.valueOf(minValue));
                    long startInSeconds = startMs / 1000;
                    long hours = startInSeconds / 3600;
                    long minutes = (startInSeconds - hours * 3600) / 60;
                    long seconds = startInSeconds - hours * 3600 - minutes * 60;
                    // Moves the preview to the new start so the user sees where the cut begins.
                    mediaPlayer.seekTo((int) startMs);
                    startTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    endTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", endHours, endMinutes, endSeconds);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scans every track, and for each video track that reports a frame rate, sets frameRate and
     * the whole-video totalFrames; with several such tracks, the last one wins. durationSeconds
     * must already be set.
     */
    private void readFrameRate() {
        String path = videoPath;

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(String.valueOf(new File(path)));
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        totalFrames = durationSeconds * frameRate;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the extractor is freed even when setDataSource throws.
            extractor.release();
        }
    }

    /**
     * Builds and starts the fast-motion command, or sends the user back to MainActivity when there
     * is no video path.
     */
    private void processVideo() {
        if (videoPath.length() == 0) {
            startActivity(new Intent(VFastMainActivity.this, MainActivity.class));
            finish();
        } else {
            // Creating the folder here lets FFmpeg write into it directly.
            File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getString(R.string.videoeditor)+"/"+ getResources().getString(R.string.video_fast_folder_name));
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            String outputPath = outputDir.getAbsolutePath() + "/" + fileName + extension;

            File mainFile = new File(outputPath);
            String fastFile = mainFile.getPath();

            // The fixed path saveCutClip writes to; it serves as the input when longVideo is set.
            String cutPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getString(R.string.video_cutter_name)).getAbsolutePath() + "/cutt1.mp4";
            String cutName = new File(cutPath).getPath();

            // An existing output with the same name is never replaced: the user is told, and no
            // command runs.
            if (mainFile.exists()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(VFastMainActivity.this);
                dialog.setMessage("File exist with same name.");
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .show();
            } else {
                String[] cmd;
                // setpts=0.5*PTS halves every video timestamp, so playback runs twice as fast.
                // Mapping only [v] leaves audio out of the output, and -preset ultrafast favors
                // encoding speed.
                if (longVideo) {
                    cmd = new String[]{"-y", "-i", cutName, "-filter_complex", "[0:v]setpts=0.5*PTS[v]", "-map", "[v]",
                            "-preset", "ultrafast", fastFile};
                } else {
                    cmd = new String[]{"-y", "-i", videoPath, "-filter_complex", "[0:v]setpts=0.5*PTS[v]", "-map", "[v]",
                            "-preset", "ultrafast", fastFile};
                }

                if (cmd.length != 0) {
                    runFastMotionCommand(cmd);
                    // execute returns once the job has started, so the preview pauses while FFmpeg
                    // runs in the background.
                    mediaPlayer.pause();
                }
            }
        }
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    /**
     * The controller is told that pausing and seeking in both directions are always allowed.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * The buffer percentage and the audio session id are both reported as 0.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super finishes the activity first; the player is paused afterwards if it is still playing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Order matters: inject before initFFmpeg, durationSeconds before readFrameRate, readFrameRate
     * before setupRangeSeekbar, and setDataSource before the surface exists, because
     * surfaceCreated prepares the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vfast_main);

        // Keeps the screen on while this activity is showing, including during long encodes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ((VideoEditorApp) getApplication())
                .getFastMotionManager()
                .inject(this);
        // The videoPath extra feeds the player, the extractor, the retriever and every FFmpeg
        // command.
        videoPath = getIntent().getStringExtra("videoPath");

        saveCutterButton = (LinearLayout) findViewById(R.id.save_cutter);
        cutterLayout = (LinearLayout) findViewById(R.id.cuter_using);

        createDirectLayout = (LinearLayout) findViewById(R.id.create_direct);
        hintText = (TextView) findViewById(R.id.text_dummy_hint_username);
        saveNameEdit = (EditText) findViewById(R.id.textsavename);

        try {
            // A throwaway player measures the duration. If creation fails, the exception is
            // caught, durationSeconds stays 0, and the video counts as short.
            MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
            durationSeconds = mp.getDuration() / 1000;
            mp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The comparison uses whole seconds, so a 31 s video is long, but 30.9 s truncates to 30
        // and is not.
        if (durationSeconds > 30) {
            longVideo = true;
            createDirectLayout.setVisibility(View.GONE);
            cutterLayout.setVisibility(View.VISIBLE);
        }

        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar4);

        saveButton = (LinearLayout) findViewById(R.id.save_audio);

        fontText = (TextView) findViewById(R.id.fonttxt);

        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a toast; otherwise the preview pauses before processing
                // starts.
                if (saveNameEdit.length() == 0) {
                    Toast.makeText(VFastMainActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                } else {
                    mediaPlayer.pause();
                    saveFastVideo();
                }
            }
        });
        backButton = (LinearLayout) findViewById(R.id.Back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VFastMainActivity.this.finish();
            }
        });

        initFFmpeg();

        videoView = (VideoView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoView.getHolder();
        videoHolder.addCallback(this);
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);


        // create a media player
        mediaPlayer = new MediaPlayer();
        mediaController = new VideoMediaController(this);
        try {
            // This only configures the player. Playback begins after surfaceCreated calls
            // prepareAsync and onPrepared runs. Failures here are only logged.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);

        readFrameRate();
        setupRangeSeekbar();

        saveCutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCutClip();
            }
        });

        // Shows the hint 100 ms after the field gains focus; on focus loss, the hint stays only
        // while the field has text.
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
                    // INVISIBLE, unlike GONE, keeps the hint's space in the layout.
                    hintText.setVisibility(saveNameEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Releases the player created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * The null check and the catch guard against a player that is missing or in a state where
     * isPlaying throws.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when prepareAsync completes. It binds the controller to this activity, anchors it to
     * the video container and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));

        mediaPlayer.start();

        // The loading bar hides and the controller appears once the player first reports a video
        // size.
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                loadingBar.setVisibility(View.GONE);
                mediaController.show();
            }
        });
    }

    /**
     * stop, unlike pause, leaves the player needing prepare before it can play again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * The same stop runs on every resume, whether or not onRestart ran first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * This and the controller methods below forward straight to the shared player.
     */
    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Attaches the new surface and starts async preparation; onPrepared continues from there.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    /**
     * Pauses, then flips the requested orientation; any orientation other than portrait switches
     * to portrait.
     */
    @Override
    public void toggleFullscreen() {
        mediaPlayer.pause();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Writes the selected range to <cutter folder>/cutt1.mp4, overwriting it each time through -y.
     * "-codec copy" copies the streams without re-encoding. "-to" ends the clip at endTime, so it
     * holds the chosen range.
     */
    public void saveCutClip() {

        File cutterDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.video_cutter_name));
        if (!cutterDir.exists()) {
            cutterDir.mkdirs();
        }

        // Always the same name, which processVideo reads back as cutt1.mp4.
        String outputPath = cutterDir.getAbsolutePath() + "/" + "cutt" + 1 + ".mp4";

        File mainFile = new File(outputPath);
        String outPutfile = mainFile.getPath();

        // startTime and endTime are HH:MM:SS strings, so the cut boundaries fall on whole seconds.
        String[] cmd = new String[]{"-y", "-i", videoPath, "-ss", String.valueOf(startTime), "-codec", "copy", "-to", String.valueOf(endTime), outPutfile};
        if (cmd.length != 0) {
            runCutCommand(cmd);
        }
    }

    /**
     * Uses the typed name as the output base and runs processVideo.
     */
    public void saveFastVideo() {
        String saveName = saveNameEdit.getText().toString();
        File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getString(R.string.videoeditor)+"/"+ getResources().getString(R.string.video_fast_folder_name));
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // Only a non-empty name replaces fileName and starts processing.
        if (videoPath != null && saveName.length() != 0) {
            fileName = saveName;
            processVideo();
        }
    }
}
