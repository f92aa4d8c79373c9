/*
 * Binds ImageHootViewHolder's image and toolbar after the parent's bindings. Each of these views
 * is both a field and a click target, so it is looked up once, cast into its field and given a
 * debounced listener. Image taps call onImageClick and toolbar taps call onClick. reset clears the
 * parent's references first and then both fields.
 */
package com.branelia.unseen.viewholders.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;
import com.branelia.unseen.toolbar.Toolbar;
import com.branelia.unseen.viewholders.HootViewHolder$$ViewInjector;

public class ImageHootViewHolder$$ViewInjector<T extends ImageHootViewHolder> extends HootViewHolder$$ViewInjector<T>{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // The description names both uses of the view and is reported in the error if the layout
        // lacks this required view.
        view = finder.findRequiredView(source, R.id.cell_hoot_image, "field 'imageView' and method 'onImageClick'");
        target.imageView = finder.castView(view, R.id.cell_hoot_image, "field 'imageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onImageClick();
            }
        });

        // The toolbar is cast to the app's own Toolbar type, so the layout must use that class for
        // this id.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onClick'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.imageView = null;
        target.toolbar = null;
    }
}
