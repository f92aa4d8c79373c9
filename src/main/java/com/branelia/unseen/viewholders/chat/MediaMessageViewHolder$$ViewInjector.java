/*
 * Binds the six views of a media message cell by id onto the holder's fields and wires taps on the
 * media image to the holder's onImageClick; reset sets the six fields back to null.
 */
package com.branelia.unseen.viewholders.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class MediaMessageViewHolder$$ViewInjector<T extends com.branelia.unseen.viewholders.chat.MediaMessageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_chat_timestamp, "field 'timestamp'");
    target.timestamp = finder.castView(view, R.id.cell_chat_timestamp, "field 'timestamp'");
    view = finder.findRequiredView(source, R.id.cell_chat_partner_avatar, "field 'partnerAvatar'");
    target.partnerAvatar = finder.castView(view, R.id.cell_chat_partner_avatar, "field 'partnerAvatar'");
    view = finder.findRequiredView(source, R.id.cell_chat_media_layout, "field 'mediaLayout'");
    target.mediaLayout = finder.castView(view, R.id.cell_chat_media_layout, "field 'mediaLayout'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.cell_chat_media, "field 'mediaImageView' and method 'onImageClick'");
    target.mediaImageView = finder.castView(view, R.id.cell_chat_media, "field 'mediaImageView'");
    // ButterKnife's debouncing listener calls doClick, which forwards the tap to the target;
    // target is final so the anonymous class can capture it.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cell_chat_mine_avatar, "field 'mineAvatar'");
    target.mineAvatar = finder.castView(view, R.id.cell_chat_mine_avatar, "field 'mineAvatar'");
    view = finder.findRequiredView(source, R.id.cell_chat_media_expire_time, "field 'expireDate'");
    target.expireDate = finder.castView(view, R.id.cell_chat_media_expire_time, "field 'expireDate'");
  }

  @Override public void reset(T target) {
    target.timestamp = null;
    target.partnerAvatar = null;
    target.mediaLayout = null;
    target.mediaImageView = null;
    target.mineAvatar = null;
    target.expireDate = null;
  }
}
