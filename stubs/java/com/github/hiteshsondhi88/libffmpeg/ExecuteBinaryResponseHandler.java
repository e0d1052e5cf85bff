// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): callbacks of
// FFmpeg.execute, all run on the main looper except onStart, which runs inside execute.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output (stdout and stderr together). */
    public void onProgress(String message) {
    }

    /** The command exited with 0; message is its whole output. */
    public void onSuccess(String message) {
    }

    /** The command exited with another code or could not start; message is its whole output. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
