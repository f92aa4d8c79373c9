/*
 * Holds the name text view of a live feed row, bound once from the given view at construction and
 * public so callers can fill it.
 */
package com.branelia.unseen.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;

public class LiveFeedViewHolder {

    @InjectView(R.id.cell_live_feed_name) public TextView name;

    public LiveFeedViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
