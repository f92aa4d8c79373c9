/*
 * Binds the three view fields of SchoolSearchAdapter.ViewHolder from a row view for ButterKnife.
 * inject finds each view by id, casts it where the field needs a subtype, and assigns it; reset
 * sets the same three fields back to null.
 */
package com.branelia.unseen.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class SchoolSearchAdapter$ViewHolder$$ViewInjector<T extends SchoolSearchAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails on a missing view; the description string names the field in that
        // failure.
        view = (View) finder.findRequiredView(source, R.id.cell_schools_search_text, "field 'name'");
        // castView checks the found view against the field's type; the description names the field
        // if it doesn't match.
        target.name = (TextView) finder.castView(view, R.id.cell_schools_search_text, "field 'name'");
        view = (View) finder.findRequiredView(source, R.id.cell_schools_search_image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.cell_schools_search_image, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.cell_schools_search_color_view, "field 'colorView'");
        // colorView is a plain View field, so the found view is assigned without a cast.
        target.colorView = view;
    }

    @Override
    public void reset(T target) {
        target.name = null;
        target.image = null;
        target.colorView = null;
    }
}
