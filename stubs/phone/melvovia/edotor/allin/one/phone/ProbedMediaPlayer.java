/*
 * Stands in for the phone's MediaPlayer on media files: Robolectric's shadow, which plays only
 * sources registered with it, given the real duration and video size of any file, read with the
 * machine's ffprobe. Registered in robolectric.properties.
 */
package melvovia.edotor.allin.one.phone;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class ProbedMediaPlayer extends ShadowMediaPlayer {

    @RealObject
    private MediaPlayer realPlayer;

    private MediaFacts facts;

    private void probe(String path, DataSource source) throws IOException {
        MediaFacts found;
        try {
            found = MediaSources.factsOf(path);
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage());
        }
        facts = found;
        if (found != null && getMediaInfo(source) == null) {
            addMediaInfo(source, new MediaInfo((int) found.durationMs, 0));
        }
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        probe(MediaSources.pathOf(path), DataSource.toDataSource(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(String path, Map<String, String> headers) throws IOException {
        probe(MediaSources.pathOf(path), DataSource.toDataSource(path, headers));
        super.setDataSource(path, headers);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        probe(MediaSources.pathOf(context, uri), DataSource.toDataSource(context, uri));
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        probe(MediaSources.pathOf(context, uri), DataSource.toDataSource(context, uri, headers));
        super.setDataSource(context, uri, headers);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        probe(MediaSources.pathOf(fd), DataSource.toDataSource(fd, offset, length));
        super.setDataSource(fd, offset, length);
    }

    @Implementation
    @Override
    protected int getVideoWidth() {
        // Unlike on a phone, where the size stays 0 until the player has been prepared, the probed
        // size is given as soon as a data source is set.
        return facts != null ? facts.width : super.getVideoWidth();
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        // The same holds for the height: it is known right after setDataSource, before any
        // prepare.
        return facts != null ? facts.height : super.getVideoHeight();
    }

    /** As on a phone, the video's size is reported once playback has started. */
    @Implementation
    @Override
    protected void start() {
        super.start();
        final MediaFacts playing = facts;
        if (playing != null && playing.hasVideo) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer.OnVideoSizeChangedListener listener =
                            ReflectionHelpers.getField(realPlayer, "mOnVideoSizeChangedListener");
                    if (listener != null) {
                        listener.onVideoSizeChanged(realPlayer, playing.width, playing.height);
                    }
                }
            });
        }
    }

    @Implementation
    @Override
    protected void _reset() {
        facts = null;
        super._reset();
    }

    @Resetter
    public static void resetStaticState() {
        ShadowMediaPlayer.resetStaticState();
    }
}
