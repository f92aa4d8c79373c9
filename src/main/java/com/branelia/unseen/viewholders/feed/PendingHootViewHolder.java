/*
 * Shows a hoot that is still uploading, using the image file stored on the device instead of a
 * URL. setValues lets the parent record the hoot, casts it to PendingHoot and loads the file into
 * a square image view with a placeholder. Unlike the failed-hoot holder, it has no retry action
 * and no injected service.
 */
package com.branelia.unseen.viewholders.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.HootArrayListAdapter;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.PendingHoot;
import com.branelia.unseen.viewholders.HootViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PendingHootViewHolder extends HootViewHolder {

    @InjectView(R.id.cell_hoot_image) ImageView imageView;

    private HootArrayListAdapter adapter;

    public PendingHootViewHolder(FeedListener listener, HootArrayListAdapter adapter, View view) {
        super(listener);

        ButterKnife.inject(this, view);
        this.adapter = adapter;
    }

    @Override
    public void setValues(String feedTitle, Hoot hoot, int position) {
        super.setValues(feedTitle, hoot, position);

        // A plain Hoot handed to this holder throws ClassCastException here.
        PendingHoot pendingHoot = (PendingHoot) hoot;
        File imageFile = new File(pendingHoot.getImagePath());
        // Both sides of the resize use size.x, so the image is square.
        Picasso.with(adapter.getContext())
                .load(imageFile)
                .resize(size.x, size.x)
                .placeholder(R.drawable.hoot_placeholder)
                .into(imageView);
    }
}
