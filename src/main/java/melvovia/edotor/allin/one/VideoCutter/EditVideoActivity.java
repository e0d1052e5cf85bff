/*
 * Screen for trimming one video, named by the "videoPath" intent extra. It previews the file with
 * a MediaPlayer drawn on a VideoView surface, takes start and end times from a range seekbar, and
 * cuts that range using an injected FFmpeg instance. onCreate reads the duration and frame rate,
 * injects and loads FFmpeg, and sets up the player, which starts once the surface exists and
 * preparation finishes. The seekbar listeners keep startTime and endTime as HH:MM:SS strings. The
 * done button opens a dialog that takes a file name and runs a stream-copy command, and that
 * command's progress output drives the dialog's bar. The activity also serves as the control
 * interface for its on-screen media controller.
 */
package melvovia.edotor.allin.one.VideoCutter;

import android.app.Dialog;
import android.content.Context;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import melvovia.edotor.allin.one.drawable.LoadingDrawable;
import melvovia.edotor.allin.one.MyFileActivity;
import melvovia.edotor.allin.one.Prograssbaar.RoundedHorizontalProgressBar;
import melvovia.edotor.allin.one.VideoEditorApp;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;
import melvovia.edotor.allin.one.model.VideoTrimModel;
import melvovia.edotor.allin.one.seekbar.CrystalRangeSeekbar;
import melvovia.edotor.allin.one.seekbar.OnRangeSeekbarChangeListener;
import melvovia.edotor.allin.one.seekbar.OnRangeSeekbarFinalValueListener;
import melvovia.edotor.allin.one.video_converter.VideoMediaController;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The dialog views (percentText, dialogProgressBar, loadingView, statusText, myCreationButton,
 * progressLayout, editNameLayout) are null until the done dialog is first built. The ffmpeg
 * callbacks write to them.
 */
public class EditVideoActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoMediaController.MediaPlayerControl {

    TextView titleText;
    TextView percentText;
    Context context;
    LinearLayout doneButton, backButton;
    TextView hintText;
    LinearLayout progressLayout;
    LinearLayout editNameLayout;
    EditText inputName;
    LinearLayout okLayout;
    /**
     * Set by the injector call in onCreate. initFfmpeg dereferences it, so the inject call must
     * come before initFfmpeg.
     */
    @Inject
    public FFmpeg ffmpeg;
    ProgressBar loadingView;
    ImageView myCreationButton;
    TextView statusText;
    Typeface typeface;
    String outputName = "";
    /**
     * Whole seconds from integer division of the millisecond duration; for example, 12,900 ms
     * gives 12. It stays 0 if reading the duration in onCreate fails.
     */
    int durationSeconds;
    /**
     * HH:MM:SS strings written by the seekbar listeners and placed into the ffmpeg command. They
     * are null until a listener has fired.
     */
    String startTime, endTime;
    CrystalRangeSeekbar rangeSeekbar;
    /**
     * Estimated frame count of the whole clip, durationSeconds times frameRate. It stays 0 when no
     * track reports a frame rate, and then onProgress skips its percentage updates.
     */
    int totalFrames;
    /**
     * Replaced by readFrameRate when a video track reports a rate. totalFrames is computed only in
     * that case, never from this default.
     */
    int frameRate = 24;
    String videoPath;
    /**
     * Holds start and end positions that the done listener divides by 1000, so they are in
     * milliseconds. onCreate may replace this instance with one kept across a configuration
     * change.
     */
    private VideoTrimModel trimModel = new VideoTrimModel();
    private MediaPlayer mediaPlayer;
    private VideoMediaController mediaController;
    VideoView videoSurface;
    public ProgressBar progressBar;
    RoundedHorizontalProgressBar dialogProgressBar;
    FrameLayout adBar;

    /**
     * Pauses preview playback, ensures the output folder exists, then shows a full-screen dialog
     * that asks for a file name and later shows the ffmpeg progress.
     */
    public View.OnClickListener doneClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            mediaPlayer.pause();
            int startCutSec;
            int endCutSec;
            // Integer division truncates; for example, 7,800 ms gives 7.
            startCutSec = trimModel.getStartPosition() / 1000;
            endCutSec = trimModel.getEndPosition() / 1000;

            // Output goes to <external storage>/<videoeditor>/<my_video_folder_name>.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor
            ) + "/" + getResources().getString(R.string.my_video_folder_name));
            // mkdirs also creates any missing parent folders.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Without a source path, the click only pauses the preview.
            if (videoPath != null) {
                // The same dialog first shows the name-entry panel and later swaps to the progress
                // panel. The full-screen layout set below makes it cover the whole window.
                final Dialog dailog = new Dialog(EditVideoActivity.this, R.style.AppTheme);
                dailog.setContentView(R.layout.dailog);
                if (AdHelper.isEnabled(getApplicationContext())) {
                    AdManager.showDialogAd(EditVideoActivity.this, dailog);
                }
                dailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogProgressBar = (RoundedHorizontalProgressBar) dailog.findViewById(R.id.progress_bar);
                // Each dialog opens at zero progress. All of these fields are reassigned every
                // time the done button is pressed.
                dialogProgressBar.setProgress(0);
                percentText = (TextView) dailog.findViewById(R.id.perr);
                percentText.setText("0");
                hintText = (TextView) dailog.findViewById(R.id.text_dummy_hint_username);

                inputName = (EditText) dailog.findViewById(R.id.input);
                inputName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When focus is gained, the hint appears after 100 ms through a Handler on
                        // the main thread. When focus is lost, the hint stays visible only if the
                        // field already holds text.
                        if (hasFocus)
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hintText.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                        else {
                            // hide the hint only if there's no text.
                            if (inputName.getText().length() > 0) {
                                hintText.setVisibility(View.VISIBLE);
                            } else
                                hintText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                okLayout = (LinearLayout) dailog.findViewById(R.id.oky);
                loadingView = (ProgressBar) dailog.findViewById(R.id.circle_loading_view);
                loadingView.setIndeterminateDrawable(createLoadingDrawable());
                statusText = (TextView) dailog.findViewById(R.id.textProssec);
                myCreationButton = (ImageView) dailog.findViewById(R.id.MyCreation);
                progressLayout = (LinearLayout) dailog.findViewById(R.id.ProgeressDailog);
                editNameLayout = (LinearLayout) dailog.findViewById(R.id.EditableName);
                myCreationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens MyFileActivity with a Position extra of 1 and finishes this
                        // screen, which also dismisses the dialog.
                        Intent i = new Intent(getApplicationContext(), MyFileActivity.class);
                        i.putExtra("Position", 1);
                        startActivity(i);
                        finish();
                    }
                });


                okLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before the panels swap, so it does not cover the
                        // progress view.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(okLayout.getWindowToken(), 0);

                        if (inputName != null) {
                            String outputName = inputName.getText().toString();
                            progressLayout.setVisibility(View.VISIBLE);
                            editNameLayout.setVisibility(View.GONE);
                            // The path is the raw typed text plus .mp4; for example, "clip"
                            // becomes <dir>/clip.mp4. An empty name yields "<dir>/.mp4", and that
                            // case is handled further down.
                            String newfilename = dir.getAbsolutePath() + "/" + outputName + ".mp4";
                            File newfile = new File(newfilename);
                            String outputFile = newfile.getPath();
                            // An existing file is never overwritten. The user sees an alert, and
                            // the name panel comes back.
                            if (newfile.exists()) {

                                new AlertDialog.Builder(EditVideoActivity.this)
                                        .setMessage("File exist with same name.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                progressLayout.setVisibility(View.GONE);
                                editNameLayout.setVisibility(View.VISIBLE);
                            } else {
                                // Only a non-empty name starts ffmpeg. An empty one shows a toast
                                // and restores the name panel.
                                if (outputName.length() != 0) {
                                    String[] cmd;
                                    {

                                        // "-ss" after "-i" starts output at startTime. "-codec
                                        // copy" copies streams without re-encoding. startTime and
                                        // endTime are the HH:MM:SS strings set by the seekbar
                                        // listeners; "-to" ends output at endTime.
                                        cmd = new String[]{"-i", videoPath, "-ss", "" + startTime, "-codec", "copy", "-to", "" + endTime, outputFile};


                                    }
                                    if (cmd.length != 0) {
                                        // Progress and the result arrive later through the
                                        // callbacks set up in runFfmpegCommand.
                                        runFfmpegCommand(cmd);
                                        mediaPlayer.pause();
                                    }
                                } else {

                                    Toast.makeText(EditVideoActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                                    editNameLayout.setVisibility(View.VISIBLE);
                                    progressLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }


                });
                dailog.show();
            }
        }
    };

    /**
     * The alert cannot be cancelled, and its only button closes the activity. So the screen cannot
     * be used once loading the ffmpeg binary has failed.
     */
    private void showUnsupportedError() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks the system media scanner to index the new file so that other apps can list it. Passing
     * null for MIME types lets the scanner go by the file extension, and the completion callback
     * does nothing.
     */
    private void scanMedia(File path) {
        String file = path.toString();
        String[] toBeScanned = {file};


        MediaScannerConnection.scanFile(this, toBeScanned, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }

    /**
     * The last element of cmd must be the output path, because onFinish scans that file. If a
     * command is already running, the user is sent back to the name panel.
     */
    private void runFfmpegCommand(String[] cmd) {

        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onStart() {
                    statusText.setText("Please wait..");

                }

                @Override
                public void onProgress(String message) {

                    // ffmpeg status lines look like "frame=  120 fps=...". The text from index 6,
                    // just past "frame=", up to "fps" is the frame number once spaces are removed.
                    // Lines without "fps" are ignored, and any parse or index error is swallowed
                    // so a single odd line does not stop the updates.
                    int fpsIndex = message.indexOf("fps");
                    if (fpsIndex != -1) {
                        String frameText = message.substring(6, fpsIndex);

                        try {

                            float frame = Float.parseFloat(frameText.replace(" ", ""));
                            if (frame != 0 && totalFrames != 0) {
                                // For example, frame 120 with totalFrames 480 (20 s at 24 fps)
                                // gives 25.0, shown as 25%. The ratio uses the whole clip's frame
                                // count, not the length of the trimmed range.
                                float percent = frame / totalFrames * 100;

                                int percentage = (int) percent;
                                dialogProgressBar.setProgress(percentage);
                                percentText.setText(percentage + "%");


                            }
                        } catch (Exception e) {

                        }
                    }
                }

                // Marks the dialog finished at 100%, hides the spinner, reveals the button to the
                // file list, and scans the output path.
                @Override
                public void onFinish() {

                    // Scans the new file, the command's last argument.
                    File outputFile = new File(cmd[cmd.length - 1]);
                    scanMedia(outputFile);
                    loadingView.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    myCreationButton.setVisibility(View.VISIBLE);
                    dialogProgressBar.setProgress(100);
                    percentText.setText("100%");
                }

                // Shows ffmpeg's output text in an alert that cannot be cancelled; pressing OK
                // closes the activity.
                @Override
                public void onFailure(String s) {
                    new AlertDialog.Builder(EditVideoActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(s)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // FFmpeg is already running a command; the user is returned to the name entry.
            Toast.makeText(EditVideoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            editNameLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Must run after durationSeconds is set, because totalFrames is computed from it. Each video
     * track that reports a frame rate overwrites both fields, so the last such track wins; for
     * example, 20 s at 30 fps gives 600 frames. The extractor is released in finally, even when
     * setDataSource throws.
     */
    private void readFrameRate() {
        String pathname;


        pathname = videoPath;

        File f = new File(pathname);
        MediaExtractor extractor = new MediaExtractor();


        try {
            extractor.setDataSource(String.valueOf(f));
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        totalFrames = durationSeconds * frameRate;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    /**
     * The seekbar works in milliseconds, ranging from 0 to the duration read from the file's
     * metadata. parseLong throws NumberFormatException if that metadata entry is null or not a
     * number.
     */
    private void setupRangeSeekbar() {
        final CrystalRangeSeekbar rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar3);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoPath);
        long duration;
        duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        rangeSeekbar.setMinValue(0f).setMaxValue(duration).apply();

        final TextView tvMin = (TextView) findViewById(R.id.textMin3);
        final TextView tvMax = (TextView) findViewById(R.id.textMax3);
        // The cast to int applies to duration before the division. The first fifth of the clip is
        // preselected; for example, 60,000 ms gives an end of 12,000 ms. The selection is applied
        // one second later on the main thread.
        int initialEnd = ((int) duration / 5);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rangeSeekbar.setMinValue(0f).setMinStartValue((float) 0).setMaxStartValue(initialEnd).apply();
            }
        }, 1000);
        // Converts milliseconds to HH:MM:SS with integer division and remainders. For example,
        // 3,725,000 ms is 3725 s, which is 62 min and 1 h; the remainders are 2 min and 5 s,
        // giving "01:02:05". If a value's string form has a decimal point, parseLong throws, and
        // the catch leaves the previous strings in place for the labels.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void onValuesChanged(Number minValue, Number maxValue) {

                try {
                    long secondsEnd = Long.parseLong(String.valueOf(maxValue)) / 1000;// this will give you seconds
                    long minutesEnd = secondsEnd / 60;// this will give you minutes
                    long hoursEnd = minutesEnd / 60;// this will give hours
                    minutesEnd = minutesEnd % 60; // rounding off to 0-59 wrt hour
                    secondsEnd = secondsEnd % 60; // rounding off to 0-59 wrt minute

                    long secondsStart = Long.parseLong(String.valueOf(minValue)) / 1000;// this will give you seconds
                    long minutesStart = secondsStart / 60;// this will give you minutes
                    long hoursStart = minutesStart / 60;// this will give hours
                    minutesStart = minutesStart % 60; // rounding off to 0-59 wrt hour
                    secondsStart = secondsStart % 60; // rounding off to 0-59 wrt minute


                    startTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursStart, minutesStart, secondsStart);
                    endTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursEnd, minutesEnd, secondsEnd);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                tvMin.setText(String.valueOf(startTime));
                tvMax.setText(String.valueOf(endTime));

            }
        });

        // Fires when a drag ends. It repeats the conversion and also seeks the preview to the new
        // start position, in milliseconds.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void onFinalValuesChanged(Number minValue, Number maxValue) {

                try {
                    long secondsEnd = Long.parseLong(String.valueOf(maxValue)) / 1000;// this will give you seconds
                    long minutesEnd = secondsEnd / 60;// this will give you minutes
                    long hoursEnd = minutesEnd / 60;// this will give hours
                    minutesEnd = minutesEnd % 60; // rounding off to 0-59 wrt hour
                    secondsEnd = secondsEnd % 60; // rounding off to 0-59 wrt minute

                    long secondsStart = Long.parseLong(String.valueOf(minValue)) / 1000;// this will give you seconds
                    long minutesStart = secondsStart / 60;// this will give you minutes
                    long hoursStart = minutesStart / 60;// this will give hours
                    minutesStart = minutesStart % 60; // rounding off to 0-59 wrt hour
                    secondsStart = secondsStart % 60; // rounding off to 0-59 wrt minute
                    int gotoSeek = (int) Long.parseLong(String.valueOf(minValue));
                    mediaPlayer.seekTo(gotoSeek);


                    startTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursStart, minutesStart, secondsStart);
                    endTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursEnd, minutesEnd, secondsEnd);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The gradient loading animation uses the four colours from loadColors.
     */
    private Drawable createLoadingDrawable() {
        return new LoadingDrawable.GradientBuilder(this)
                .colors(loadColors())
                .build();


    }

    /**
     * Each of the four colours comes from the default SharedPreferences. If its key has never been
     * saved, the colour resource given as the fallback is used instead.
     */
    private int[] loadColors() {

        int[] colors = new int[4];

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        colors[0] = sharedPreferences.getInt(getString(R.string.firstcolor_pref_key),
                getResources().getColor(R.color.red));
        colors[1] = sharedPreferences.getInt(getString(R.string.secondcolor_pref_key),
                getResources().getColor(R.color.blue1));
        colors[2] = sharedPreferences.getInt(getString(R.string.thirdcolor_pref_key),
                getResources().getColor(R.color.yellow));
        colors[3] = sharedPreferences.getInt(getString(R.string.fourthcolor_pref_key),
                getResources().getColor(R.color.green));
        return colors;
    }


    /**
     * Both an unsupported-device exception and a failed binary load end in the closing error
     * dialog. Success needs no action here.
     */
    private void initFfmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedError();
                }


            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedError();
        }

    }

    /**
     * Expects a colour resource ID, not a colour value. Below Lollipop, the status bar is left
     * unchanged.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), color));
        }
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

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
     * Neither an audio session nor buffering progress is reported to the controller.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * The order of steps matters. videoPath must be read before anything opens the file,
     * durationSeconds must be set before readFrameRate, and the inject call must run before
     * initFfmpeg.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.v_cutter_activity_edit_video);
        adBar = (FrameLayout) findViewById(R.id.adBar);
        if (AdHelper.isEnabled(getApplicationContext())) {
            AdHelper.loadBannerAd(adBar, getApplicationContext());
        }


        videoPath = this.getIntent().getStringExtra("videoPath");
        MediaPlayer temp = null;
        try {
            // A throwaway player is used only to read the duration. MediaPlayer.create returns
            // null on failure, so the catch is reached and durationSeconds stays 0.
            temp = MediaPlayer.create(EditVideoActivity.this, Uri.fromFile(new File(videoPath)));
            durationSeconds = temp.getDuration() / 1000;
            temp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStatusBarColor(R.color.dark_header);
        ((VideoEditorApp) getApplication()).getVideoCutterManager().inject(this);
        titleText = (TextView) findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        titleText.setTypeface(typeface);
        initFfmpeg();
        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar3);
        backButton = (LinearLayout) findViewById(R.id.Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        context = this;

        doneButton = (LinearLayout) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(doneClickListener);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final Object obj = getLastNonConfigurationInstance();

        // After a configuration change, the trim model kept from the previous instance is reused.
        // Otherwise, the fresh model receives the path.
        if (obj != null) {
            trimModel = (VideoTrimModel) obj;
        } else {
            trimModel.setVideoPath(videoPath);
        }

        videoSurface = (VideoView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        // Playback is driven from surfaceCreated, which sets the display and starts asynchronous
        // preparation; onPrepared then starts playing.
        videoHolder.addCallback(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mediaPlayer = new MediaPlayer();
        mediaController = new VideoMediaController(this);


        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            // Errors while setting the data source are only logged.
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setupRangeSeekbar();
        readFrameRate();

    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // The player is released last, so no call to it may follow onDestroy.
        mediaPlayer.release();

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // isPlaying can throw IllegalStateException in some player states, so the check sits
            // inside the try.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Runs when prepareAsync completes: it attaches the controller to the video container and
     * starts playback. The spinner is hidden, and the controller shown, only when the first video
     * size is reported.
     */
    @Override
    public void onPrepared(MediaPlayer player) {

        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        mediaPlayer.start();

        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                progressBar.setVisibility(View.GONE);
                mediaController.show();

            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false reports touches that reach the activity as not handled.
        return false;
    }

    // VideoMediaController.MediaPlayerControl
    @Override
    public int getCurrentPosition() {

        // The control interface methods below forward directly to the preview player.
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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {

            // setDisplay must come before prepareAsync. If the surface is created again, a second
            // prepareAsync throws IllegalStateException, which is only logged here.
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void start() {

        mediaPlayer.start();
    }

    @Override
    public void toggleFullscreen() {
        // Pauses playback, then requests landscape when the screen is in portrait, and portrait in
        // every other case.
        mediaPlayer.pause();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
