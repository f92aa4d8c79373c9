/*
 * Butter Knife injector for the blocked-user fragment. It binds the image, message and strikes
 * views to the fragment's fields and routes debounced clicks on the email view to onEmailClicked.
 * findRequiredView fails if a view is missing from the layout. reset nulls the bound fields so the
 * fragment does not keep views after they are gone.
 */
package com.branelia.unseen.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class UserBlockedActivity$UserBlockedFragment$$ViewInjector<T extends UserBlockedActivity.UserBlockedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_blocked_hoot_image, "field 'hootImage'");
    // castView converts the found view to the field's declared type.
    target.hootImage = finder.castView(view, R.id.user_blocked_hoot_image, "field 'hootImage'");
    view = finder.findRequiredView(source, R.id.user_blocked_message, "field 'message'");
    target.message = finder.castView(view, R.id.user_blocked_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.user_blocked_strikes_layout, "field 'strikesLayout'");
    target.strikesLayout = finder.castView(view, R.id.user_blocked_strikes_layout, "field 'strikesLayout'");
    view = finder.findRequiredView(source, R.id.user_blocked_email, "method 'onEmailClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEmailClicked();
        }
      }
    );
  }

  /**
   * Only the fields are cleared. The click listener stays on the view itself.
   */
  @Override public void reset(T target) {
    target.hootImage = null;
    target.message = null;
    target.strikesLayout = null;
  }
}
