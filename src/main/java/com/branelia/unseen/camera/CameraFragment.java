package com.branelia.unseen.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branelia.unseen.R;
import com.branelia.unseen.enums.CaptureMode;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.services.flick.VideoExporter;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.branelia.unseen.views.DotsProgressBar;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * The camera screen: a live preview under a top bar, one label per capture mode and a shutter.
 * PHOTO takes a picture through ImageCaptureCallback, VIDEO records until the shutter is touched
 * again, FLICK records during five blinks, and TEXT takes typed text. Each result goes to the host
 * activity, which must implement CaptureListener. A chat (intent extra "isForChat") gets no TEXT
 * mode.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * How the host activity receives what was captured.
     */
    public interface CaptureListener {
        void photoTaken(Uri imageUri);

        void textWritten(String text);

        void videoExported(Uri videoUri);
    }

    @Inject UnseenLogger logger;

    private CaptureListener listener;
    private CaptureMode captureMode = CaptureMode.PHOTO;

    private SurfaceView cameraPreview;
    private View topBar;
    private View blinkView;
    private EditText textInput;
    private DotsProgressBar flickDots;
    private Button shutterButton;
    private LinearLayout modesLayout;

    /**
     * -1 when the device has no camera.
     */
    private int cameraId = -1;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean surfaceReady;
    private MediaRecorder recorder;
    private File recordingFile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (CaptureListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        InjectionModule.inject(this);

        cameraPreview = (SurfaceView) rootView.findViewById(R.id.camera_preview);
        topBar = rootView.findViewById(R.id.camera_top_bar);
        blinkView = rootView.findViewById(R.id.camera_blink);
        textInput = (EditText) rootView.findViewById(R.id.camera_text_input);
        flickDots = (DotsProgressBar) rootView.findViewById(R.id.camera_flick_dots);
        shutterButton = (Button) rootView.findViewById(R.id.camera_shutter_button);
        modesLayout = (LinearLayout) rootView.findViewById(R.id.camera_modes);

        cameraPreview.getHolder().addCallback(this);
        textInput.getLayoutParams().height = DisplayMetricsUtil.getScreenSize().x;
        recordingFile = new File(getActivity().getCacheDir(), "recording.mp4");
        if (Camera.getNumberOfCameras() > 0) {
            cameraId = 0;
        }

        shutterButton.setOnClickListener(new CameraButtonEventsListener(this));
        rootView.findViewById(R.id.camera_close_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        View switchButton = rootView.findViewById(R.id.camera_switch_button);
        switchButton.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        setupModes(getActivity().getIntent().getBooleanExtra("isForChat", false));
        return rootView;
    }

    /**
     * Adds one label per mode; touching a label selects its mode.
     */
    private void setupModes(boolean isForChat) {
        for (final CaptureMode mode : CaptureMode.values()) {
            if (isForChat && mode == CaptureMode.TEXT) {
                continue;
            }
            TextView label = new TextView(getActivity());
            label.setText(mode.getName());
            label.setTag(mode);
            int padding = DisplayMetricsUtil.dpToPx(12);
            label.setPadding(padding, padding, padding, padding);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMode(mode);
                }
            });
            modesLayout.addView(label);
        }
        selectMode(captureMode);
    }

    /**
     * Ignored while recording. TEXT shows the text field over the preview, FLICK the blink dots.
     */
    private void selectMode(CaptureMode mode) {
        if (recorder != null) {
            return;
        }
        captureMode = mode;
        for (int i = 0; i < modesLayout.getChildCount(); i++) {
            TextView label = (TextView) modesLayout.getChildAt(i);
            label.setTextColor(getResources().getColor(label.getTag() == mode
                    ? R.color.camera_mode_selected : R.color.camera_mode_unselected));
        }
        textInput.setVisibility(mode == CaptureMode.TEXT ? View.VISIBLE : View.GONE);
        flickDots.setVisibility(mode == CaptureMode.FLICK ? View.VISIBLE : View.GONE);
        flickDots.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            releaseRecorder();
            shutterButton.setText(R.string.camera_shoot);
        }
        releaseCamera();
    }

    /**
     * Opens the chosen camera with ProperCamera's sizes, turns its preview upright for a portrait
     * screen and makes the preview as tall as the picture's aspect ratio asks for the screen
     * width.
     */
    private void openCamera() {
        if (cameraId < 0) {
            return;
        }
        camera = Camera.open(cameraId);
        new ProperCamera(camera).calibrateSizes(logger);
        previewSize = camera.getParameters().getPreviewSize();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation) % 360 : info.orientation);

        int width = DisplayMetricsUtil.getScreenSize().x;
        cameraPreview.getLayoutParams().height = width * previewSize.width / previewSize.height;
        cameraPreview.requestLayout();

        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(cameraPreview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            logger.logException(e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void switchCamera() {
        if (recorder != null) {
            return;
        }
        releaseCamera();
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        openCamera();
    }

    private boolean isFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * The shutter: acts on the current mode.
     */
    void takeMedia() {
        switch (captureMode) {
            case PHOTO:
                if (camera != null) {
                    camera.takePicture(null, null,
                            new ImageCaptureCallback(this, getActivity(), cameraId));
                }
                break;
            case TEXT:
                String text = textInput.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.we_cant_read_your_mind,
                            Toast.LENGTH_SHORT).show();
                } else {
                    listener.textWritten(text);
                }
                break;
            case VIDEO:
                if (recorder == null) {
                    if (startRecording()) {
                        shutterButton.setText(R.string.camera_stop);
                    }
                } else {
                    shutterButton.setText(R.string.camera_shoot);
                    stopRecordingAndExport();
                }
                break;
            case FLICK:
                if (recorder == null && startRecording()) {
                    recordFlick();
                }
                break;
        }
    }

    /**
     * Blinks five times over the preview, filling one dot a blink, and stops the recording when
     * the last blink has faded.
     */
    private void recordFlick() {
        blinkView.setVisibility(View.VISIBLE);
        new BlinkAnimation(blinkView).play(new BlinkAnimation.Listener() {
            @Override
            public void onUpdate(int progress) {
                flickDots.update(progress);
                if (progress == 5) {
                    blinkView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            blinkView.setVisibility(View.INVISIBLE);
                            if (recorder != null) {
                                stopRecordingAndExport();
                            }
                        }
                    }, 250);
                }
            }
        });
    }

    /**
     * Records sound and the camera at its preview size into the recording file, tagged with the
     * sensor's rotation. Returns false when the recorder could not start.
     */
    private boolean startRecording() {
        if (camera == null) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoSize(previewSize.width, previewSize.height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOrientationHint(info.orientation);
        recorder.setOutputFile(recordingFile.getAbsolutePath());
        recorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            logger.logException(e);
            releaseRecorder();
            return false;
        }
    }

    private void releaseRecorder() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            logger.logException(e);
        }
        recorder.release();
        recorder = null;
        camera.lock();
    }

    /**
     * Exports the recording as a square video (VIDEO) or a flick (FLICK), cropped below the top
     * bar, and hands the result to the host. The shutter is off meanwhile.
     */
    private void stopRecordingAndExport() {
        releaseRecorder();
        flickDots.reset();
        shutterButton.setEnabled(false);

        // The upright video is as tall as the preview size is wide.
        int barHeight = (int) (getTopBarHeight()
                * ((float) previewSize.width / (float) cameraPreview.getHeight()));

        VideoExporter.Callback callback = new VideoExporter.Callback() {
            @Override
            public void success(String resultPath) {
                if (isAdded()) {
                    shutterButton.setEnabled(true);
                    listener.videoExported(Uri.fromFile(new File(resultPath)));
                }
            }

            @Override
            public void failure(String error) {
                logger.log(error);
                if (isAdded()) {
                    shutterButton.setEnabled(true);
                    Toast.makeText(getActivity(), R.string.oops_lets_try_that_again,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };

        VideoExporter exporter = new VideoExporter(getActivity());
        if (captureMode == CaptureMode.FLICK) {
            exporter.exportFlick(recordingFile.getAbsolutePath(), isFrontCamera() ? 1 : 0,
                    barHeight, callback);
        } else {
            exporter.exportSquareVideo(recordingFile.getAbsolutePath(), barHeight, callback);
        }
    }

    /**
     * Called by ImageCaptureCallback with the saved square photo. No photo editor is on the
     * class path, so the photo goes straight on to the host. The preview, which stops with each
     * picture, starts again.
     */
    void presentAviary(Uri imageUri) {
        if (camera != null && surfaceReady) {
            camera.startPreview();
        }
        listener.photoTaken(imageUri);
    }

    /**
     * Height of the top bar that covers the top of the preview, in preview pixels.
     */
    int getTopBarHeight() {
        return topBar.getHeight();
    }

    View getCameraPreview() {
        return cameraPreview;
    }
}
