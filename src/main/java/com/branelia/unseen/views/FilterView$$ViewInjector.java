/*
 * Binds FilterView's annotated fields and click handlers to views found in a source for
 * ButterKnife, and unbinds them again. inject() looks up each id as a required view and stores it,
 * cast where the field is a Button. It also attaches debouncing click listeners that call back
 * into the target. reset() nulls the same six fields.
 */
package com.branelia.unseen.views;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class FilterView$$ViewInjector<T extends FilterView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so every listed
    // id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.filter_view_recent_button, "field 'recentButton'");
    target.recentButton = finder.castView(view, R.id.filter_view_recent_button, "field 'recentButton'");
    // The click listener goes on this container view, not on the Button field found above.
    view = finder.findRequiredView(source, R.id.filter_view_recent, "field 'recentView' and method 'sortingRecentClicked'");
    target.recentView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sortingRecentClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_view_hot_button, "field 'hotButton'");
    target.hotButton = finder.castView(view, R.id.filter_view_hot_button, "field 'hotButton'");
    view = finder.findRequiredView(source, R.id.filter_view_hot, "field 'hotView' and method 'sortingHotClicked'");
    target.hotView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sortingHotClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_view_hide_text_button, "field 'hideTextButton' and method 'hideTextClicked'");
    target.hideTextButton = finder.castView(view, R.id.filter_view_hide_text_button, "field 'hideTextButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed on, cast to Button, as hideTextClicked's parameter.
          target.hideTextClicked(
            finder.<Button>castParam(p0, "doClick", 0, "hideTextClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.filter_view_white_square, "field 'whiteBox'");
    target.whiteBox = view;
  }

  @Override public void reset(T target) {
    target.recentButton = null;
    target.recentView = null;
    target.hotButton = null;
    target.hotView = null;
    target.hideTextButton = null;
    target.whiteBox = null;
  }
}
