package com.branelia.unseen.camera;

import android.hardware.Camera;

import com.branelia.unseen.services.log.UnseenLogger;

import java.util.List;

/**
 * Chooses a picture size and a preview size of matching aspect ratio, then applies both to the
 * camera.
 */
public class ProperCamera {

    private Camera camera;
    private Camera.Size optimalPreviewSize;
    private Camera.Size optimalPictureSize;

    /**
     * Target picture height in pixels.
     */
    private int minHeight = 1024;

    public ProperCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Preference order is an exact 1024 height, then the smallest height above 1024, else the
     * largest. With heights 720, 1536, 1080, 1200 in that order, 1080 wins. A size is taken only
     * when a matching preview exists. The fields are never reset, so a second call starts from the
     * last choice.
     */
    public void calibrateSizes(UnseenLogger logger) {

        Camera.Parameters params = camera.getParameters();

        for (Camera.Size size : params.getSupportedPictureSizes()) {
            // Always select our desired height
            if (size.height == minHeight) {
                trySetOptimalSizes(size);
            }
            // If we have not selected a size yet just try the one available
            else if (optimalPictureSize == null) {
                trySetOptimalSizes(size);
            }
            // If we have not selected a height equal to our min,
            // select the smallest size that has a larger height
            else if (optimalPictureSize.height > minHeight) {
                if (size.height > minHeight &&
                        size.height < optimalPictureSize.height) {
                    trySetOptimalSizes(size);
                }
            }
            // Last fallback, pick the largest size
            else if (optimalPictureSize.height < minHeight && size.height > optimalPictureSize.height) {
                trySetOptimalSizes(size);
            }
        }

        logger.log("Optimal picture size: " +
                optimalPictureSize.width + ", " +
                optimalPictureSize.height);
        logger.log("Optimal preview size: " +
                optimalPreviewSize.width + ", " +
                optimalPreviewSize.height);

        params.setPictureSize(optimalPictureSize.width,
                optimalPictureSize.height);
        params.setPreviewSize(optimalPreviewSize.width,
                optimalPreviewSize.height);
        camera.setParameters(params);
    }

    /**
     * Picture and preview sizes always change together, keeping their aspect ratios matched.
     */
    private void trySetOptimalSizes(Camera.Size pictureSize) {
        Camera.Size previewSize = getOptimalPreviewSize(
                camera.getParameters().getSupportedPreviewSizes(), pictureSize);

        //If we didn't find a valid preview don't try to use a picture either.
        if (previewSize != null) {
            optimalPictureSize = pictureSize;
            optimalPreviewSize = previewSize;
        }
    }

    /**
     * Returns the tallest size whose width/height ratio is within 0.01 of the picture's, or null
     * when none is. A 1920x1080 picture (1.778) matches 1280x720 but not 1024x768 (1.333).
     */
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, Camera.Size pictureSize) {
        final double ASPECT_TOLERANCE = 0.01;
        double targetRatio = (double) pictureSize.width / pictureSize.height;

        Camera.Size optimalSize = null;

        for (Camera.Size size : sizes) {
            // Get aspect ratio
            double ratio = (double) size.width / size.height;

            // Skip sizes whose aspect ratio doesn't match the picture
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;

            // Pick the largest size we find
            if (optimalSize == null) {
                optimalSize = size;
            } else if (optimalSize.height < size.height) {
                optimalSize = size;
            }
        }

        return optimalSize;
    }
}
