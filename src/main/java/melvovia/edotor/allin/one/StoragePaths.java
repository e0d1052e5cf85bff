/*
 * Each static method returns the absolute path of one feature's output folder under "HD Video
 * Editor" at the external storage root. It creates that folder and its parent first when absent.
 * Both branches build the same string, so the path is returned whether or not mkdirs succeeded,
 * and writing there still depends on storage permission.
 */
package melvovia.edotor.allin.one;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * Output folder for muted videos: with storage root R the result is "R/HD Video
     * Editor/Video_Mute".
     */
    public static String getMuteDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Mute");
        if (!muteFile.exists()) {
            // mkdirs also creates "HD Video Editor" when it is missing; its result is not
            // consulted.
            muteFile.mkdirs();
            String muteDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Mute";
            return muteDirectory;
        } else {
            String muteDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Mute";
            return muteDirectory;
        }
    }

    /**
     * Output folder for the movie maker; its name contains a space, like the parent.
     */
    public static String getMovieMakerDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Movie Maker");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String movieDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Movie Maker";
            return movieDirectory;
        } else {
            String movieDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Movie Maker";
            return movieDirectory;
        }
    }

    /**
     * Output folder for audio extracted from video, under the same parent.
     */
    public static String getVToAudioDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_To_Audio");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String VToAudioDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_To_Audio";
            return VToAudioDirectory;
        } else {
            String VToAudioDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_To_Audio";
            return VToAudioDirectory;
        }
    }

    /**
     * Output folder for the mimicry feature, created on first request.
     */
    public static String getMimicryDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Mimicry");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String mimicryDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Mimicry";
            return mimicryDirectory;
        } else {
            String mimicryDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Mimicry";
            return mimicryDirectory;
        }
    }

    /**
     * Output folder for reversed videos, created on first request.
     */
    public static String getReverseDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Reverse_Video");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String reverseDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Reverse_Video";
            return reverseDirectory;
        } else {
            String reverseDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Reverse_Video";
            return reverseDirectory;
        }
    }

    /**
     * Output folder for format conversions, created on first request.
     */
    public static String getConverterDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Converter");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String converterDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Converter";
            return converterDirectory;
        } else {
            String converterDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Converter";
            return converterDirectory;
        }
    }


    /**
     * Output folder for slow-motion videos, created on first request.
     */
    public static String getSlowDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Slow_Video");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String slowDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Slow_Video";
            return slowDirectory;
        } else {
            String slowDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Slow_Video";
            return slowDirectory;
        }
    }


    /**
     * Output folder for cut videos, created on first request.
     */
    public static String getCutterDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Cutter");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String cutterDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Cutter";
            return cutterDirectory;
        } else {
            String cutterDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Video_Cutter";
            return cutterDirectory;
        }
    }


    /**
     * Output folder for fast-motion videos, created on first request.
     */
    public static String getFastDir() {
        File muteFile = new File(Environment.getExternalStorageDirectory() + "/HD Video Editor/Fast_Video");
        if (!muteFile.exists()) {
            muteFile.mkdirs();
            String fastDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Fast_Video";
            return fastDirectory;
        } else {
            String fastDirectory = Environment.getExternalStorageDirectory() + "/HD Video Editor/Fast_Video";
            return fastDirectory;
        }
    }
}
