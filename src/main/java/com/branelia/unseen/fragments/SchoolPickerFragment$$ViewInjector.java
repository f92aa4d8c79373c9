/*
 * Butter Knife binder that finds the picker's views in source and stores them in the fragment's
 * fields. It also routes list taps, search-text edits and confirm-button clicks to the fragment's
 * methods. Each lookup uses findRequiredView, which fails with the quoted field or method name
 * when the id is absent from the layout, and reset undoes the field assignments.
 */
package com.branelia.unseen.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class SchoolPickerFragment$$ViewInjector<T extends SchoolPickerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_picker_school_image_view, "field 'selectedSchoolImageView'");
    target.selectedSchoolImageView = finder.castView(view, R.id.school_picker_school_image_view, "field 'selectedSchoolImageView'");
    view = finder.findRequiredView(source, R.id.school_picker_selected_school_textview, "field 'selectedSchoolName'");
    target.selectedSchoolName = finder.castView(view, R.id.school_picker_selected_school_textview, "field 'selectedSchoolName'");
    view = finder.findRequiredView(source, R.id.school_picker_confirmation_view, "field 'confirmationView'");
    target.confirmationView = finder.castView(view, R.id.school_picker_confirmation_view, "field 'confirmationView'");
    // One lookup serves both the searchListView field and the item-click listener, because the
    // same view carries both bindings.
    view = finder.findRequiredView(source, R.id.school_picker_list_view, "field 'searchListView' and method 'selectedSchool'");
    target.searchListView = finder.castView(view, R.id.school_picker_list_view, "field 'searchListView'");
    ((AdapterView<?>)view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the tapped position is forwarded, and selectedSchool uses it as an index into the
          // search adapter's current results.
          target.selectedSchool(p2
          );
        }
      });
    view = finder.findRequiredView(source, R.id.school_picker_edit_text, "field 'searchEditText' and method 'onTextChanged'");
    target.searchEditText = finder.castView(view, R.id.school_picker_edit_text, "field 'searchEditText'");
    ((TextView)view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          // Only the new text is forwarded and the start, before and count values are dropped, so
          // every edit triggers one call.
          target.onTextChanged(p0
          );
        }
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
    // The confirm button is bound only for clicks, so it has no field and nothing to clear in
    // reset, and its debouncing listener ignores rapid repeat taps.
    view = finder.findRequiredView(source, R.id.school_picker_confirmation_button, "method 'onConfirmSchoolSelection'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmSchoolSelection();
        }
      });
  }

  /**
   * Clears the five view fields so the fragment no longer holds views after its view is destroyed.
   */
  @Override public void reset(T target) {
    target.selectedSchoolImageView = null;
    target.selectedSchoolName = null;
    target.confirmationView = null;
    target.searchListView = null;
    target.searchEditText = null;
  }
}
