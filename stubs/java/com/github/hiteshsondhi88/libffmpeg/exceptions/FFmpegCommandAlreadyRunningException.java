// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): thrown by
// FFmpeg.execute while an earlier command is still running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
