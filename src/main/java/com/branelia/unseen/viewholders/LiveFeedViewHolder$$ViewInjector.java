/*
 * Binds the single name text view of a live feed row into a LiveFeedViewHolder, failing if the id
 * is absent, and reset sets it back to null.
 */
package com.branelia.unseen.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class LiveFeedViewHolder$$ViewInjector<T extends LiveFeedViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_live_feed_name, "field 'name'");
    target.name = finder.castView(view, R.id.cell_live_feed_name, "field 'name'");
  }

  @Override public void reset(T target) {
    target.name = null;
  }
}
