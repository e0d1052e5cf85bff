/*
 * Stands in for the phone's media framework opening a data source: finds the file on this machine
 * behind a path, a file or content Uri, or an open file descriptor, for the media shadows.
 */
package melvovia.edotor.allin.one.phone;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;

final class MediaSources {

    private MediaSources() {
    }

    /** The file behind a path or a file:// / content:// Uri string, or null. */
    static String pathOf(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file:") || source.startsWith("content:")) {
            return pathOf(null, Uri.parse(source));
        }
        return source;
    }

    /** The file behind a Uri (a plain path, file:// or content://), or null. */
    static String pathOf(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return uri.getPath();
        }
        if (scheme.equals("file")) {
            return uri.getPath();
        }
        if (scheme.equals("content")) {
            Context c = context != null ? context : RuntimeEnvironment.getApplication();
            // A media store row names its file in _data; other providers open the file.
            try (Cursor cursor = c.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // No _data column: the file is found through its descriptor below.
            }
            ParcelFileDescriptor pfd = null;
            try {
                pfd = c.getContentResolver().openFileDescriptor(uri, "r");
                return pfd == null ? null : pathOf(pfd.getFileDescriptor());
            } catch (Exception e) {
                return null;
            } finally {
                closeQuietly(pfd);
            }
        }
        return null;
    }

    /** Closing a descriptor needs java.io opened to Robolectric; without it the close is skipped. */
    private static void closeQuietly(ParcelFileDescriptor pfd) {
        try {
            if (pfd != null) {
                pfd.close();
            }
        } catch (Throwable e) {
            // Left to the garbage collector.
        }
    }

    /** The file an open descriptor of this process refers to, read from /proc/self/fd; or null. */
    static String pathOf(FileDescriptor fd) {
        if (fd == null || !fd.valid()) {
            return null;
        }
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, FileDescriptor.class.getDeclaredField("fd"));
            int number = (Integer) unsafeClass.getMethod("getInt", Object.class, long.class).invoke(unsafe, fd, offset);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Facts of the file, or null when it isn't there; throws when it is there but isn't media. */
    static MediaFacts factsOf(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        MediaFacts facts = MediaFacts.of(path);
        if (facts == null) {
            throw new RuntimeException("setDataSource failed: status = 0x80000000");
        }
        return facts;
    }

    /** Throws a checked exception that the shadowed framework method declares. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * A frame of the video at timeUs (a negative time gives the first frame), decoded from a PNG
     * that the machine's ffmpeg writes; null without a video stream.
     */
    static Bitmap frameAt(MediaFacts facts, long timeUs) {
        if (facts == null || !facts.hasVideo) {
            return null;
        }
        // A negative time becomes 0 here, so the first frame; Android's MediaMetadataRetriever
        // then ignores the time and may give any frame it finds representative.
        long ms = Math.max(0, timeUs / 1000);
        if (ms >= facts.durationMs) {
            ms = Math.max(0, facts.durationMs - 100);
        }
        File png = null;
        try {
            png = File.createTempFile("frame", ".png");
            // With -ss before -i, ffmpeg decodes up to ms and gives the frame at that time itself,
            // where getFrameAtTime(long) on Android picks the closest sync frame by default.
            MediaFacts.run("ffmpeg", "-v", "error", "-y", "-ss", String.format(java.util.Locale.US, "%.3f", ms / 1000.0),
                    "-i", facts.path, "-frames:v", "1", "-f", "image2", "-c:v", "png", png.getAbsolutePath());
            if (png.length() == 0) {
                MediaFacts.run("ffmpeg", "-v", "error", "-y", "-i", facts.path, "-frames:v", "1", "-f", "image2",
                        "-c:v", "png", png.getAbsolutePath());
            }
            // Decoded from bytes: decodeFile's close needs java.io opened to Robolectric.
            byte[] bytes = Files.readAllBytes(png.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }
}
