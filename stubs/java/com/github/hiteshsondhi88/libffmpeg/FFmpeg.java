// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): runs the ffmpeg
// file of the app's files folder (FileUtils.getFFmpeg), one command at a time.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg(Context context) {
        this.context = context;
    }

    /** One instance per application. */
    public static synchronized FFmpeg getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context, as in each Robolectric test, replaces the instance; the
        // library keeps the first instance it creates.
        if (instance == null || instance.context != appContext) {
            instance = new FFmpeg(appContext);
        }
        return instance;
    }

    /**
     * Throws when the device's CPU has no build; otherwise reports onSuccess when the ffmpeg file
     * is there and executable, else onFailure, then onFinish (both on the main looper).
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (CpuArchHelper.getCpuArch() == CpuArch.NONE) {
            throw new FFmpegNotSupportedException("Device not supported");
        }
        handler.onStart();
        File ffmpegFile = new File(FileUtils.getFFmpeg(context));
        // Only checks the file, whereas the library copies ffmpeg from its assets and makes it
        // executable when it is missing.
        final boolean loaded = ffmpegFile.isFile() && ffmpegFile.canExecute();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    handler.onSuccess();
                }
                else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    /**
     * Runs ffmpeg with cmd on a background thread. onStart runs here; each output line goes to
     * onProgress, then onSuccess (exit code 0) or onFailure with the whole output, then onFinish,
     * all on the main looper.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        // An empty cmd runs ffmpeg with no arguments here, whereas the library throws
        // IllegalArgumentException for it.
        final List<String> command = new ArrayList<>();
        command.add(FileUtils.getFFmpeg(context));
        command.addAll(Arrays.asList(cmd));
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exitCode = -1;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                }
                final boolean success = exitCode == 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (success) {
                            handler.onSuccess(output.toString());
                        }
                        else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg").start();
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }
}
