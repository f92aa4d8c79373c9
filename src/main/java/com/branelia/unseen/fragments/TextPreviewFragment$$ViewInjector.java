/*
 * Butter Knife binder for the text preview screen. It stores the image container, background
 * button and text view in the fragment and wires the background, post and close buttons to their
 * handlers. reset clears only those three fields, because the post and close buttons are bound
 * only for clicks.
 */
package com.branelia.unseen.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class TextPreviewFragment$$ViewInjector<T extends TextPreviewFragment> implements ButterKnife.Injector<T> {
  /**
   * finder is final so that the background button's click listener can call castParam on it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_preview_image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.text_preview_image_container, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.text_preview_background, "field 'imageButton' and method 'onBgButtonClicked'");
    target.imageButton = finder.castView(view, R.id.text_preview_background, "field 'imageButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam casts the clicked view to the ImageButton parameter that onBgButtonClicked
          // takes, naming both methods if the cast fails.
          target.onBgButtonClicked(finder.castParam(p0, "doClick", 0, "onBgButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.text_preview_text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.text_preview_text_view, "field 'textView'");
    view = finder.findRequiredView(source, R.id.text_preview_post_button, "method 'onPostClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPostClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.text_preview_close_button, "method 'onCloseClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.imageContainer = null;
    target.imageButton = null;
    target.textView = null;
  }
}
