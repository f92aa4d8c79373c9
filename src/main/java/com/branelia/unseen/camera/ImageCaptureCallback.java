/*
 * Turns a captured JPEG into a square photo cropped below the screen's top bar and passes it to
 * the camera fragment. onPictureTaken decodes the bytes and rotates them by the orientation of the
 * camera ID given at construction. It flips front-camera output, crops a width-by-width square,
 * writes it to the album directory and hands the path to presentAviary.
 */
package com.branelia.unseen.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.Toast;

import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.util.Files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

public class ImageCaptureCallback implements Camera.PictureCallback {

    @Inject UnseenLogger logger;

    private int cameraID;
    private final CameraFragment cameraFragment;
    private final Context context;

    public ImageCaptureCallback(CameraFragment cameraFragment,
                                Context context, int cameraID) {
        this.cameraFragment = cameraFragment;
        this.context = context;
        this.cameraID = cameraID;
        // Must stay in the constructor so logger is set before the camera delivers a picture.
        InjectionModule.inject(this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Without writable storage the picture is dropped after logging, and the fragment is not
        // notified.
        if (!Files.isExternalStorageWritable()) {
            logger.logException(
                    new RuntimeException("Can't write to external storage."));
        } else {
            try {
                Bitmap raw = BitmapFactory.decodeByteArray(data, 0, data.length);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraID, info);

                Matrix matrix = new Matrix();
                matrix.postRotate(info.orientation);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // preScale applies the vertical flip to the unrotated image, before the
                    // postRotate above.
                    matrix.preScale(1.0f, -1.0f);
                }
                Bitmap rotated = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(),
                        raw.getHeight(), matrix, true);

                int y = calculateTopBarOffset(rotated);

                // Keeps the square crop inside the bitmap. For a 1536x2048 rotated image with y =
                // 600, 600 + 1536 exceeds 2048, so y becomes 512.
                if (rotated.getWidth() + y > rotated.getHeight()) {
                    logger.logKey("Raw Image Dimensions",
                            "w: " + raw.getWidth() + "h: " + raw.getHeight());
                    logger.logKey("Calculated Y", "Calculated Y: " + y);
                    y = rotated.getHeight() - rotated.getWidth();
                    logger.logKey("NewY ", "" + y);
                }

                Bitmap cropped = Bitmap.createBitmap(rotated, 0, y,
                        rotated.getWidth(), rotated.getWidth());

                File jpgFile = saveBitmapFile(cropped);

                cameraFragment.presentAviary(
                        Uri.parse(jpgFile.getAbsolutePath()));

            } catch (OutOfMemoryError e) {
                // Only running out of memory is caught here; the user is told and nothing is
                // saved.
                Toast.makeText(context,
                        "Oops, your device ran out of memory, try reopening " +
                        "the app.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Converts the top bar height from preview pixels to picture pixels. A 100 px bar over a 1000
     * px tall preview, with a 2000 px tall image, gives 200.
     */
    private int calculateTopBarOffset(Bitmap rotated) {
        return (int) (cameraFragment.getTopBarHeight() *
                ((float) rotated.getHeight() /
                        (float) cameraFragment.getCameraPreview().getHeight()));
    }

    /**
     * A random UUID name keeps captures from overwriting each other. On an I/O error the trace is
     * printed and the path is still returned.
     */
    private File saveBitmapFile(Bitmap bitmap) {
        String filename = UUID.randomUUID().toString() + ".jpg";
        File jpgFile = new File(Files.getAlbumStorageDir(), filename);
        try {
            FileOutputStream outputStream = new FileOutputStream(jpgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    50, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jpgFile;
    }

}
