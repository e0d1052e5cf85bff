// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): the version
// path segment of the ffmpeg builds on the download server.
package com.github.hiteshsondhi88.libffmpeg;

public class Version {

    public static String get() {
        return "v1/";
    }
}
