/*
 * Stands in for the phone's media framework's knowledge of a media file (what its extractors
 * read from the container): the facts the machine's ffprobe reads from the file.
 */
package melvovia.edotor.allin.one.phone;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What ffprobe reads from a media file. Read with {@link #of(String)}; null when ffprobe can't read the file. */
public final class MediaFacts {

    /** One stream of the file. */
    public static final class Track {
        /** "video" or "audio". */
        public final String type;
        /** ffprobe's codec name, e.g. "h264", "aac". */
        public final String codec;
        public final int width;
        public final int height;
        /** Frames per second (average), 0 when unknown. */
        public final double frameRate;
        public final int sampleRate;
        public final int channels;
        public final long durationMs;
        public final long frameCount;
        public final int rotation;

        Track(Map<String, String> p) {
            type = str(p, "codec_type");
            codec = str(p, "codec_name");
            width = (int) num(p, "width");
            height = (int) num(p, "height");
            double rate = ratio(str(p, "avg_frame_rate"));
            frameRate = rate > 0 ? rate : ratio(str(p, "r_frame_rate"));
            sampleRate = (int) num(p, "sample_rate");
            channels = (int) num(p, "channels");
            durationMs = Math.round(num(p, "duration") * 1000);
            frameCount = (long) num(p, "nb_frames");
            int rot = (int) num(p, "side_data_list.side_data.0.rotation");
            rotation = ((-rot % 360) + 360) % 360;
        }

        /** The mime type an Android extractor gives this track, e.g. "video/avc". */
        public String mime() {
            String m = CODEC_MIMES.get(codec);
            if (m != null) {
                return m;
            }
            // Other codecs get type/codec, e.g. "video/mpeg4" or "video/vp9", where Android's
            // extractor gives "video/mp4v-es" or "video/x-vnd.on2.vp9".
            return type + "/" + codec;
        }
    }

    private static final Map<String, String> CODEC_MIMES = new HashMap<>();

    static {
        CODEC_MIMES.put("h264", "video/avc");
        CODEC_MIMES.put("aac", "audio/mp4a-latm");
        CODEC_MIMES.put("mp3", "audio/mpeg");
    }

    public final String path;
    /** ffprobe's format name, e.g. "mov,mp4,m4a,3gp,3g2,mj2", "mp3", "image2". */
    public final String formatName;
    public final long durationMs;
    public final boolean hasVideo;
    public final boolean hasAudio;
    /** Size of the first video stream (0 without one). */
    public final int width;
    public final int height;
    public final int rotation;
    /** Frame rate of the first video stream (0 without one). */
    public final double frameRate;
    public final long frameCount;
    /** Video and audio streams, in file order (cover pictures left out). */
    public final List<Track> tracks;

    private MediaFacts(String path, Map<String, String> format, List<Track> tracks) {
        this.path = path;
        this.tracks = Collections.unmodifiableList(tracks);
        formatName = str(format, "format_name");
        Track video = null;
        boolean audio = false;
        long longest = 0;
        for (Track t : tracks) {
            if ("video".equals(t.type) && video == null) {
                video = t;
            }
            audio |= "audio".equals(t.type);
            longest = Math.max(longest, t.durationMs);
        }
        long d = Math.round(num(format, "duration") * 1000);
        durationMs = d > 0 ? d : longest;
        hasVideo = video != null;
        hasAudio = audio;
        width = video == null ? 0 : video.width;
        height = video == null ? 0 : video.height;
        rotation = video == null ? 0 : video.rotation;
        frameRate = video == null ? 0 : video.frameRate;
        frameCount = video == null ? 0 : video.frameCount;
    }

    private static final Map<String, Object[]> CACHE = new HashMap<>();

    /** Reads the file with ffprobe; null when it doesn't exist or ffprobe can't read it. */
    public static MediaFacts of(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String key = file.getAbsolutePath();
        synchronized (CACHE) {
            Object[] hit = CACHE.get(key);
            if (hit != null && (Long) hit[0] == file.lastModified() && (Long) hit[1] == file.length()) {
                return (MediaFacts) hit[2];
            }
        }
        MediaFacts facts = read(key);
        if (facts != null) {
            synchronized (CACHE) {
                CACHE.put(key, new Object[]{file.lastModified(), file.length(), facts});
            }
        }
        return facts;
    }

    private static MediaFacts read(String path) {
        List<String> out;
        try {
            out = run("ffprobe", "-v", "error",
                    "-show_entries", "format=duration,format_name,bit_rate:format_tags=title,artist,album"
                            + ":stream=index,codec_type,codec_name,width,height,avg_frame_rate,r_frame_rate,"
                            + "sample_rate,channels,nb_frames,duration:stream_disposition=attached_pic"
                            + ":stream_side_data=rotation",
                    "-of", "flat", path);
        } catch (IOException e) {
            return null;
        }
        Map<String, String> format = new HashMap<>();
        Map<Integer, Map<String, String>> streams = new TreeMap<>();
        for (String line : out) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String k = line.substring(0, eq);
            String v = line.substring(eq + 1);
            if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                v = v.substring(1, v.length() - 1);
            }
            if (k.startsWith("format.")) {
                format.put(k.substring(7), v);
            } else if (k.startsWith("streams.stream.")) {
                String rest = k.substring(15);
                int dot = rest.indexOf('.');
                int index = Integer.parseInt(rest.substring(0, dot));
                Map<String, String> s = streams.get(index);
                if (s == null) {
                    s = new HashMap<>();
                    streams.put(index, s);
                }
                s.put(rest.substring(dot + 1), v);
            }
        }
        if (format.get("format_name") == null) {
            return null;
        }
        List<Track> tracks = new ArrayList<>();
        for (Map<String, String> s : streams.values()) {
            String type = s.get("codec_type");
            boolean cover = "1".equals(s.get("disposition.attached_pic"));
            if (("video".equals(type) && !cover) || "audio".equals(type)) {
                tracks.add(new Track(s));
            }
        }
        return new MediaFacts(path, format, tracks);
    }

    /** Runs a command of the machine; its output lines, or IOException when it fails. */
    static List<String> run(String... command) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                lines.add(line);
            }
        }
        try {
            if (p.waitFor() != 0) {
                throw new IOException(command[0] + " failed: " + String.join("\n", lines));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return lines;
    }

    private static String str(Map<String, String> m, String k) {
        String v = m.get(k);
        return v == null || v.equals("N/A") ? null : v;
    }

    private static double num(Map<String, String> m, String k) {
        String v = str(m, k);
        if (v == null) {
            return 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double ratio(String v) {
        if (v == null) {
            return 0;
        }
        int slash = v.indexOf('/');
        try {
            if (slash < 0) {
                return Double.parseDouble(v);
            }
            double d = Double.parseDouble(v.substring(slash + 1));
            return d == 0 ? 0 : Double.parseDouble(v.substring(0, slash)) / d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
