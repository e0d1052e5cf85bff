// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): thrown by
// FFmpeg.loadBinary on a device whose CPU has no ffmpeg build.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
