/*
 * Binds a cover cell's image and name views, found by resource id in the source, onto the holder's
 * imageView and nameTextView fields, and sets both fields back to null on reset.
 */
package com.branelia.unseen.viewholders.browse;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class BrowseCoverViewHolder$$ViewInjector<T extends com.branelia.unseen.viewholders.browse.BrowseCoverViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id;
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.cell_schools_coverflow_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.cell_schools_coverflow_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.cell_schools_coverflow_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.cell_schools_coverflow_name, "field 'nameTextView'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.nameTextView = null;
  }
}
