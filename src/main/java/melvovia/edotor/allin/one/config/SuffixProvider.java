/*
 * get returns one constant segment, ending in a slash, on every call.
 */
package melvovia.edotor.allin.one.config;

/**
 * The path segment that comes before the ABI folder in the download address of ffmpeg.
 */
public class SuffixProvider {

    public static String get() {
        return "builds/";
    }
}
