/*
 * Binds the four views of the EULA layout onto the fragment and wires up two listeners. The terms
 * text view is stored and given a debouncing click listener that calls onTermsTextClick. The 'un'
 * image is stored and given a touch listener that passes the view and event to onUnTouch and
 * returns its result, so that method decides whether each touch is consumed. reset nulls the four
 * fields but leaves both listeners on their views.
 */
package com.branelia.unseen.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class EULAFragment$$ViewInjector<T extends com.branelia.unseen.fragments.EULAFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eula_web_display, "field 'eulaWebView'");
    target.eulaWebView = finder.castView(view, R.id.eula_web_display, "field 'eulaWebView'");

    view = finder.findRequiredView(source, R.id.eula_terms_text, "field 'termsText' and method 'onTermsTextClick'");
    target.termsText = finder.castView(view, R.id.eula_terms_text, "field 'termsText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTermsTextClick();
        }
      });

    view = finder.findRequiredView(source, R.id.eula_accept_lock, "field 'lockImage'");
    target.lockImage = finder.castView(view, R.id.eula_accept_lock, "field 'lockImage'");

    view = finder.findRequiredView(source, R.id.eula_accept_un, "field 'unImage' and method 'onUnTouch'");
    target.unImage = finder.castView(view, R.id.eula_accept_un, "field 'unImage'");
    // A plain touch listener rather than a debounced click listener, so every move event reaches
    // onUnTouch, which dragging needs.
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          return target.onUnTouch(p0, p1);
        }
      });
  }

  @Override public void reset(T target) {
    target.eulaWebView = null;
    target.termsText = null;
    target.lockImage = null;
    target.unImage = null;
  }
}
