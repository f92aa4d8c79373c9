/*
 * Finds the fragment's grid and blank-state views in the given source, stores them in the target's
 * fields and routes grid item clicks to onChatItemClick; reset clears the two view fields again.
 */
package com.branelia.unseen.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

/**
 * Binds the fragment's views and its grid item click listener.
 */
public class ChatNotificationFragment$$ViewInjector<T extends ChatNotificationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so a layout without
    // the grid cannot be bound.
    view = finder.findRequiredView(source, R.id.chat_notification_grid, "field 'gridView' and method 'onChatItemClick'");
    target.gridView = finder.castView(view, R.id.chat_notification_grid, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; the fragment reads the item from its own
          // adapter.
          target.onChatItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_notification_blank_state, "field 'blankState'");
    target.blankState = finder.castView(view, R.id.chat_notification_blank_state, "field 'blankState'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
    target.blankState = null;
  }
}
