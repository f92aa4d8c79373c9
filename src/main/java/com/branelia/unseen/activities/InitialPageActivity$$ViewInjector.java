/*
 * Binds the onboarding screen's three views from the given source into the target's fields and
 * wires the become-unseen button to openSchoolPicker, while reset clears those fields.
 */
package com.branelia.unseen.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class InitialPageActivity$$ViewInjector<T extends InitialPageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.on_boarding_become_unseen, "field 'becomeUnseenButton' and method 'openSchoolPicker'");
    target.becomeUnseenButton = finder.castView(view, R.id.on_boarding_become_unseen, "field 'becomeUnseenButton'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSchoolPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.on_boarding_network, "field 'networkView'");
    target.networkView = finder.castView(view, R.id.on_boarding_network, "field 'networkView'");
    view = finder.findRequiredView(source, R.id.on_boarding_see, "field 'seeView'");
    target.seeView = finder.castView(view, R.id.on_boarding_see, "field 'seeView'");
  }

  @Override public void reset(T target) {
    target.becomeUnseenButton = null;
    target.networkView = null;
    target.seeView = null;
  }
}
