/*
 * Butter Knife injector that calls onBackButtonClick when the action bar close view is clicked.
 * Clicks are debounced, and reset has nothing to clear because no fields are bound.
 */
package com.branelia.unseen.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class UserBlockedActivity$$ViewInjector<T extends UserBlockedActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_blocked_user_close, "method 'onBackButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackButtonClick();
        }
      }
    );
  }

  /**
   * No fields are bound, so there is nothing to release.
   */
  @Override public void reset(T target) {
  }
}
