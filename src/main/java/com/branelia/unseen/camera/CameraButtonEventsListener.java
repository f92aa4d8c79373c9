/*
 * Forwards every click on the view it is attached to the camera fragment's takeMedia, ignoring
 * which view was clicked.
 */
package com.branelia.unseen.camera;

import android.view.View;

class CameraButtonEventsListener implements View.OnClickListener {

    private CameraFragment cameraFragment;

    public CameraButtonEventsListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public void onClick(View v) {
        cameraFragment.takeMedia();
    }
}
