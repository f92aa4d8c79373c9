/*
 * Binds the school name TextView of a NowViewingView to its schoolTextView field, failing if the
 * id is absent, and nulls the field on reset.
 */
package com.branelia.unseen.views;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class NowViewingView$$ViewInjector<T extends NowViewingView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.now_viewing_school, "field 'schoolTextView'");
    target.schoolTextView = finder.castView(view, R.id.now_viewing_school, "field 'schoolTextView'");
  }

  @Override public void reset(T target) {
    target.schoolTextView = null;
  }
}
