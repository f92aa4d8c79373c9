/*
 * Binds a text message cell's timestamp, both avatar views and message text by id onto the
 * holder's fields, and sets all four back to null on reset.
 */
package com.branelia.unseen.viewholders.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class TextMessageViewHolder$$ViewInjector<T extends com.branelia.unseen.viewholders.chat.TextMessageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup stops binding at the first id the layout lacks, naming the quoted field
    // in the error.
    view = finder.findRequiredView(source, R.id.cell_chat_timestamp, "field 'timestamp'");
    target.timestamp = finder.castView(view, R.id.cell_chat_timestamp, "field 'timestamp'");
    view = finder.findRequiredView(source, R.id.cell_chat_partner_avatar, "field 'partnerAvatar'");
    target.partnerAvatar = finder.castView(view, R.id.cell_chat_partner_avatar, "field 'partnerAvatar'");
    view = finder.findRequiredView(source, R.id.cell_chat_mine_avatar, "field 'mineAvatar'");
    target.mineAvatar = finder.castView(view, R.id.cell_chat_mine_avatar, "field 'mineAvatar'");
    view = finder.findRequiredView(source, R.id.cell_chat_message, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.cell_chat_message, "field 'messageTextView'");
  }

  @Override public void reset(T target) {
    target.timestamp = null;
    target.partnerAvatar = null;
    target.mineAvatar = null;
    target.messageTextView = null;
  }
}
