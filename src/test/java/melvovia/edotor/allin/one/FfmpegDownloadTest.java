/*
 * Checks how MainActivity gets ffmpeg: it downloads a build from FfmpegDownloadServer, started
 * before each test and stopped after it. The app's FileUtils and CpuArch decide whether the file
 * on disk counts as an installed build. The tests cover a first download and a second start that
 * keeps it, the replacement of an unknown file, a reply with no length, the offline dialog and its
 * retry, and a tool tap after a download has failed.
 */
package melvovia.edotor.allin.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.freevideoeditingtool.mxsnap.R;
import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import melvovia.edotor.allin.one.phone.FfmpegDownloadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's one-time ffmpeg download. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegDownloadTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Saved at construction, so the offline test can put the same network back after setting it to
     * null.
     */
    private final NetworkInfo network = cm.getActiveNetworkInfo();
    private final File ffmpeg = new File(FileUtils.getFFmpeg(app));

    @Before
    public void startServer() {
        FfmpegDownloadServer.start();
    }

    @After
    public void stopServer() {
        FfmpegDownloadServer.stop();
    }

    /**
     * A download counts only when the file is executable and its SHA1 maps to a known CpuArch. Any
     * other content, like the text written in unknownBuildIsReplaced, gives CpuArch.NONE.
     */
    private boolean downloaded() {
        return ffmpeg.canExecute() && CpuArch.fromString(FileUtils.SHA1(ffmpeg.getPath())) != CpuArch.NONE;
    }

    private static void tap(Activity main, int position) {
        GridView grid = main.findViewById(R.id.Grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void firstStartDownloadsAndNextStartKeepsIt() {
        Activity home = AppRun.toHome();
        home.findViewById(R.id.iv_start).performClick();
        AppRun.next(home);
        // Taken right after MainActivity opens, so this is the progress dialog of the download it
        // starts.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        AppRun.waitUntil(this::downloaded, 20000);
        assertFalse(progress.isShowing());

        long stamp = ffmpeg.lastModified();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second MainActivity must open no dialog and leave the file's modification time
        // unchanged, so a known build is not downloaded again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(stamp, ffmpeg.lastModified());
    }

    @Test
    public void unknownBuildIsReplaced() throws IOException {
        try (FileOutputStream out = new FileOutputStream(ffmpeg)) {
            out.write("not a known build".getBytes());
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.waitUntil(this::downloaded, 20000);
    }

    @Test
    public void downloadWithoutALengthIsInstalled() {
        // The server's reply then lacks a length, and the file must still be installed in full.
        FfmpegDownloadServer.sendsNoLength = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.waitUntil(this::downloaded, 20000);
    }

    @Test
    public void offlineShowsNoInternetAndOkRetriesOnceOnline() {
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        noInternet.findViewById(R.id.mBtnOk).performClick();
        // While still offline, OK keeps the dialog open and starts no download.
        assertTrue(noInternet.isShowing());
        assertFalse(ffmpeg.exists());

        shadowOf(cm).setActiveNetworkInfo(network);
        noInternet.findViewById(R.id.mBtnOk).performClick();
        assertFalse(noInternet.isShowing());
        AppRun.waitUntil(this::downloaded, 20000);
    }

    @Test
    public void toolTappedAfterAFailedDownloadStartsIt() throws IOException {
        FfmpegDownloadServer.stop();
        int closedPort;
        // Binds an ephemeral loopback port and closes it at once, leaving a port number that
        // nothing is likely to accept on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Sends HTTP through that dead port as a proxy, so the download fails and the failure
        // toast shows.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        AppRun.waitUntil(() -> !progress.isShowing(), 20000);
        assertFalse(ffmpeg.exists());
        assertEquals("The download failed. Please try again.", ShadowToast.getTextOfLatestToast());

        FfmpegDownloadServer.start();
        // Grid position 1 is a tool. With ffmpeg missing, the tap starts the download again
        // instead of opening the tool.
        tap(main, 1);
        assertTrue(progress.isShowing());
        AppRun.waitUntil(this::downloaded, 20000);
        // No activity is started while the download runs; only the tap after it opens the cutter's
        // Gallery.
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(main, 1);
        assertEquals("melvovia.edotor.allin.one.video_converter.Gallery",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
