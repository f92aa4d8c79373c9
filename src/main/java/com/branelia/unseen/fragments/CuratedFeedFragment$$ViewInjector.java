/*
 * Finds the curated feed's list, title, refresh layout and blank-state image in the source, stores
 * them on the target, and wires the navigate-to-feed button to navigateToMainFeed. reset nulls the
 * four view fields, while the click listener stays on the button view.
 */
package com.branelia.unseen.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;
import com.branelia.unseen.views.AspectRatioImageView;
import com.branelia.unseen.views.HootListView;

/**
 * Binds the fragment's views and its navigate-to-feed click listener.
 */
public class CuratedFeedFragment$$ViewInjector<T extends CuratedFeedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_hoot_list_view, "field 'hootListView'");
    target.hootListView = finder.castView(view, R.id.feed_hoot_list_view, "field 'hootListView'");
    view = finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'");
    target.feedTitle = finder.castView(view, R.id.feed_title, "field 'feedTitle'");
    view = finder.findRequiredView(source, R.id.feed_swipe_refresh_layout, "field 'swipeRefreshControl'");
    target.swipeRefreshControl = finder.castView(view, R.id.feed_swipe_refresh_layout, "field 'swipeRefreshControl'");
    view = finder.findRequiredView(source, R.id.feed_blank_state, "field 'blankStateView'");
    target.blankStateView = finder.castView(view, R.id.feed_blank_state, "field 'blankStateView'");
    // This view is not kept in a field; it is looked up only to attach the listener, and
    // findRequiredView fails if the id is absent.
    view = finder.findRequiredView(source, R.id.curated_feed_navigate_to_feed, "method 'navigateToMainFeed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.navigateToMainFeed();
        }
      });
  }

  /**
   * CuratedFeedFragment calls this from onDestroyView, and its feed callbacks check these fields
   * for null to tell that the views are gone.
   */
  @Override public void reset(T target) {
    target.hootListView = null;
    target.feedTitle = null;
    target.swipeRefreshControl = null;
    target.blankStateView = null;
  }
}
