/*
 * Binds the eight annotated fields of HeaderViewHolder to views found in a source for ButterKnife,
 * and clears them again. inject() looks up each chat header id as a required view and casts it to
 * the field's type, so every id must be present in the source. reset() sets the same eight fields
 * back to null, so the holder no longer references those views.
 */
package com.branelia.unseen.views;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class HeaderViewHolder$$ViewInjector<T extends HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each string names the field in the error raised when its id is missing or the view cannot be
    // cast.
    view = finder.findRequiredView(source, R.id.header_chat_root, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.header_chat_root, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.header_chat_hoot_thumbnail, "field 'hootThumbnail'");
    target.hootThumbnail = finder.castView(view, R.id.header_chat_hoot_thumbnail, "field 'hootThumbnail'");
    view = finder.findRequiredView(source, R.id.header_chat_avatar_description, "field 'chatAvatarDescription'");
    target.chatAvatarDescription = finder.castView(view, R.id.header_chat_avatar_description, "field 'chatAvatarDescription'");
    view = finder.findRequiredView(source, R.id.header_chat_layout, "field 'header'");
    target.header = finder.castView(view, R.id.header_chat_layout, "field 'header'");
    view = finder.findRequiredView(source, R.id.header_chat_subject_layout, "field 'chatSubjectLayout'");
    target.chatSubjectLayout = finder.castView(view, R.id.header_chat_subject_layout, "field 'chatSubjectLayout'");
    view = finder.findRequiredView(source, R.id.header_chat_starter_avatar, "field 'starterAvatar'");
    target.starterAvatar = finder.castView(view, R.id.header_chat_starter_avatar, "field 'starterAvatar'");
    view = finder.findRequiredView(source, R.id.header_chat_subject, "field 'chatSubject'");
    target.chatSubject = finder.castView(view, R.id.header_chat_subject, "field 'chatSubject'");
    view = finder.findRequiredView(source, R.id.header_chat_school, "field 'partnerSchool'");
    target.partnerSchool = finder.castView(view, R.id.header_chat_school, "field 'partnerSchool'");
  }

  /**
   * Only the target's fields are cleared; the views themselves are left untouched.
   */
  @Override public void reset(T target) {
    target.rootView = null;
    target.hootThumbnail = null;
    target.chatAvatarDescription = null;
    target.header = null;
    target.chatSubjectLayout = null;
    target.starterAvatar = null;
    target.chatSubject = null;
    target.partnerSchool = null;
  }
}
