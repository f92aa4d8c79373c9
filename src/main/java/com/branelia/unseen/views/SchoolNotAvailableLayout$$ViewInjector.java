/*
 * Binds the invite button, percentage label and progress bar of a SchoolNotAvailableLayout by id,
 * casting each view to its field type. A missing id makes findRequiredView fail with the field's
 * description. No listeners are attached here, and reset nulls the three fields.
 */
package com.branelia.unseen.views;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class SchoolNotAvailableLayout$$ViewInjector<T extends SchoolNotAvailableLayout> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_not_available_invite_button, "field 'inviteButton'");
    target.inviteButton = finder.castView(view, R.id.school_not_available_invite_button, "field 'inviteButton'");
    view = finder.findRequiredView(source, R.id.school_not_available_percentage, "field 'percentageTextView'");
    target.percentageTextView = finder.castView(view, R.id.school_not_available_percentage, "field 'percentageTextView'");
    view = finder.findRequiredView(source, R.id.school_not_available_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.school_not_available_progressbar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.inviteButton = null;
    target.percentageTextView = null;
    target.progressBar = null;
  }
}
