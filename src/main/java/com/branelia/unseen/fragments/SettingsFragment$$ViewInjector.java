/*
 * Butter Knife binder that attaches click handlers to the five settings buttons, each calling one
 * SettingsFragment method. Every button id must be in the layout, because findRequiredView fails
 * on a missing one. Each listener is a debouncing one that ignores rapid repeat clicks.
 */
package com.branelia.unseen.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_rules_button, "method 'openTermsOfUse'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openTermsOfUse();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_feedback_button, "method 'presentSendFeedback'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.presentSendFeedback();
        }
      });
    // The update button leads to changing the home school through UpdateProfileActivity.
    view = finder.findRequiredView(source, R.id.settings_update_button, "method 'openChangeHomeSchool'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openChangeHomeSchool();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_preferences_button, "method 'openPreferences'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openPreferences();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_invite_button, "method 'shareApp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareApp();
        }
      });
  }

  /**
   * Nothing to clear, since the buttons are bound only to click handlers and no fields are
   * assigned.
   */
  @Override public void reset(T target) {
  }
}
