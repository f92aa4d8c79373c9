/*
 * File and download helpers. fetchContents and fetchHootVideo read from the network on an
 * AsyncTask through downloadFile, which returns null on any failure. Results come back on the main
 * thread through the callback interfaces, with null mapped to onFailure. fetchHootVideo also
 * stores the video in the cache directory so later calls reuse it. The remaining methods check
 * external storage, find the public picture album and write a bitmap to a private temporary file.
 */
package com.branelia.unseen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.branelia.unseen.models.Hoot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class Files {

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Creates Pictures/Unseen if needed; the result of mkdirs is ignored, so the same File is
     * returned whether or not the directory was made.
     */
    public static File getAlbumStorageDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Unseen");
        file.mkdirs();
        return file;
    }

    public static void fetchContents(String mediaURL, final MediaDownloaderCallback callback) {
        AsyncTask<String, Void, byte[]> downloadTask = new AsyncTask<String, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(String... location) {
                return downloadFile(location[0]);
            }

            @Override
            protected void onPostExecute(byte[] contents) {
                if (contents == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(contents);
                }
            }
        };
        downloadTask.execute(mediaURL);
    }

    public interface MediaDownloaderCallback {
        void onSuccess(byte[] contents);
        void onFailure();
    }

    /**
     * Reads the whole response into memory. Any exception, from a malformed URL to a network
     * error, is printed and turns into a null return, which callers treat as failure.
     */
    private static byte[] downloadFile(String location) {
        byte[] contents = null;
        try {
            URL url = new URL(location);
            try (InputStream urlInput = url.openStream()) {
                contents = IOUtils.toByteArray(urlInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contents;
    }

    public static void fetchHootVideo(final Context context, Hoot hoot, final VideoDownloaderCallback callback) {
        AsyncTask<Hoot, Void, File> getVideoTask = new AsyncTask<Hoot, Void, File>() {
            @Override
            protected File doInBackground(Hoot... hoot) {
                Hoot hootWithVideo = hoot[0];
                File file = new File(context.getCacheDir(), hootWithVideo.getVideoFilePath());
                // An existing file at the hoot's video path is reused without a download, so only
                // the first call for each path uses the network.
                if (!file.exists()) {
                    byte[] videoData = downloadFile(hootWithVideo.media.videoURL);

                    // If the download failed, videoData is null and write throws; the catch
                    // deletes the partly written file and returns null, so onPostExecute calls
                    // onFailure.
                    try (FileOutputStream os = new FileOutputStream(file)) {
                        os.write(videoData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                        file = null;
                    }
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    callback.onFailure();
                } else {
                    // Passes the hoot given to fetchHootVideo; it is the same object that execute
                    // handed to doInBackground.
                    callback.onSuccess(hoot, file);
                }
            }
        };

        getVideoTask.execute(hoot);
    }

    public interface VideoDownloaderCallback {
        void onSuccess(Hoot hoot, File file);
        void onFailure();
    }

    public static String saveBitmapToTempFile(Context context, Bitmap bitmap) {
        String tmpFileName = "tmpFile" + new Date().getTime(); //add a time stamp so we can store multiple tmp files
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 95 in memory, then writes the bytes to the app's private
        // files; any I/O failure is rethrown unchecked.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
        byte[] bitmapData = bos.toByteArray();
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(tmpFileName, Context.MODE_PRIVATE);
            fos.write(bitmapData);
            fos.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // openFileOutput writes into getFilesDir, so this path names the file just written.
        File tmp = new File(context.getFilesDir(), tmpFileName);
        return tmp.getPath();
    }
}
