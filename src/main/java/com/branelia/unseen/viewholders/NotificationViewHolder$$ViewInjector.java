/*
 * Binds the five views of a notification row into a NotificationViewHolder and clears them. inject
 * finds each view by id in the source and casts it into its target field, failing with the quoted
 * field name when an id is absent. reset nulls all five fields.
 */
package com.branelia.unseen.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class NotificationViewHolder$$ViewInjector<T extends NotificationViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // imageView is a SquareImageView, so this cast requires the layout view with this id to be
    // one.
    view = finder.findRequiredView(source, R.id.notification_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.notification_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.notification_badge, "field 'badgeTextView'");
    target.badgeTextView = finder.castView(view, R.id.notification_badge, "field 'badgeTextView'");
    view = finder.findRequiredView(source, R.id.notification_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.notification_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.notification_muted, "field 'mutedImageView'");
    target.mutedImageView = finder.castView(view, R.id.notification_muted, "field 'mutedImageView'");
    view = finder.findRequiredView(source, R.id.notification_selected_layout, "field 'notificationSelectedLayout'");
    target.notificationSelectedLayout = finder.castView(view, R.id.notification_selected_layout, "field 'notificationSelectedLayout'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.badgeTextView = null;
    target.avatarImageView = null;
    target.mutedImageView = null;
    target.notificationSelectedLayout = null;
  }
}
