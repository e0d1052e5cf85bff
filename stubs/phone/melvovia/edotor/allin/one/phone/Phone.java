/*
 * Stands in for the phone's side of its media: a camera or a download putting videos, photos and
 * songs on shared storage and into the media store (Robolectric's own media provider, authority
 * "media", with PhoneMediaStore in front of it), with real bytes made by the machine's ffmpeg; and
 * ffprobe's facts of any media file.
 */
package melvovia.edotor.allin.one.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Puts media on the phone of the running Robolectric test. {@code folder} is the folder under
 * {@link Environment#getExternalStorageDirectory()}, e.g. "DCIM/Camera" or "Download"; the media
 * store names its last part as the bucket, as a phone does.
 */
public final class Phone {

    private Phone() {
    }

    /** An MP4 video of the given length (320x240, 30 fps, H.264 with a key frame each second and an AAC tone), as a camera records it. Returns its path. */
    public static String addVideo(String folder, String fileName, int seconds) {
        return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", 3, folder, fileName, seconds);
    }

    /** A 640x480 JPEG photo, as a camera takes it. Returns its path. */
    public static String addPhoto(String folder, String fileName) {
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", 1, folder, fileName, 0);
    }

    /** An MP3 song of the given length (a tone), as a download saves it. Returns its path. */
    public static String addSong(String folder, String fileName, int seconds) {
        return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", 2, folder, fileName, seconds);
    }

    /** ffprobe's facts of a media file (duration, streams, format, video size...); null when it isn't readable media. */
    public static MediaFacts probe(String path) {
        return MediaFacts.of(path);
    }

    private static String add(Uri collection, String defaultDir, int mediaType, String folder, String fileName, int seconds) {
        String rel = folder.replaceAll("^/+|/+$", "");
        String mime = mediaType == 3 ? "video/mp4" : mediaType == 1 ? "image/jpeg" : "audio/mpeg";
        File dir = new File(Environment.getExternalStorageDirectory(), rel);
        File file = new File(dir, fileName);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        PhoneMediaStore.install();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, rel + "/");
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri row;
        try {
            row = resolver.insert(collection, values);
        } catch (IllegalArgumentException notAllowedDir) {
            // The store takes new items only in its standard folders; a file elsewhere gets its
            // row as the phone's media scanner gives it, moved to the real folder below.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, defaultDir + "/");
            row = resolver.insert(collection, values);
        }
        if (row == null) {
            throw new IllegalStateException("media store refused " + file);
        }
        long now = System.currentTimeMillis();
        // The phone keeps the given name and names the bucket after the file's own folder.
        ContentValues where = new ContentValues();
        where.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        where.put(MediaStore.MediaColumns.RELATIVE_PATH, rel + "/");
        where.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
        where.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        where.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        resolver.update(row, where, null, null);

        String path = dataOf(resolver, row);
        File target = new File(path);
        target.getParentFile().mkdirs();
        try {
            Files.copy(made(mediaType, seconds).toPath(), target.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("could not make " + target + ": " + e.getMessage(), e);
        }
        target.setLastModified(now);

        MediaFacts facts = MediaFacts.of(path);
        ContentValues done = new ContentValues();
        done.put(MediaStore.MediaColumns.IS_PENDING, 0);
        done.put(MediaStore.MediaColumns.SIZE, target.length());
        done.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        if (facts != null) {
            if (mediaType != 1) {
                done.put(MediaStore.MediaColumns.DURATION, facts.durationMs);
            }
            if (facts.hasVideo) {
                done.put(MediaStore.MediaColumns.WIDTH, facts.width);
                done.put(MediaStore.MediaColumns.HEIGHT, facts.height);
            }
        }
        resolver.update(row, done, null, null);
        return path;
    }

    private static String dataOf(ContentResolver resolver, Uri row) {
        Cursor c = resolver.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            if (c == null || !c.moveToFirst()) {
                throw new IllegalStateException("no media store row " + row);
            }
            return c.getString(0);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The bytes of a medium of this kind, made once per run by the machine's ffmpeg in a folder of
     * the temp dir that every test of this JVM shares, and copied from there.
     */
    private static File made(int mediaType, int seconds) throws IOException {
        File cache = cacheDir();
        // Every medium of one kind and length gets these same bytes, where a camera's recordings
        // differ from each other.
        File out = new File(cache, mediaType + "-" + seconds);
        synchronized (Phone.class.getName().intern()) {
            if (out.isFile() && out.length() > 0) {
                return out;
            }
            File part = new File(cache, "part-" + out.getName());
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
            if (mediaType == 3) {
                cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=320x240:rate=30",
                        "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds),
                        "-c:v", "libx264", "-preset", "ultrafast", "-g", "30", "-pix_fmt", "yuv420p",
                        "-c:a", "aac", "-b:a", "64k", "-shortest", "-f", "mp4"));
            } else if (mediaType == 1) {
                cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=640x480", "-frames:v", "1",
                        "-f", "image2", "-c:v", "mjpeg"));
            } else {
                cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=523:sample_rate=44100",
                        "-t", String.valueOf(seconds), "-c:a", "libmp3lame", "-b:a", "64k", "-f", "mp3"));
            }
            cmd.add(part.getAbsolutePath());
            MediaFacts.run(cmd.toArray(new String[0]));
            Files.move(part.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out;
        }
    }

    private static File cacheDir() throws IOException {
        String key = "melvovia.phone.media.cache";
        synchronized (System.class) {
            String dir = System.getProperty(key);
            if (dir == null) {
                final File made = Files.createTempDirectory("phone-media").toFile();
                dir = made.getAbsolutePath();
                System.setProperty(key, dir);
                Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File[] files = made.listFiles();
                        if (files != null) {
                            for (File f : files) {
                                f.delete();
                            }
                        }
                        made.delete();
                    }
                }));
            }
            return new File(dir);
        }
    }
}
