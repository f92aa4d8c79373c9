/*
 * Binds UpdateProfileFragment's views and listeners to an inflated layout. inject looks up each
 * required view by id in source and casts it into the matching target field. It also wires list
 * item clicks, text changes and two debounced button clicks to target methods. reset nulls the
 * fields again but leaves the listeners on the views. Each description string names the field or
 * method that needed the view, for the error raised when the id is missing.
 */
package com.branelia.unseen.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class UpdateProfileFragment$$ViewInjector<T extends UpdateProfileFragment> implements ButterKnife.Injector<T> {
  /**
   * The fragment passes its inflated root view as source, so every id here must exist in
   * fragment_update_profile.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is reused for each lookup, so each listener is attached right after
    // its own findRequiredView, before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.overlay_currently_updating, "field 'currentlyUpdatingView'");
    target.currentlyUpdatingView = finder.castView(view, R.id.overlay_currently_updating, "field 'currentlyUpdatingView'");
    view = finder.findRequiredView(source, R.id.current_school_image_view, "field 'currentSchoolImage'");
    target.currentSchoolImage = finder.castView(view, R.id.current_school_image_view, "field 'currentSchoolImage'");
    view = finder.findRequiredView(source, R.id.school_picker_confirmation_view, "field 'confirmationView'");
    target.confirmationView = finder.castView(view, R.id.school_picker_confirmation_view, "field 'confirmationView'");
    view = finder.findRequiredView(source, R.id.almost_ready_join_text, "field 'readyJoinTextView'");
    target.readyJoinTextView = finder.castView(view, R.id.almost_ready_join_text, "field 'readyJoinTextView'");
    // One lookup serves both the field and the item-click listener, as its description lists both.
    view = finder.findRequiredView(source, R.id.school_picker_list_view, "field 'searchListView' and method 'selectedSchool'");
    target.searchListView = finder.castView(view, R.id.school_picker_list_view, "field 'searchListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded, and selectedSchool reads the school from its
          // adapter at that index.
          target.selectedSchool(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.school_picker_edit_text, "field 'searchEditText' and method 'onTextChanged'");
    target.searchEditText = finder.castView(view, R.id.school_picker_edit_text, "field 'searchEditText'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          // Runs on every edit with the whole current text, and the start, before and count
          // arguments are dropped.
          target.onTextChanged(p0);
        }

        // The other two TextWatcher callbacks exist only to satisfy the interface and do nothing.
        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override public void afterTextChanged(Editable p0) {
        }
      });
    view = finder.findRequiredView(source, R.id.school_picker_school_image_view, "field 'selectedSchoolImageView'");
    target.selectedSchoolImageView = finder.castView(view, R.id.school_picker_school_image_view, "field 'selectedSchoolImageView'");
    view = finder.findRequiredView(source, R.id.school_picker_selected_school_textview, "field 'selectedSchoolName'");
    target.selectedSchoolName = finder.castView(view, R.id.school_picker_selected_school_textview, "field 'selectedSchoolName'");
    view = finder.findRequiredView(source, R.id.update_school_countdown_timer_text, "field 'countdownTimer'");
    target.countdownTimer = finder.castView(view, R.id.update_school_countdown_timer_text, "field 'countdownTimer'");
    view = finder.findRequiredView(source, R.id.school_description_text_view, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.school_description_text_view, "field 'descriptionTextView'");
    view = finder.findRequiredView(source, R.id.cancel_update_school_button, "field 'cancelUpdateSchoolButton' and method 'onCancelUpdateClick'");
    target.cancelUpdateSchoolButton = finder.castView(view, R.id.cancel_update_school_button, "field 'cancelUpdateSchoolButton'");
    // DebouncingOnClickListener briefly ignores further clicks after one is handled, so a rapid
    // double tap reaches onCancelUpdateClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelUpdateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.school_picker_current_school_textview, "field 'currentSchoolName'");
    target.currentSchoolName = finder.castView(view, R.id.school_picker_current_school_textview, "field 'currentSchoolName'");
    view = finder.findRequiredView(source, R.id.school_will_update_text, "field 'schoolWillUpdateTextView'");
    target.schoolWillUpdateTextView = finder.castView(view, R.id.school_will_update_text, "field 'schoolWillUpdateTextView'");
    // The confirmation button has no field, so it is looked up only to attach its click listener,
    // and reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.school_picker_confirmation_button, "method 'onConfirmSchoolSelection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmSchoolSelection();
        }
      });
  }

  /**
   * Clears all thirteen view fields that inject set, so the fragment keeps no references to views
   * after its layout is torn down.
   */
  @Override public void reset(T target) {
    target.currentlyUpdatingView = null;
    target.currentSchoolImage = null;
    target.confirmationView = null;
    target.readyJoinTextView = null;
    target.searchListView = null;
    target.searchEditText = null;
    target.selectedSchoolImageView = null;
    target.selectedSchoolName = null;
    target.countdownTimer = null;
    target.descriptionTextView = null;
    target.cancelUpdateSchoolButton = null;
    target.currentSchoolName = null;
    target.schoolWillUpdateTextView = null;
  }
}
