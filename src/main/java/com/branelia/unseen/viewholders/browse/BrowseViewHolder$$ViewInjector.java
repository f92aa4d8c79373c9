/*
 * Binds a browse section's title text and cover flow, found by id in the source, onto the holder's
 * sectionTitle and coverFlow fields, and sets both back to null on reset.
 */
package com.branelia.unseen.viewholders.browse;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class BrowseViewHolder$$ViewInjector<T extends com.branelia.unseen.viewholders.browse.BrowseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so a layout lacking either id fails here instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.cell_browse_schools_title, "field 'sectionTitle'");
    target.sectionTitle = finder.castView(view, R.id.cell_browse_schools_title, "field 'sectionTitle'");
    view = finder.findRequiredView(source, R.id.cell_browse_schools_cover_flow, "field 'coverFlow'");
    target.coverFlow = finder.castView(view, R.id.cell_browse_schools_cover_flow, "field 'coverFlow'");
  }

  @Override public void reset(T target) {
    target.sectionTitle = null;
    target.coverFlow = null;
  }
}
