/*
 * Sits between the movie screen and ffmpeg, and attachView must come first. It makes the player on
 * the view's texture view and hands the view the transition list. setPhotos starts the preview,
 * while setMusic and onTransferSelect change what saveVideo will use. pause, resume and destroy
 * follow the screen's lifecycle. saveVideo builds one ffmpeg command from the photos, the music
 * path and the chosen transition, and follows its progress in a full-screen dialog.
 */
package melvovia.edotor.allin.one.Movie_maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.photo.PhotoMovie.MoviePlayer;
import com.freevideoeditingtool.mxsnap.R;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import melvovia.edotor.allin.one.Movie_maker.widget.MovieItem;
import melvovia.edotor.allin.one.Movie_maker.widget.MovieTransferView;
import melvovia.edotor.allin.one.MyFileActivity;
import melvovia.edotor.allin.one.Prograssbaar.RoundedHorizontalProgressBar;
import melvovia.edotor.allin.one.StoragePaths;
import melvovia.edotor.allin.one.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chosen photos, music and transition of the movie screen, and writes them as a video
 * with ffmpeg: each photo is shown in turn, scaled and padded to one size, joined to the next by
 * the transition, with the music (trimmed to the video) as its sound.
 */
public class MoviePresenter implements MovieTransferView.TransferCallback {

    /** Seconds each photo is shown, the transition included. */
    private static final int PHOTO_SECONDS = 3;
    /** Seconds each transition takes. */
    private static final int TRANSITION_SECONDS = 1;

    /**
     * Made by attachView and null until then, so every other method needs attachView to have run.
     */
    public MoviePlayer player;
    private MovieView view;
    /**
     * Set by setPhotos and null until then, which resume checks before starting playback.
     */
    private List<String> photos;
    /**
     * Path of the music file, or null for a silent movie; a lookup in setMusic that finds nothing
     * leaves the earlier value.
     */
    private String musicPath;
    /**
     * The transition saveVideo writes into every xfade; it starts as the first item of
     * attachView's list.
     */
    private MovieItem transition;

    public void attachView(MovieView view) {
        this.view = view;
        this.player = new MoviePlayer(view.getTextureView());
        List<MovieItem> items = new ArrayList<>();
        items.add(new MovieItem("Fade", "fade"));
        items.add(new MovieItem("Slide Left", "slideleft"));
        items.add(new MovieItem("Slide Up", "slideup"));
        items.add(new MovieItem("Wipe Right", "wiperight"));
        items.add(new MovieItem("Circle Open", "circleopen"));
        items.add(new MovieItem("Dissolve", "dissolve"));
        items.add(new MovieItem("Pixelize", "pixelize"));
        // MovieTransferView.setItemList marks its first item without calling back, so this line
        // alone sets the default that is used.
        this.transition = items.get(0);
        view.setItemList(items);
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
        player.start();
    }

    /**
     * Keeps the file behind the chosen music: a file uri's own path, or the media store's data
     * column for a content uri.
     */
    public void setMusic(Uri music) {
        // A file uri already holds the path, so the content resolver is skipped.
        if ("file".equals(music.getScheme())) {
            musicPath = music.getPath();
            return;
        }
        // A null cursor or one with no rows leaves musicPath as it was.
        Cursor cursor = view.getActivity().getContentResolver().query(music, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                musicPath = cursor.getString(0);
            }
            cursor.close();
        }
    }

    @Override
    public void onTransferSelect(MovieItem item) {
        this.transition = item;
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        // Without photos there is nothing to play, so a resume before setPhotos leaves the player
        // stopped.
        if (photos != null) {
            player.start();
        }
    }

    public void destroy() {
        player.destroy();
        view = null;
    }

    /**
     * Expects setPhotos to have been given at least one path. The output name is made from the
     * current time, so each save gets its own file in the movie maker folder.
     */
    public void saveVideo(final Activity activity) {
        String output = new File(StoragePaths.getMovieMakerDir(), "Movie_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        final int count = photos.size();
        // Each transition overlaps two photos and so takes a second off the sum: 4 photos give 4*3
        // - 3*1 = 9 seconds.
        final int totalSeconds = count * PHOTO_SECONDS - (count - 1) * TRANSITION_SECONDS;

        List<String> cmd = new ArrayList<>();
        cmd.add("-y");
        // Each photo becomes a looped still input cut at PHOTO_SECONDS, so the photos are inputs 0
        // to count-1 in list order.
        for (String photo : photos) {
            cmd.add("-loop");
            cmd.add("1");
            cmd.add("-t");
            cmd.add(String.valueOf(PHOTO_SECONDS));
            cmd.add("-i");
            cmd.add(photo);
        }
        // The music, when set, is the last input, at index count, which the audio map below relies
        // on.
        if (musicPath != null) {
            cmd.add("-i");
            cmd.add(musicPath);
        }
        StringBuilder filter = new StringBuilder();
        // Every photo is fitted into 1280x720 keeping its shape, padded to centre it, and given
        // the same pixel aspect, frame rate and pixel format, because xfade joins only streams
        // that match.
        for (int i = 0; i < count; i++) {
            filter.append("[").append(i).append(":v]scale=1280:720:force_original_aspect_ratio=decrease,")
                    .append("pad=1280:720:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p[v").append(i).append("];");
        }
        // Chains the fades left to right: v0 with v1 gives x1, x1 with v2 gives x2, and so on, and
        // last names the final stream.
        String last = "v0";
        // Offsets count along the stream joined so far. With 3 and 1 seconds they are 2, 4 and 6,
        // and each join adds 2 seconds, so 4 photos end at 9, as totalSeconds says.
        for (int i = 1; i < count; i++) {
            // The next photo starts fading in TRANSITION_SECONDS before the current one ends.
            filter.append("[").append(last).append("][v").append(i).append("]xfade=transition=")
                    .append(transition.getTransition()).append(":duration=").append(TRANSITION_SECONDS)
                    .append(":offset=").append(i * (PHOTO_SECONDS - TRANSITION_SECONDS)).append("[x").append(i).append("];");
            last = "x" + i;
        }
        // Drops the semicolon after the last filter.
        filter.setLength(filter.length() - 1);
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        cmd.add("-map");
        // With one photo there is no xfade, so v0 itself is mapped.
        cmd.add("[" + last + "]");
        if (musicPath != null) {
            cmd.add("-map");
            // count is the index of the music input.
            cmd.add(count + ":a");
            cmd.add("-c:a");
            cmd.add("aac");
        }
        // Cuts the output, music included, to the slideshow length, so longer music is trimmed.
        cmd.add("-t");
        cmd.add(String.valueOf(totalSeconds));
        cmd.add("-preset");
        cmd.add("ultrafast");
        cmd.add(output);

        // Full screen and not cancelable. It is left through creationImage once saving ends, or
        // dismissed on failure.
        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.EditableName).setVisibility(View.GONE);
        dialog.findViewById(R.id.ProgeressDailog).setVisibility(View.VISIBLE);
        final ProgressBar loadingSpinner = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
        final TextView statusText = (TextView) dialog.findViewById(R.id.textProssec);
        final ImageView creationImage = (ImageView) dialog.findViewById(R.id.MyCreation);
        final RoundedHorizontalProgressBar progressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
        final TextView percentText = (TextView) dialog.findViewById(R.id.perr);
        progressBar.setProgress(0);
        percentText.setText("0");
        creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 2 is the movie maker tab.
                Intent intent = new Intent(activity.getApplicationContext(), MyFileActivity.class);
                intent.putExtra("Position", 2);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        dialog.show();

        try {
            FFmpeg.getInstance(activity).execute(cmd.toArray(new String[0]), new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    statusText.setText("Please wait..");
                }

                @Override
                public void onProgress(String s) {
                    // Lines without a time leave the bar where it is.
                    float writtenMs = VideoUtils.getWrittenMs(s);
                    if (writtenMs >= 0) {
                        // writtenMs * 100 / (totalSeconds * 1000) reduces to writtenMs / 10 /
                        // totalSeconds; for example, 4500 ms of 9 seconds gives 50, and results
                        // are capped at 100.
                        int percent = Math.min(100, (int) (writtenMs / 10 / totalSeconds));
                        progressBar.setProgress(percent);
                        percentText.setText(percent + "%");
                    }
                }

                @Override
                public void onSuccess(String s) {
                    loadingSpinner.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    creationImage.setVisibility(View.VISIBLE);
                    progressBar.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onFailure(String s) {
                    // On failure the dialog closes and a toast is the only report.
                    dialog.dismiss();
                    Toast.makeText(activity, "The video could not be saved", Toast.LENGTH_LONG).show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another ffmpeg command is running, the dialog closes with no message and nothing
            // is saved.
            dialog.dismiss();
        }
    }
}
