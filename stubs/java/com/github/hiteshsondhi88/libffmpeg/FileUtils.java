// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): where the
// ffmpeg file lives and its SHA1.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class FileUtils {

    /** The ffmpeg file in the app's files folder. */
    public static String getFFmpeg(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/ffmpeg";
    }

    /** Path segment of the ffmpeg builds on the download server. */
    public static String getFFmpegFolder() {
        return "ffmpeg/";
    }

    /** Lower-case hex SHA1 of the file, or null when it can't be read. */
    public static String SHA1(String path) {
        try (InputStream is = new BufferedInputStream(new FileInputStream(path))) {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            Formatter formatter = new Formatter();
            for (byte b : messageDigest.digest()) {
                formatter.format("%02x", b);
            }
            return formatter.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
