/*
 * Stands in for the phone's MediaExtractor on media files: Robolectric's shadow, which knows only
 * tracks registered with it, given the real tracks of any file (mime, video size, frame rate,
 * sample rate, duration), read with the machine's ffprobe. Registered in robolectric.properties.
 */
package melvovia.edotor.allin.one.phone;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaExtractor.class)
public class ProbedMediaExtractor extends ShadowMediaExtractor {

    /** Registers the file's tracks for the source unless tracks are registered for it already. */
    private static void register(String path, DataSource source, int knownTracks) {
        if (knownTracks > 0) {
            return;
        }
        MediaFacts facts;
        try {
            facts = MediaSources.factsOf(path);
        } catch (RuntimeException e) {
            // The phone's extractor throws this checked exception, which the shadowed
            // MediaExtractor.setDataSource declares.
            MediaSources.<RuntimeException>sneakyThrow(new IOException("Failed to instantiate extractor."));
            return;
        }
        if (facts == null) {
            return;
        }
        for (MediaFacts.Track t : facts.tracks) {
            MediaFormat format;
            if (t.type.equals("video")) {
                format = MediaFormat.createVideoFormat(t.mime(), t.width, t.height);
                if (t.frameRate > 0) {
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(t.frameRate));
                }
                if (t.rotation != 0) {
                    format.setInteger(MediaFormat.KEY_ROTATION, t.rotation);
                }
            } else {
                format = MediaFormat.createAudioFormat(t.mime(), t.sampleRate, t.channels);
            }
            format.setLong(MediaFormat.KEY_DURATION, (t.durationMs > 0 ? t.durationMs : facts.durationMs) * 1000);
            // Unlike a phone's extractor, which reads the file's encoded samples, each probed
            // track is given no sample data, so only its format describes the file.
            addTrack(source, format, new byte[0]);
        }
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        register(MediaSources.pathOf(path), DataSource.toDataSource(path), getTrackCount());
        super.setDataSource(path);
    }

    @Resetter
    public static void reset() {
        ShadowMediaExtractor.reset();
    }
}
