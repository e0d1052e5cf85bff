/*
 * Application subclass built on multidex. At process start it stores the application context in a
 * static field for code that has no Context of its own. It also builds one dependency-injection
 * component per editing feature and exposes each through a getter. Six components come from
 * Dagger-generated builders, and the fast-motion and converter ones from builders on their
 * component classes; all are built without setting any module. Every getter, like getAppContext,
 * returns null until onCreate has run, then the same instance for the life of the process.
 */
package melvovia.edotor.allin.one;

import android.content.Context;

public class VideoEditorApp extends android.support.multidex.MultiDexApplication {
    /**
     * Set once in onCreate and shared by the whole process.
     */
    private static Context appContext;
    private static String sCachedPath;
    private static String sCachedName;

    melvovia.edotor.allin.one.fast_motion.FastMainInjector fastMotionManager;
    melvovia.edotor.allin.one.mute_video.MuteVideoInjector muteVideoManager;
    melvovia.edotor.allin.one.reverse_video.ReverseVideoInjector reverseVideoManager;
    melvovia.edotor.allin.one.slow_motion.SlowMotionInjector slowMotionManager;
    melvovia.edotor.allin.one.v_to_audio.VideoToAudioInjector vToAudioManager;
    melvovia.edotor.allin.one.video_mimicry.VideoMimicryInjector videoMimicryManager;
    melvovia.edotor.allin.one.video_converter.VideoConverterInjector videoConverterManager;
    melvovia.edotor.allin.one.VideoCutter.EditVideoInjector videoCutterManager;


    /**
     * Lets classes without a Context reach the application context; null before
     * Application.onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the fast-motion component built in onCreate; the getters below follow the same
     * pattern for their features.
     */
    public melvovia.edotor.allin.one.fast_motion.FastMainInjector getFastMotionManager() {
        return fastMotionManager;
    }

    public melvovia.edotor.allin.one.mute_video.MuteVideoInjector getMuteVideoManager() {
        return muteVideoManager;
    }

    public melvovia.edotor.allin.one.reverse_video.ReverseVideoInjector getReverseVideoManager() {
        return reverseVideoManager;
    }

    public melvovia.edotor.allin.one.slow_motion.SlowMotionInjector getSlowMotionManager() {
        return slowMotionManager;
    }

    public melvovia.edotor.allin.one.v_to_audio.VideoToAudioInjector getVToAudioManager() {
        return vToAudioManager;
    }

    public melvovia.edotor.allin.one.video_mimicry.VideoMimicryInjector getVideoMimicryManager() {
        return videoMimicryManager;
    }

    public melvovia.edotor.allin.one.video_converter.VideoConverterInjector getVideoConverterManager() {
        return videoConverterManager;
    }

    public melvovia.edotor.allin.one.VideoCutter.EditVideoInjector getVideoCutterManager() {
        return videoCutterManager;
    }


    @Override
    public void onCreate() {
        // super.onCreate runs first so the multidex base class finishes its setup before any
        // component is built.
        super.onCreate();

        appContext = getApplicationContext();

        // Components are built eagerly here, so each feature's getter is ready before any activity
        // starts.
        fastMotionManager = melvovia.edotor.allin.one.fast_motion.FastMainComponent.builder().build();
        muteVideoManager = melvovia.edotor.allin.one.mute_video.DaggerMuteVideoInjector.builder().build();
        reverseVideoManager = melvovia.edotor.allin.one.reverse_video.DaggerReverseVideoInjector.builder().build();
        slowMotionManager = melvovia.edotor.allin.one.slow_motion.DaggerSlowMotionInjector.builder().build();
        vToAudioManager = melvovia.edotor.allin.one.v_to_audio.DaggerVideoToAudioInjector.builder().build();
        videoMimicryManager = melvovia.edotor.allin.one.video_mimicry.DaggerVideoMimicryInjector.builder().build();
        videoConverterManager = melvovia.edotor.allin.one.video_converter.FormatSelectionComponent.builder().build();
        videoCutterManager = melvovia.edotor.allin.one.VideoCutter.DaggerEditVideoInjector.builder().build();

    }
}
