/*
 * Renders a published image hoot in the feed. It binds its views, gives the toolbar the hosting
 * activity, and in setValues renders the toolbar for the hoot and loads the remote image into a
 * square view. Taps on the image and taps on the toolbar both open the hoot's detail view through
 * the adapter.
 */
package com.branelia.unseen.viewholders.feed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.HootArrayListAdapter;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.toolbar.Toolbar;
import com.branelia.unseen.viewholders.HootViewHolder;
import com.squareup.picasso.Picasso;

public class ImageHootViewHolder extends HootViewHolder {

    @InjectView(R.id.cell_hoot_image) ImageView imageView;
    @InjectView(R.id.toolbar) Toolbar toolbar;

    private HootArrayListAdapter adapter;

    public ImageHootViewHolder(FeedListener listener, HootArrayListAdapter adapter, View view) {
        super(listener);

        // Binding must come first, because toolbar is null until ButterKnife fills it and the next
        // line uses it.
        ButterKnife.inject(this, view);
        // The adapter's context is cast to Activity, so this holder only works inside an adapter
        // built with an activity context.
        toolbar.setActivity((Activity)adapter.getContext());

        this.adapter = adapter;
    }

    @OnClick(R.id.cell_hoot_image) public void onImageClick() {
        // Opens the detail view for the hoot passed to the last setValues call, so a reused holder
        // always opens its current row.
        adapter.presentHootDetailView(hoot);
    }

    @OnClick(R.id.toolbar) public void onClick() {
        adapter.presentHootDetailView(hoot);
    }

    @Override
    public void setValues(String feedTitle, Hoot hoot, int position) {
        super.setValues(feedTitle, hoot, position);

        toolbar.renderWithHoot(hoot, adapter);
        // The image loads from hoot.imageURL at a size of size.x by size.x, with the placeholder
        // drawable shown until it arrives.
        Picasso.with(adapter.getContext())
                .load(hoot.imageURL)
                .resize(size.x, size.x)
                .placeholder(R.drawable.hoot_placeholder)
                .into(imageView);
    }
}
