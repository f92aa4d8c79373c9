/*
 * Previews a text post over a random background and turns it into an image. The text comes from
 * the host activity's intent, and each tap on the background button picks another background.
 * Posting renders the text view over the button's bitmap into a square image, saves it to a temp
 * file and starts ReviewHootActivity with that file and the caption.
 */
package com.branelia.unseen.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.ReviewHootActivity;
import com.branelia.unseen.enums.TextHootBackground;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.branelia.unseen.util.Files;
import com.branelia.unseen.util.TextHootBackgroundSelector;

public class TextPreviewFragment extends Fragment {
    /**
     * Passed to startActivityForResult on the host activity, so the review result returns to the
     * activity rather than to this fragment.
     */
    public static int REVIEW_REQUEST_CODE = 1;

    RelativeLayout imageContainer;
    ImageButton imageButton;
    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_preview, container, false);
        // Views are bound first because the sizing and text setup below use the bound fields.
        injectObjects(rootView);

        adjustLayoutHeight();
        setupTextAndBackground();

        return rootView;
    }

    private void setupTextAndBackground(){
        // Expects the host activity's intent to carry a text extra.
        textView.setText(getActivity().getIntent().getExtras().getString("text"));
        getRandomBackgroundImage();
    }

    private void injectObjects(View view) {
        ButterKnife.inject(this, view);
    }

    private void adjustLayoutHeight() {
        // Height is set to the screen width, which makes the preview square and matches the size
        // combineImages draws.
        imageContainer.getLayoutParams().height = DisplayMetricsUtil.getScreenSize().x;
    }

    public void onBgButtonClicked(ImageButton b) {
        getRandomBackgroundImage();
    }

    private void getRandomBackgroundImage(){
        TextHootBackground background = TextHootBackgroundSelector.selectNextRandomBackground();
        imageButton.setImageResource(background.getDrawable());
        textView.setTextColor(background.getTextColor());
    }

    public void onPostClicked(){

        Bitmap textBitmap = getBitmapCache(textView);

        // The background bitmap still backs the button's image, so unlike the two new bitmaps it
        // is not recycled.
        BitmapDrawable imageButtonDrawable = (BitmapDrawable) imageButton.getDrawable();
        Bitmap bm = imageButtonDrawable.getBitmap();
        Bitmap comboBitmap = combineImages(bm, textBitmap);
        String uri = Files.saveBitmapToTempFile(getActivity(), comboBitmap);

        // Recycling comes only after the file is written, because saving reads comboBitmap.
        textBitmap.recycle();
        comboBitmap.recycle();

        Intent reviewActivity = new Intent(this.getActivity(), ReviewHootActivity.class);
        reviewActivity.setData(Uri.parse(uri));
        reviewActivity.putExtra("caption", textView.getText().toString());
        getActivity().startActivityForResult(reviewActivity ,REVIEW_REQUEST_CODE);
    }

    public void onCloseClicked(){
        this.getActivity().finish();
    }

    public Bitmap combineImages(Bitmap background, Bitmap foreground) {
        int width = DisplayMetricsUtil.getScreenSize().x;
        int height = DisplayMetricsUtil.getScreenSize().x;
        // Both sides use the screen width, so on a 1080-pixel-wide screen the output is 1080 by
        // 1080 in 16-bit ARGB_4444.
        Bitmap combined = Bitmap.createBitmap(width , height, Bitmap.Config.ARGB_4444); // this creates a MUTABLE bitmap
        Canvas comboImage = new Canvas(combined);
        // The background is stretched to fill the square, while the text bitmap is drawn at its
        // own size from the top-left corner.
        background = Bitmap.createScaledBitmap(background, width, height, true);
        comboImage.drawBitmap(background, 0, 0, null);
        comboImage.drawBitmap(foreground, 0, 0, null);
        return combined;
    }

    private Bitmap getBitmapCache(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // A copy is taken because the drawing cache belongs to the view and may be discarded once
        // caching is turned off on the next line.
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false); // clear drawing cache
        return b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
