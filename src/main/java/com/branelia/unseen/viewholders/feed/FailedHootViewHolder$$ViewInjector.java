/*
 * Binds FailedHootViewHolder's views from an inflated cell. The parent injector runs first, then
 * the image view is looked up and cast into imageView. A debounced tap on the retry layout calls
 * onTapToRetry. reset clears the parent's references first and then imageView.
 */
package com.branelia.unseen.viewholders.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;
import com.branelia.unseen.viewholders.HootViewHolder$$ViewInjector;

public class FailedHootViewHolder$$ViewInjector<T extends FailedHootViewHolder> extends HootViewHolder$$ViewInjector<T>{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.cell_hoot_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.cell_hoot_image, "field 'imageView'");

        // The retry layout is only a click target, so no field holds it and reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.cell_failed_retry_layout, "method 'onTapToRetry'");
        // DebouncingOnClickListener ignores a rapid burst of repeated taps, so one burst sends a
        // single retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTapToRetry();
            }
        });
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.imageView = null;
    }
}
