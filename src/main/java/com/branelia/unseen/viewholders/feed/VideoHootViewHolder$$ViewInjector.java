/*
 * Binds VideoHootViewHolder's video view, toolbar, thumbnail placeholder and indicator icon after
 * the parent's bindings. It also wires two debounced click targets: the toolbar calls onClick, and
 * a separate click layer over the video calls onVideoClick. reset clears all four fields, parent
 * first.
 */
package com.branelia.unseen.viewholders.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;
import com.branelia.unseen.toolbar.Toolbar;
import com.branelia.unseen.viewholders.HootViewHolder$$ViewInjector;
import com.branelia.unseen.views.TextureVideoView;

public class VideoHootViewHolder$$ViewInjector<T extends VideoHootViewHolder> extends HootViewHolder$$ViewInjector<T>{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // The video view is only a field; taps reach the holder through the click layer bound
        // below.
        view = finder.findRequiredView(source, R.id.cell_video_hoot_video_view, "field 'customVideoView'");
        target.customVideoView = finder.castView(view, R.id.cell_video_hoot_video_view, "field 'customVideoView'");

        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onClick'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });

        // The placeholder holds the thumbnail that covers the video until playback starts.
        view = finder.findRequiredView(source, R.id.cell_video_hoot_placeholder, "field 'placeholder'");
        target.placeholder = finder.castView(view, R.id.cell_video_hoot_placeholder, "field 'placeholder'");

        view = finder.findRequiredView(source, R.id.flick_indicator_icon, "field 'flickIndicator'");
        target.flickIndicator = finder.castView(view, R.id.flick_indicator_icon, "field 'flickIndicator'");

        // The click layer is only a click target, not stored in any field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.cell_video_hoot_click_layer, "method 'onVideoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onVideoClick();
            }
        });
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.customVideoView = null;
        target.toolbar = null;
        target.placeholder = null;
        target.flickIndicator = null;
    }
}
