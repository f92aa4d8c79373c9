/*
 * Binds the feed layout's views to FeedFragment's fields and wires its click handlers. inject
 * looks up each id in source through the finder and casts the view, and reset later nulls the
 * fields that inject set. Zoom-out and zoom-in share one handler, zoomClicked, which receives the
 * clicked button. The back button calls backButtonClicked and the title button calls titleClicked.
 */
package com.branelia.unseen.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;
import com.branelia.unseen.views.AspectRatioImageView;
import com.branelia.unseen.views.FilterView;
import com.branelia.unseen.views.HootListView;
import com.branelia.unseen.views.SchoolNotAvailableLayout;

public class FeedFragment$$ViewInjector<T extends com.branelia.unseen.fragments.FeedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from source, and the description string names
    // the field or method in that error, so every id below must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.feed_hoot_list_view, "field 'hootListView'");
    target.hootListView = finder.<HootListView>castView(view, R.id.feed_hoot_list_view, "field 'hootListView'");
    view = finder.findRequiredView(source, R.id.feed_blank_state, "field 'blankStateView'");
    target.blankStateView = finder.<AspectRatioImageView>castView(view, R.id.feed_blank_state, "field 'blankStateView'");
    view = finder.findRequiredView(source, R.id.feed_waiting_view, "field 'waitingView'");
    target.waitingView = finder.<SchoolNotAvailableLayout>castView(view, R.id.feed_waiting_view, "field 'waitingView'");
    view = finder.findRequiredView(source, R.id.feed_swipe_refresh_layout, "field 'swipeRefreshControl'");
    target.swipeRefreshControl = finder.<SwipeRefreshLayout>castView(view, R.id.feed_swipe_refresh_layout, "field 'swipeRefreshControl'");
    view = finder.findRequiredView(source, R.id.feed_zoom_out_button, "field 'zoomOutButton' and method 'zoomClicked'");
    target.zoomOutButton = finder.<Button>castView(view, R.id.feed_zoom_out_button, "field 'zoomOutButton'");
    // Clicks go through DebouncingOnClickListener, which ignores a rapid repeat click instead of
    // calling the handler again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // castParam casts the clicked view to Button for zoomClicked's first parameter;
          // FeedFragment tells the two buttons apart by comparing it with zoomOutButton.
          target.zoomClicked(
            finder.<android.widget.Button>castParam(p0, "doClick", 0, "zoomClicked", 0)
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.feed_zoom_in_button, "field 'zoomInButton' and method 'zoomClicked'");
    target.zoomInButton = finder.<Button>castView(view, R.id.feed_zoom_in_button, "field 'zoomInButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.zoomClicked(
            finder.<android.widget.Button>castParam(p0, "doClick", 0, "zoomClicked", 0)
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.feed_back_button, "field 'backButton' and method 'backButtonClicked'");
    target.backButton = finder.<ImageButton>castView(view, R.id.feed_back_button, "field 'backButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backButtonClicked();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.feed_title, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.feed_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.feed_filter_name, "field 'filterName'");
    target.filterName = finder.<TextView>castView(view, R.id.feed_filter_name, "field 'filterName'");
    view = finder.findRequiredView(source, R.id.feed_filter_view, "field 'filterView'");
    target.filterView = finder.<FilterView>castView(view, R.id.feed_filter_view, "field 'filterView'");
    // The title button gets only a click handler and no field, which is why reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.feed_title_button, "method 'titleClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titleClicked();
        }
      }
    );
  }

  /**
   * Nulls each of the ten fields inject assigned; after this the fragment's view fields are null,
   * which is why touchedTabOnFirstFragment checks hootListView before using it.
   */
  @Override public void reset(T target) {
    target.hootListView = null;
    target.blankStateView = null;
    target.waitingView = null;
    target.swipeRefreshControl = null;
    target.zoomOutButton = null;
    target.zoomInButton = null;
    target.backButton = null;
    target.titleView = null;
    target.filterName = null;
    target.filterView = null;
  }
}
