/*
 * Hosts a tabbed screen of nine icon-and-row pairs: choosing a row highlights its own icon and
 * swaps one fragment into the frame container. onCreate binds the views and loads a banner into
 * the ad bar when ads are enabled. It then picks the starting tab from the integer intent extra
 * "Position" and wires each row's click to its show method. The nine show methods share one
 * pattern: set the chosen icon's alternate drawable, reset the other eight to their plain
 * drawables, and replace the frame's content with a new fragment instance. They read the icon
 * fields, so they can only run after onCreate has bound the views.
 */
package melvovia.edotor.allin.one;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freevideoeditingtool.mxsnap.R;

import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.myvideo.CameraVideoFragment;
import melvovia.edotor.allin.one.myvideo.DownloadedVideoFragment;
import melvovia.edotor.allin.one.myvideo.ExportedVideoFragment;
import melvovia.edotor.allin.one.myvideo.ImportedVideoFragment;
import melvovia.edotor.allin.one.myvideo.RecordedVideoFragment;
import melvovia.edotor.allin.one.myvideo.ReverseFragment;
import melvovia.edotor.allin.one.myvideo.SlowMotionFragment;
import melvovia.edotor.allin.one.myvideo.VideoFolderFragment;
import melvovia.edotor.allin.one.myvideo.VideoListFragment;

public class MyFileActivity extends AppCompatActivity {
    /**
     * Container for the banner ad; it is filled only when AdHelper reports ads enabled, otherwise
     * it stays as the layout defines it.
     */
    FrameLayout adBar;

    ImageView backButton;
    /**
     * Loaded from the asset CircularStd-Book.otf on every onCreate and applied only to the title
     * text.
     */
    Typeface fontTypeface;
    TextView titleText;

    /**
     * Static, so other code can reach these as MyFileActivity.converterLayout and so on; each
     * onCreate overwrites them with the views of the newest instance.
     */
    public static LinearLayout converterLayout, cutterLayout, movieMakerLayout, muteLayout, audioLayout, reverseLayout, slowMotionLayout, fastMotionLayout, mimicryLayout;
    /**
     * Instance fields, unlike the rows above; every show method rewrites all nine backgrounds, so
     * each of these must be bound before any show call.
     */
    ImageView converterIcon, cutterIcon, movieMakerIcon, muteIcon, audioIcon, reverseIcon, slowMotionIcon, fastMotionIcon, mimicryIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);

        // All nine variables read the same "Position" extra, so they always hold one value, and an
        // absent extra gives 0. The chain of ifs below therefore runs at most one show method. For
        // example, Position 3 makes only mutePosition == 3 true and opens showMute, while a value
        // outside 0 to 8, such as 9, matches none, adds no fragment and leaves every icon as the
        // layout set it.
        int converterPosition = getIntent().getIntExtra("Position", 0);
        int cutterPosition = getIntent().getIntExtra("Position", 0);
        int movieMakerPosition = getIntent().getIntExtra("Position", 0);
        int mutePosition = getIntent().getIntExtra("Position", 0);
        int audioPosition = getIntent().getIntExtra("Position", 0);
        int reversePosition = getIntent().getIntExtra("Position", 0);
        int slowPosition = getIntent().getIntExtra("Position", 0);
        int fastPosition = getIntent().getIntExtra("Position", 0);
        int mimicryPosition = getIntent().getIntExtra("Position", 0);

        adBar = (FrameLayout) findViewById(R.id.adBar);
        if (AdHelper.isEnabled(getApplicationContext())) {
            AdHelper.loadBanner(adBar, getApplicationContext());
        }

        backButton = (ImageView) findViewById(R.id.back);
        // Back goes through onBackPressed; the tab switches never call addToBackStack, so back
        // leaves the screen instead of stepping back through earlier tabs.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText = (TextView) findViewById(R.id.fonttxt);
        // createFromAsset throws if the asset file is absent, which would end onCreate before any
        // view below is bound.
        fontTypeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        titleText.setTypeface(fontTypeface);

        // These must be bound before the starting-tab check below, because every show method sets
        // all nine backgrounds and an unbound field would throw a NullPointerException.
        converterIcon = (ImageView) findViewById(R.id.converter_icon);
        cutterIcon = (ImageView) findViewById(R.id.cutter_icon);
        movieMakerIcon = (ImageView) findViewById(R.id.moviemaker_icon);
        muteIcon = (ImageView) findViewById(R.id.mute_icon);
        audioIcon = (ImageView) findViewById(R.id.audio_icon);
        reverseIcon = (ImageView) findViewById(R.id.reverse_icon);
        slowMotionIcon = (ImageView) findViewById(R.id.slow_icon);
        fastMotionIcon = (ImageView) findViewById(R.id.fast_icon);
        mimicryIcon = (ImageView) findViewById(R.id.mimicry_icon);

        // The tappable rows; each listener below calls the same show method that the starting-tab
        // check uses for that index.
        converterLayout = (LinearLayout) findViewById(R.id.con);
        cutterLayout = (LinearLayout) findViewById(R.id.cutter);
        movieMakerLayout = (LinearLayout) findViewById(R.id.movie);
        muteLayout = (LinearLayout) findViewById(R.id.mute);
        audioLayout = (LinearLayout) findViewById(R.id.audio);
        reverseLayout = (LinearLayout) findViewById(R.id.reverse);
        slowMotionLayout = (LinearLayout) findViewById(R.id.slow);
        fastMotionLayout = (LinearLayout) findViewById(R.id.fast);
        mimicryLayout = (LinearLayout) findViewById(R.id.mimicry);

        // Starting tab by index: converter 0, which is also the default, cutter 1, movie maker 2,
        // mute 3, audio 4, reverse 5, slow 6, fast 7, mimicry 8.
        if (converterPosition == 0) {
            showConverter();
        }
        if (cutterPosition == 1) {
            showCutter();
        }
        if (movieMakerPosition == 2) {
            showMovieMaker();
        }
        if (mutePosition == 3) {
            showMute();
        }
        if (audioPosition == 4) {
            showAudio();
        }
        if (reversePosition == 5) {
            showReverse();
        }
        if (slowPosition == 6) {
            showSlowMotion();
        }
        if (fastPosition == 7) {
            showFastMotion();
        }
        if (mimicryPosition == 8) {
            showMimicry();
        }
        // Tapping a row, even the one already shown, runs its show method again, which commits a
        // fresh fragment instance in place of the current one.
        converterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConverter();
            }
        });

        cutterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCutter();
            }
        });

        movieMakerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMovieMaker();
            }
        });

        muteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMute();
            }
        });

        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAudio();
            }
        });

        reverseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReverse();
            }
        });

        slowMotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSlowMotion();
            }
        });

        fastMotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFastMotion();
            }
        });

        mimicryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMimicry();
            }
        });

    }

    /**
     * Converter tab: puts ic_converter1 on converterIcon, resets the other eight, and shows a
     * VideoFolderFragment. The nine show methods differ only in which icon gets its 1-suffixed
     * drawable and which fragment class goes in. A new tab would need its plain drawable reset in
     * each of the other methods too.
     */
    public void showConverter()
    {
        // The chosen icon is set first, then the other eight; order among these calls does not
        // matter, since each touches a different view.
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter1));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        // A new instance on every call, so nothing held by the fragment being replaced carries
        // over to this one.
        VideoFolderFragment fragment = new VideoFolderFragment();
        // replace removes whatever fragment sits in R.id.frame before adding this one, so only one
        // tab's fragment is attached at a time.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        // commit only schedules the change, and it throws IllegalStateException if called after
        // the activity's state has been saved, so show methods belong in onCreate or in click
        // handlers.
        fm.commit();
    }
    /**
     * Cutter tab: ic_video_cutter1 on cutterIcon, plain drawables on the other eight, and a
     * DownloadedVideoFragment in the frame.
     */
    public void showCutter()
    {
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        DownloadedVideoFragment fragment = new DownloadedVideoFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
    /**
     * Movie maker tab: ic_moviemaker1 on movieMakerIcon, plain drawables elsewhere, and an
     * ExportedVideoFragment in the frame.
     */
    public void showMovieMaker()
    {
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        ExportedVideoFragment fragment = new ExportedVideoFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
    /**
     * Mute tab: ic_mute_video1 on muteIcon, plain drawables elsewhere, and an
     * ImportedVideoFragment in the frame.
     */
    public void showMute()
    {
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        ImportedVideoFragment fragment = new ImportedVideoFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
    /**
     * Audio tab: ic_video_audio1 on audioIcon, plain drawables elsewhere, and a VideoListFragment
     * in the frame.
     */
    public void showAudio()
    {
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        VideoListFragment fragment = new VideoListFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
    /**
     * Reverse tab: ic_reverse_video1 on reverseIcon, plain drawables elsewhere, and a
     * ReverseFragment in the frame.
     */
    public void showReverse()
    {
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        ReverseFragment fragment = new ReverseFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
    /**
     * Slow motion tab: ic_slow_motion1 on slowMotionIcon, plain drawables elsewhere, and a
     * SlowMotionFragment in the frame.
     */
    public void showSlowMotion()
    {
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        SlowMotionFragment fragment = new SlowMotionFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
    /**
     * Fast motion tab: ic_fast_motion1 on fastMotionIcon, plain drawables elsewhere, and a
     * CameraVideoFragment in the frame.
     */
    public void showFastMotion()
    {
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry));
        CameraVideoFragment fragment = new CameraVideoFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
    /**
     * Mimicry tab: ic_mimicry1 on mimicryIcon, plain drawables elsewhere, and a
     * RecordedVideoFragment in the frame.
     */
    public void showMimicry()
    {
        mimicryIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mimicry1));
        converterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_converter));
        cutterIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_cutter));
        movieMakerIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_moviemaker));
        muteIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_mute_video));
        audioIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_video_audio));
        reverseIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_reverse_video));
        slowMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_slow_motion));
        fastMotionIcon.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.ic_fast_motion));
        RecordedVideoFragment fragment = new RecordedVideoFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame, fragment);
        fm.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fm.commit();
    }
}
