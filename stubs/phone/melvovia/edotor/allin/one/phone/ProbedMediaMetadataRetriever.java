/*
 * Stands in for the phone's MediaMetadataRetriever on media files: Robolectric's shadow, which
 * knows only sources registered with it, given the real metadata and frames of any file, read
 * with the machine's ffprobe and ffmpeg. Registered in robolectric.properties.
 */
package melvovia.edotor.allin.one.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.FileDescriptor;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ProbedMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    private MediaFacts facts;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        facts = MediaSources.factsOf(MediaSources.pathOf(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(String uri, Map<String, String> headers) {
        facts = MediaSources.factsOf(MediaSources.pathOf(uri));
        super.setDataSource(uri, headers);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        facts = MediaSources.factsOf(MediaSources.pathOf(context, uri));
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        facts = MediaSources.factsOf(MediaSources.pathOf(fd));
        super.setDataSource(fd, offset, length);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String value = facts == null ? null : metadata(keyCode);
        return value != null ? value : super.extractMetadata(keyCode);
    }

    private String metadata(int keyCode) {
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(facts.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return facts.hasVideo ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return facts.hasAudio ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return facts.hasVideo ? String.valueOf(facts.width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return facts.hasVideo ? String.valueOf(facts.height) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return facts.hasVideo ? String.valueOf(facts.rotation) : null;
            default:
                return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap registered = super.getFrameAtTime(timeUs, option);
        // The option is passed only to the registered path; the probed frame is taken at timeUs
        // whatever the option is, while a phone uses it to choose between a sync frame and the
        // exact frame.
        return registered != null ? registered : MediaSources.frameAt(facts, timeUs);
    }

    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap registered = super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
        if (registered != null) {
            return registered;
        }
        Bitmap frame = MediaSources.frameAt(facts, timeUs);
        if (frame == null || frame.getWidth() == 0 || frame.getHeight() == 0) {
            return frame;
        }
        // Keeps the aspect ratio, fitting inside dstWidth x dstHeight.
        float scale = Math.min(dstWidth / (float) frame.getWidth(), dstHeight / (float) frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    @Resetter
    public static void reset() {
        ShadowMediaMetadataRetriever.reset();
    }
}
