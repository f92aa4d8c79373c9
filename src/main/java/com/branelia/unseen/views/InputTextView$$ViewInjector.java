/*
 * Binds the three child views of an InputTextView layout to the view's fields and routes their
 * events to the view's handler methods. inject looks up each required view by id, casts it into
 * the matching field, then attaches either a debounced click listener or a text watcher. reset
 * only nulls the fields again. The listeners keep a reference to the target passed to inject, so
 * they still call that instance after reset.
 */
package com.branelia.unseen.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class InputTextView$$ViewInjector<T extends InputTextView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the inflated layout,
    // naming both the field and the handler that depend on it.
    view = finder.findRequiredView(source, R.id.input_text_left_button, "field 'leftButton' and method 'onLeftButtonClick'");
    target.leftButton = finder.castView(view, R.id.input_text_left_button, "field 'leftButton'");
    // The debouncing listener collapses rapid repeated taps, so onLeftButtonClick runs once per
    // burst rather than once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLeftButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.input_text_edit_text, "field 'editText' and method 'onTextChanged'");
    target.editText = finder.castView(view, R.id.input_text_edit_text, "field 'editText'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void afterTextChanged(Editable p0) {
        }

        @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        // Only this callback is forwarded; the before and after callbacks are empty, so the target
        // reacts once per edit.
        @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onTextChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.input_text_send_button, "field 'sendButton' and method 'onSendButtonClick'");
    target.sendButton = finder.castView(view, R.id.input_text_send_button, "field 'sendButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendButtonClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.leftButton = null;
    target.editText = null;
    target.sendButton = null;
  }
}
