/*
 * Binds the mute, unmute and delete buttons of a NotificationEditBarView by id. Each button's
 * debounced click is forwarded to the matching protected handler on the target, which is reachable
 * because both classes share a package. reset nulls the three fields but leaves the listeners on
 * the views.
 */
package com.branelia.unseen.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class NotificationEditBarView$$ViewInjector<T extends NotificationEditBarView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this description, naming the field and the
    // handler that need it.
    view = finder.findRequiredView(source, R.id.notification_edit_bar_mute_button, "field 'muteButton' and method 'onMuteButtonClicked'");
    target.muteButton = finder.castView(view, R.id.notification_edit_bar_mute_button, "field 'muteButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMuteButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.notification_edit_bar_unmute_button, "field 'unmuteButton' and method 'onUnMuteButtonClicked'");
    target.unmuteButton = finder.castView(view, R.id.notification_edit_bar_unmute_button, "field 'unmuteButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onUnMuteButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.notification_edit_bar_delete_button, "field 'deleteButton' and method 'onDeleteButtonClicked'");
    target.deleteButton = finder.castView(view, R.id.notification_edit_bar_delete_button, "field 'deleteButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeleteButtonClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.muteButton = null;
    target.unmuteButton = null;
    target.deleteButton = null;
  }
}
