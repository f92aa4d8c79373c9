/*
 * Holds one school cover cell: the constructor binds the image and name views of the inflated cell
 * through ButterKnife, and render fills them from a School, loading its image with Picasso into an
 * 80 dp square and showing its short name.
 */
package com.branelia.unseen.viewholders.browse;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.models.School;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.squareup.picasso.Picasso;

public class BrowseCoverViewHolder {

    @InjectView(R.id.cell_schools_coverflow_image) protected ImageView imageView;
    @InjectView(R.id.cell_schools_coverflow_name) protected TextView nameTextView;

    public BrowseCoverViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public void render(Context context, School school) {
        // The placeholder shows until the image loads; both sides are resized to 80 dp converted
        // to pixels for this screen.
        Picasso.with(context)
                .load(school.imageUrl)
                .placeholder(R.drawable.hoot_placeholder)
                .resize(DisplayMetricsUtil.dpToPx(80), DisplayMetricsUtil.dpToPx(80))
                .into(imageView);

        nameTextView.setText(school.getShortName());
    }
}
