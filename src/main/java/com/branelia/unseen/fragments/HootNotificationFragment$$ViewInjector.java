/*
 * Binds the hoot grid and blank-state views onto the fragment and forwards grid item clicks to
 * onHootItemClick with only the position; the parent, clicked view and row id are dropped. reset
 * nulls both fields but leaves the click listener on the grid.
 */
package com.branelia.unseen.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class HootNotificationFragment$$ViewInjector<T extends com.branelia.unseen.fragments.HootNotificationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_items_grid, "field 'gridView' and method 'onHootItemClick'");
    target.gridView = finder.castView(view, R.id.notification_items_grid, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onHootItemClick(p2);
        }
      });

    view = finder.findRequiredView(source, R.id.blank_state, "field 'blankState'");
    target.blankState = finder.castView(view, R.id.blank_state, "field 'blankState'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
    target.blankState = null;
  }
}
