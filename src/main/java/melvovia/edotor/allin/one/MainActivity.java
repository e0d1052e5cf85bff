/*
 * Hosts the tool menu: a grid of nine video tools where each click stores the chosen tool's
 * position in the static selectedTool and opens the matching screen. Most tools need an ffmpeg
 * binary in app storage. So onCreate works out the CPU type, joins several string pieces and an
 * ABI folder into a download URL, and starts FfmpegDownloadTask when the binary is missing. Each
 * tool click checks for the binary again, then retries the download when online or shows a
 * non-cancelable no-internet dialog. onActivityResult turns a picked video into a file path for
 * EditVideoActivity.
 */
package melvovia.edotor.allin.one;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.CustomEvent;
import com.freevideoeditingtool.mxsnap.R;
import com.github.hiteshsondhi88.libffmpeg.ArmArchHelper;
import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.CpuArchHelper;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.github.hiteshsondhi88.libffmpeg.Version;

import melvovia.edotor.allin.one.Movie_maker.ImagePicker;
import melvovia.edotor.allin.one.VideoCutter.EditVideoActivity;
import melvovia.edotor.allin.one.ads.AdHelper;
import melvovia.edotor.allin.one.ads.AdManager;
import melvovia.edotor.allin.one.config.SuffixProvider;
import melvovia.edotor.allin.one.myvideo.VideoListFragment;
import melvovia.edotor.allin.one.video_converter.Gallery;
import melvovia.edotor.allin.one.video_converter.Gallery_list;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    /**
     * Public and static so other screens can read it without an Intent extra. It holds the grid
     * position of the last ffmpeg tool clicked: 0, 1 or 3 to 8.
     */
    public static int selectedTool;
    GridView toolGrid;
    Dialog noInternetDialog;
    /**
     * ABI folder name set in onCreate from getCpuArch. It stays null when the CPU type is NONE.
     */
    String cpuAbi;
    LinearLayout backButton;
    ProgressDialog progressDialog;
    /**
     * Where the ffmpeg binary is expected, fixed in onCreate and tested again on every tool click.
     */
    File ffmpegFile;
    /**
     * ffmpegUrl is assigned only for the x86 and armeabi-v7a cases, so on other CPUs it stays
     * null.
     */
    String filesDirPath, ffmpegUrl, zipName;
    String baseUrl, galleryDir, ffmpegDir, appVersion, suffix;
    /**
     * Replaced with a fresh task on every download attempt.
     */
    FfmpegDownloadTask downloadTask;
    TextView titleText;
    Typeface titleFont;

    public MainActivity() {
        cpuAbi = null;
    }

    /**
     * Returns true whenever getActiveNetworkInfo returns any entry, connected or not. It returns
     * false only when that entry is null.
     */
    public static boolean isOnline(Context cont) {
        ConnectivityManager cm = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Maps Build.CPU_ABI to the ffmpeg build to fetch. x86 and x86_64 give x86, and arm64 gives
     * ARMv7. armeabi-v7a gives ARMv7 only when the JNI-based ARM check confirms a v7 CPU. Anything
     * else, including an armeabi-v7a report that fails that check, gives NONE.
     */
    public static CpuArch getCpuArch() {
        if (Build.CPU_ABI.equals(CpuArchHelper.getx86CpuAbi()) || Build.CPU_ABI.equals(CpuArchHelper.getx86_64CpuAbi())) {
            return CpuArch.x86;
        }
        else if (Build.CPU_ABI.equals(CpuArchHelper.getArmeabiv7CpuAbi())) {
            ArmArchHelper armArchHelper = new ArmArchHelper();
            if (armArchHelper.isARM_v7_CPU(armArchHelper.cpuArchFromJNI())) {
                return CpuArch.ARMv7;
            }
        }
        else if (Build.CPU_ABI.equals(CpuArchHelper.getArm64CpuAbi())) {
            return CpuArch.ARMv7;
        }
        return CpuArch.NONE;
    }

    /**
     * Hashes the installed ffmpeg file with SHA-1 and asks CpuArch which build that hash matches.
     * NONE means it matches no known build. The only call site runs it after ffmpegFile.exists()
     * has returned true.
     */
    private boolean isArchUnsupported() {
        return CpuArch.fromString(FileUtils.SHA1(FileUtils.getFFmpeg(this))).equals(CpuArch.NONE);
    }

    /**
     * Queries the content resolver for the DATA column of the picked item and returns its file
     * path. The result is null when the cursor has no rows, and the cursor is closed on both
     * paths. The Images DATA constant names the same column that video entries use.
     */
    public String getPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String res = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Does nothing when already online. Otherwise it shows the blocking dialog and wires OK to
     * check the connection again. If still offline, the dialog reappears. If online, the dialog
     * closes and the download starts if the binary is still missing.
     */
    public void showNoInternetDialog() {
        if (!isOnline(MainActivity.this)) {
            noInternetDialog.show();
            // Set again on every call, replacing any earlier listener on the same button.
            Button noInternet_btnOk = noInternetDialog.findViewById(R.id.mBtnOk);
            noInternet_btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel followed by an immediate show keeps the non-cancelable dialog on
                    // screen until a network appears.
                    noInternetDialog.cancel();
                    if (!MainActivity.isOnline(MainActivity.this)) {
                        noInternetDialog.show();
                    }
                    else {
                        noInternetDialog.dismiss();
                        // This local shadows the field. Checking the disk again avoids downloading
                        // a binary that is already in place.
                        File ffmpegFile = new File(FileUtils.getFFmpeg(MainActivity.this));
                        if (!ffmpegFile.exists()) {
                            downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                            downloadTask.execute(ffmpegUrl, filesDirPath);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 3 and RESULT_OK are handled. Canceled picks and other
        // codes are ignored. The video's file path goes to EditVideoActivity under the videopath
        // extra.
        if (resultCode == RESULT_OK && requestCode == 3) {
            Uri selectedVideoUri = data.getData();
            String selectedVideoPath = getPathFromUri(selectedVideoUri);
            Intent newIntent = new Intent(MainActivity.this, EditVideoActivity.class);
            newIntent.putExtra("videopath", selectedVideoPath);
            startActivity(newIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first. The explicit start then always opens StartApps,
        // whatever lies below in the back stack.
        super.onBackPressed();
        startActivity(new Intent(MainActivity.this, StartApps.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads are set up only when AdHelper reports them enabled. The same check gates the
        // analytics calls on every tool click.
        if (AdHelper.isEnabled(getApplicationContext())) {
            AdManager.init(MainActivity.this);
        }

        titleText = findViewById(R.id.fonttxt);
        titleFont = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        titleText.setTypeface(titleFont);

        backButton = findViewById(R.id.Back);
        toolGrid = findViewById(R.id.Grid);

        // These five pieces are joined below in this order to form the ffmpeg URL: base, gallery
        // part, ffmpeg folder, version, suffix.
        galleryDir = Gallery_list.decodeString();
        baseUrl = VideoListFragment.getLabel();
        ffmpegDir = FileUtils.getFFmpegFolder();
        appVersion = Version.get();
        suffix = SuffixProvider.get();
        // Created once and handed to every download task, so all attempts report into the same
        // progress dialog.
        progressDialog = new ProgressDialog(this);
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_alert);
        // Non-cancelable, so the back key cannot close it; only the OK handler in
        // showNoInternetDialog does.
        noInternetDialog.setCancelable(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Labels and icons are parallel arrays. An entry's index is the position tested in the
        // click handler, so reordering one array means reordering the other and the position
        // checks.
        String[] toolNames = new String[]{"Converter", "Video Cutter", "Movie Maker", "Video to Audio", "Reverse Video", "Mute Video", "Slow Motion", "Fast Motion", "Mimicry"};
        GridAdapter adapter = new GridAdapter(this, toolNames,
                new int[]{R.drawable.converter, R.drawable.video_cutter,
                        R.drawable.movie_maker, R.drawable.video_to_audio,
                        R.drawable.reverse_video, R.drawable.mute_video,
                        R.drawable.slow_motion, R.drawable.fast_motion, R.drawable.mimicry
                });
        // Only x86 and ARMv7 set cpuAbi. For NONE it stays null and neither URL branch runs.
        CpuArch cpuArch = getCpuArch();
        switch (cpuArch) {
            case x86:
                cpuAbi = "x86";
                break;
            case ARMv7:
                cpuAbi = "armeabi-v7a";
                break;
            default:
                break;
        }

        // Internal files directory, passed to each download task both in its constructor and as
        // the second execute argument.
        filesDirPath = getFilesDir().toString();

        // Download location of the ffmpeg archive for the device ABI
        if (cpuAbi == "x86") {
            // No separator is added between the pieces, so any slashes must already be inside
            // them. An x86 device gets the five pieces followed by x86/ffmpeg.zip.
            ffmpegUrl = baseUrl + galleryDir + ffmpegDir + appVersion + suffix + "x86/ffmpeg.zip";
        }
        if (cpuAbi == "armeabi-v7a") {
            ffmpegUrl = baseUrl + galleryDir + ffmpegDir + appVersion + suffix + "armeabi-v7a/ffmpeg.zip";
        }
        // An existing binary whose hash matches no known build is deleted, so the missing-file
        // branch below fetches a new copy. The dismiss runs only when that delete fails.
        ffmpegFile = new File(FileUtils.getFFmpeg(this));
        if (ffmpegFile.exists() && isArchUnsupported() && !ffmpegFile.delete()) {
            noInternetDialog.dismiss();
        }
        // If the binary is absent, the download starts at once when online, and the no-internet
        // dialog appears when offline.
        if (!ffmpegFile.exists()) {
            if (isOnline(MainActivity.this)) {
                downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                downloadTask.execute(ffmpegUrl, filesDirPath);
            }
            else {
                showNoInternetDialog();
            }
        }
        toolGrid.setAdapter(adapter);
        toolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent;
                if (position == 0) {
                    selectedTool = 0;
                    if (AdHelper.isEnabled(getApplicationContext())) {

                        // Fabric.with runs on every click with both kits. Any exception is
                        // swallowed, so an analytics failure never stops the tool from opening.
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());

                            // The event is logged only after Fabric reports it is initialised, so
                            // Answers.getInstance is not used before setup.
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Converter"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    // All these tools open the same Gallery screen with no Intent extra. The
                    // selectedTool value set above is this class's only record of which tool was
                    // chosen.
                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else if (isOnline(MainActivity.this)) {
                        downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                        downloadTask.execute(ffmpegUrl, filesDirPath);
                    }
                    else {
                        showNoInternetDialog();
                    }
                }
                else if (position == 1) {
                    // Video Cutter, like the converter, goes to Gallery first rather than straight
                    // to EditVideoActivity.
                    selectedTool = 1;
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Video Cutter"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else if (isOnline(MainActivity.this)) {
                        downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                        downloadTask.execute(ffmpegUrl, filesDirPath);
                    }
                    else {
                        showNoInternetDialog();
                    }
                }
                else if (position == 2) {
                    // Movie Maker has no ffmpeg check here. It opens ImagePicker straight away and
                    // leaves selectedTool at its previous value.
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Movie Maker"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    intent = new Intent(MainActivity.this, ImagePicker.class);
                    MainActivity.this.startActivity(intent);
                }
                else if (position == 3) {
                    // Positions 3 to 8 repeat the converter's flow and differ only in the stored
                    // position and the event name.
                    selectedTool = 3;
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Video to Audio"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }

                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else if (isOnline(MainActivity.this)) {
                        downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                        downloadTask.execute(ffmpegUrl, filesDirPath);
                    }
                    else {
                        showNoInternetDialog();
                    }
                }
                else if (position == 4) {
                    selectedTool = 4;
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Reverse Video"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else if (isOnline(MainActivity.this)) {
                        downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                        downloadTask.execute(ffmpegUrl, filesDirPath);
                    }
                    else {
                        showNoInternetDialog();
                    }
                }
                else if (position == 5) {
                    selectedTool = 5;
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Mute Video"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else if (isOnline(MainActivity.this)) {
                        downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                        downloadTask.execute(ffmpegUrl, filesDirPath);
                    }
                    else {
                        showNoInternetDialog();
                    }
                }
                else if (position == 6) {
                    selectedTool = 6;
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Slow Motion"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else if (isOnline(MainActivity.this)) {
                        downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                        downloadTask.execute(ffmpegUrl, filesDirPath);
                    }
                    else {
                        showNoInternetDialog();
                    }
                }
                else if (position == 7) {
                    selectedTool = 7;
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Fast Motion"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else if (isOnline(MainActivity.this)) {
                        downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                        downloadTask.execute(ffmpegUrl, filesDirPath);
                    }
                    else {
                        showNoInternetDialog();
                    }
                }
                else if (position == 8) {
                    // Last grid entry. Its nested if inside else behaves the same as the else-if
                    // chains used for the other positions.
                    selectedTool = 8;
                    if (AdHelper.isEnabled(getApplicationContext())) {
                        try {
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.Crashlytics());
                            io.fabric.sdk.android.Fabric.with(MainActivity.this, new com.crashlytics.android.answers.Answers());
                            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                                com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent("Mimicry"));
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                    if (ffmpegFile.exists()) {
                        intent = new Intent(MainActivity.this, Gallery.class);
                        MainActivity.this.startActivity(intent);
                    }
                    else {
                        if (isOnline(MainActivity.this)) {
                            downloadTask = new FfmpegDownloadTask(progressDialog, zipName, filesDirPath);
                            downloadTask.execute(ffmpegUrl, filesDirPath);
                        }
                        else {
                            showNoInternetDialog();
                        }
                    }
                }
            }
        });
    }
}
