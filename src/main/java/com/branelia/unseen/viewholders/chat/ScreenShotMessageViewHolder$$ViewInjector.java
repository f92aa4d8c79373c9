/*
 * Binds the timestamp view of a screenshot message cell by id onto the holder's timestamp field
 * and sets that field back to null on reset.
 */
package com.branelia.unseen.viewholders.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class ScreenShotMessageViewHolder$$ViewInjector<T extends com.branelia.unseen.viewholders.chat.ScreenShotMessageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id fails at binding time.
    view = finder.findRequiredView(source, R.id.cell_chat_timestamp, "field 'timestamp'");
    target.timestamp = finder.castView(view, R.id.cell_chat_timestamp, "field 'timestamp'");
  }

  @Override public void reset(T target) {
    target.timestamp = null;
  }
}
