/*
 * Shows a hoot whose upload failed, loading its image from a file on the device and offering a
 * retry. The constructor binds the views through ButterKnife and then fills hootUploaderService
 * through the injection module. setValues lets the parent record the hoot, then draws the pending
 * image. Tapping the retry layout hands the currently bound hoot back to the uploader service.
 */
package com.branelia.unseen.viewholders.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.HootArrayListAdapter;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.PendingHoot;
import com.branelia.unseen.services.HootUploaderService;
import com.branelia.unseen.viewholders.HootViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

public class FailedHootViewHolder extends HootViewHolder {

    @Inject HootUploaderService hootUploaderService;

    @InjectView(R.id.cell_hoot_image) ImageView imageView;

    private final HootArrayListAdapter adapter;

    public FailedHootViewHolder(FeedListener listener, HootArrayListAdapter adapter, View view) {
        super(listener);

        // Views must be bound before any setValues call, because imageView is used there.
        ButterKnife.inject(this, view);
        InjectionModule.inject(this);

        this.adapter = adapter;
    }

    @Override
    public void setValues(String feedTitle, Hoot hoot, int position) {
        super.setValues(feedTitle, hoot, position);

        // The adapter must hand only PendingHoot instances to this holder; a plain Hoot throws
        // ClassCastException here.
        PendingHoot pendingHoot = (PendingHoot) hoot;
        File imageFile = new File(pendingHoot.getImagePath());
        // The image is drawn as a square, with size.x from the parent used for both width and
        // height, and the placeholder drawable shows while the file loads.
        Picasso.with(adapter.getContext())
                .load(imageFile)
                .resize(size.x, size.x)
                .placeholder(R.drawable.hoot_placeholder)
                .into(imageView);
    }

    @OnClick(R.id.cell_failed_retry_layout)
    protected void onTapToRetry() {
        // hoot is the one passed to the last setValues call, and the cast needs it to be a
        // PendingHoot.
        hootUploaderService.retry((PendingHoot) hoot);
    }
}
