/*
 * Downloads a zip archive from a URL into a folder on a background thread and shows percent
 * progress in a horizontal progress dialog. It then unpacks the archive next to the download and
 * marks its "ffmpeg" entry executable. onPreExecute sets up and shows the dialog, doInBackground
 * passes its two string arguments to runDownload, which streams the body to "file.zip", and
 * onPostExecute hands the result to onDownloadFinished. That step dismisses the dialog, unzips
 * only when the byte counts agree, and shows a toast otherwise. The folder passed to execute must
 * match the constructor's destDir, because the download writes into the first and the unzip reads
 * from the second.
 */
package melvovia.edotor.allin.one;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FfmpegDownloadTask extends AsyncTask {
    /**
     * Static, so every instance updates the dialog of the most recently constructed task; get()
     * returns null once that dialog has been collected.
     */
    private static WeakReference<ProgressDialog> progressDialogRef;
    String url;
    String destDir;
    /**
     * Running total of bytes written by the read loop, compared with totalLength in
     * onDownloadFinished to decide whether the archive is complete.
     */
    long downloadedBytes = 0;
    /**
     * Content length reported by the server, or -1 when none was given; set on the background
     * thread and read after the download on the UI thread.
     */
    private long totalLength;

    public FfmpegDownloadTask(ProgressDialog progressDialog, String url, String destDir) {
        progressDialogRef = new WeakReference<>(progressDialog);
        this.url = url;
        this.destDir = destDir;
    }

    /** Returns false when the download broke off; a length of -1 means the server gave none. */
    private boolean downloadFile(String urlStr, File destDir) {
        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            // The length comes from this connection, while the body is read through
            // url.openStream(), which opens its own connection.
            totalLength = connection.getContentLength();
            try (DataInputStream input = new DataInputStream(url.openStream());
                 DataOutputStream output = new DataOutputStream(new FileOutputStream(destDir + "/file.zip"))) {

                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) != -1) {
                    downloadedBytes += bytesRead;
                    // Progress is shown only when the length is known: with 512,000 of 1,024,000
                    // bytes read, (512000*100)/1024000 gives 50; multiplying before dividing in
                    // long arithmetic keeps integer division from rounding small fractions to 0.
                    if (totalLength > 0) {
                        progressDialogRef.get().setProgress((int) ((downloadedBytes * 100) / totalLength));
                    }
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
            }
            return true;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Extracts every entry into the zip's own parent folder and returns false on the first I/O
     * error.
     */
    private boolean unzipFile(String zipFilePath) {
        try (FileInputStream fileInputStream = new FileInputStream(zipFilePath)) {
            String destDirPath = new File(zipFilePath).getParentFile().getPath();
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            int count;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                File file = new File(destDirPath + "/" + zipEntryName);
                // skip entries whose path would leave the target folder
                if (!file.getCanonicalPath().startsWith(new File(destDirPath).getCanonicalPath() + File.separator)) {
                    // The separator appended to the canonical root keeps a sibling such as "dest2"
                    // from passing a prefix test against "dest"; a rejected entry is skipped and
                    // the rest are still extracted.
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    file = new File(destDirPath + "/" + zipEntryName);
                    file.mkdirs();
                } else {
                    // A file entry needs its parent folders to exist, which only an earlier
                    // directory entry provides; otherwise opening the output throws and the whole
                    // unpack returns false. read returns -1 at the end of each entry, so this loop
                    // copies only the current one.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(destDirPath + "/" + zipEntryName)) {
                        while ((count = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    }
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
            // true is returned whether or not an "ffmpeg" entry was extracted or setExecutable
            // succeeded.
            File ffmpegFile = new File(destDirPath + "/ffmpeg");
            if (!ffmpegFile.canExecute()) {
                ffmpegFile.setExecutable(true);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Expects the URL and then the destination folder; it returns the URL on success and null on
     * failure so onDownloadFinished can tell them apart.
     */
    protected String runDownload(String... urls) {
        String urlStr = urls[0];
        File destDir = new File(urls[1]);
        return downloadFile(urlStr,destDir) ? urlStr : null;
    }

    /** result is null when the download broke off; a failed download or unpack is told to the user. */
    protected void onDownloadFinished(String result) {
        try {
            progressDialogRef.get().dismiss();
            boolean installed = false;
            // Example: with totalLength 1,024,000, a stream that ended cleanly at 1,000,000 bytes
            // skips the unzip and shows the toast. A length of -1 accepts any nonzero byte count,
            // and zero bytes always counts as a failure.
            if (result != null && totalLength != 0 && downloadedBytes !=0) {
                if (totalLength == downloadedBytes || totalLength < 0) {
                    Log.e("TAG ::", destDir);
                    installed = unzipFile(destDir + "/file.zip");

                }
            }
            if (!installed) {
                Toast.makeText(progressDialogRef.get().getContext(), "The download failed. Please try again.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            // An exception here, including one from a null dialog reference, is printed and no
            // toast is shown.
            exception.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The arguments come from execute, not from the fields, so execute must receive exactly
        // two Strings: the URL and then the folder.
        return runDownload((String) objects[0], (String) objects[1]);
    }

    @Override
    protected void onPostExecute(Object o) {
        onDownloadFinished((String) o);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. A max of 100 matches the percentage
        // computed in downloadFile, and the dialog cannot be dismissed by the user mid-download.
        progressDialogRef.get().setMessage("One Time Downloading file. Please wait...");
        progressDialogRef.get().setIndeterminate(false);
        progressDialogRef.get().setMax(100);
        progressDialogRef.get().setCancelable(false);
        progressDialogRef.get().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialogRef.get().show();
    }
}
