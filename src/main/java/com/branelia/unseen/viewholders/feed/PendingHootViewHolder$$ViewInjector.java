/*
 * Binds the single image view of PendingHootViewHolder after the parent's bindings and clears it
 * on reset; this cell has no click targets.
 */
package com.branelia.unseen.viewholders.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.viewholders.HootViewHolder$$ViewInjector;

public class PendingHootViewHolder$$ViewInjector<T extends PendingHootViewHolder> extends HootViewHolder$$ViewInjector<T>{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id.
        view = finder.findRequiredView(source, R.id.cell_hoot_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.cell_hoot_image, "field 'imageView'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.imageView = null;
    }
}
