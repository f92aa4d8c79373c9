/*
 * Editor screen that loops the video named by the hosting activity's intent data in a screen-wide
 * square, and lets the user lay sticker and text views over it in a same-sized container. The
 * button handlers wired by the view injector add stickers, swap the single text sticker for a new
 * style, and invert colors. Posting switches every sticker to view mode, renders the container to
 * a PNG scaled to 720 pixels wide, and starts ReviewHootActivity with the video URI and overlay
 * path. Every child of the container is cast to StickerView, so only sticker views may be added to
 * it.
 */
package com.branelia.unseen.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.ReviewHootActivity;
import com.branelia.unseen.editor.views.StickerSquareView;
import com.branelia.unseen.editor.views.StickerTextView;
import com.branelia.unseen.editor.views.StickerView;
import com.branelia.unseen.util.DisplayMetricsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditorFragment extends Fragment {

    @InjectView(R.id.editor_container)
    protected RelativeLayout itemsContainer;
    @InjectView(R.id.editor_video_preview)
    protected VideoView videoPreviewView;

    /**
     * Passed to the activity's startActivityForResult, so the result arrives at the activity
     * rather than at this fragment.
     */
    public static int REVIEW_HOOT_REQUEST_CODE = 6;

    private StickerTextBuilder stickerTextBuilder;

    /**
     * The view must already be laid out, since a zero width or height makes createBitmap throw.
     * ARGB_8888 keeps transparency, so areas without stickers stay clear in the PNG.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_editor, container, false);
        // Injection has to come before the setup calls below, which read both injected fields.
        ButterKnife.inject(this, rootView);

        setupViewsSize();
        setupVideoPreviewView();
        stickerTextBuilder = new StickerTextBuilder();
        return rootView;
    }

    private void setupViewsSize() {
        int size = DisplayMetricsUtil.getScreenSize().x;
        itemsContainer.setLayoutParams(
                new RelativeLayout.LayoutParams(size, size));
        videoPreviewView.setLayoutParams(
                new RelativeLayout.LayoutParams(size, size));
    }

    private void setupVideoPreviewView() {
        videoPreviewView.setVideoURI(
                getActivity().getIntent().getData());
        videoPreviewView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Looping can only be set on the MediaPlayer, which exists once the video
                        // is prepared.
                        mp.setLooping(true);
                    }
                });
        videoPreviewView.start();
    }

    public void addStickerClicked() {
        StickerSquareView stickerSquareView = new StickerSquareView(
                getActivity());
        itemsContainer.addView(stickerSquareView);
        stickerSquareView.centerAndResizeView();
        stickerSquareView.requestFocus();
    }

    public void addTextClicked() {

        // Only one text sticker is kept. The first one found is removed, and its text moves to the
        // new view in the next style; if there was none, the new view gets an empty string.
        String currentText = removeTextView();

        StickerTextView newTextView = stickerTextBuilder.getRandomView(getActivity());

        itemsContainer.addView(newTextView);

        newTextView.centerAndResizeView();
        newTextView.setText(currentText);
        newTextView.requestFocus();
    }

    private String removeTextView(){
        String text = "";

        for (int index=0; index < itemsContainer.getChildCount(); index++) {
            // Stops after the first removal, so shifting child indices never cause a skip.
            StickerView stickerView = (StickerView) itemsContainer.getChildAt(index);
            if (stickerView instanceof StickerTextView) {
                itemsContainer.removeView(stickerView);
                text = ((StickerTextView)stickerView).getText();
                break;
            }
        }

        return text;
    }

    /**
     * If a sticker is in edit mode only it is inverted; with none selected, every sticker is
     * inverted.
     */
    public void invertColorClicked() {
        if (invertSelectedSticker())
            invertAll();
    }

    @Override
    public void onStart() {
        super.onStart();
        videoPreviewView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPreviewView.pause();
    }

    private boolean invertSelectedSticker() {
        for (int index=0; index < itemsContainer.getChildCount(); index++) {
            StickerView stickerView =
                    (StickerView)itemsContainer.getChildAt(index);
            // Returns false after inverting the first sticker in edit mode, and true when none is,
            // which tells the caller to invert all.
            if (stickerView.editMode) {
                stickerView.invertColor();
                return false;
            }
        }
        return true;
    }

    private void invertAll() {
        for (int index=0; index < itemsContainer.getChildCount(); index++) {
            StickerView stickerView =
                    (StickerView)itemsContainer.getChildAt(index);
            stickerView.invertColor();
        }
    }

    public String saveStickersOverlay(View v) {

        // Scales the overlay to 720 px wide. On a 1080 px screen the scale is about 0.667, so a
        // 1080x1080 container becomes 720x720.
        float scale = 720 / (float) DisplayMetricsUtil.getScreenSize().x;

        // Fixed name in app storage, so each post overwrites the previous overlay.
        File flickFile = new File(getActivity().getFilesDir().getAbsolutePath()
                + "/flick_overlay.png");

        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;

        Bitmap bitmapFromView = getBitmapFromView(v);

        bitmapFromView = Bitmap.createScaledBitmap(bitmapFromView,
                (int) (bitmapFromView.getWidth() * scale),
                (int) (bitmapFromView.getHeight() * scale),
                true);

        try {
            flickFile.createNewFile();
            bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmapFromView.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            fos = new FileOutputStream(flickFile);
            fos.write(bitmapdata);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned even when writing failed.
        return flickFile.getAbsolutePath();
    }

    public void editorPostClicked() {
        for (int i = 0; i<itemsContainer.getChildCount(); i++) {
            StickerView stickerView = (StickerView) itemsContainer.getChildAt(i);
            // Each sticker leaves edit mode and loses focus, and text stickers lose spell check,
            // before the container is rendered, so the overlay shows them in view mode.
            stickerView.setViewMode();
            stickerView.clearFocus();

            if (stickerView instanceof StickerTextView) {
                StickerTextView stickerTextView = (StickerTextView) stickerView;
                stickerTextView.disableSpellCheck();
            }
        }

        String flicksOverlayPath = saveStickersOverlay(itemsContainer);

        FragmentActivity activity = getActivity();

        Intent intent = new Intent(getActivity(), ReviewHootActivity.class);
        intent.setData(activity.getIntent().getData());
        intent.putExtra("flickOverlayPath", flicksOverlayPath);
        intent.putExtra("isFlick", true);

        getActivity().startActivityForResult(intent, REVIEW_HOOT_REQUEST_CODE);
    }
}
