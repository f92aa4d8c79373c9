/*
 * Binds the seven header views of a hoot row into a HootViewHolder and wires its two feed-link
 * layouts for clicks. inject finds each view by id and casts it into its target field. On both
 * layouts it attaches a debouncing listener that forwards the tapped view to
 * liveFeedLayoutClicked, and reset nulls every field again.
 */
package com.branelia.unseen.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class HootViewHolder$$ViewInjector<T extends HootViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView fail, with the quoted description in its message, and each
   * cast assumes the view in the layout matches the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hoot_header_school_forward_image, "field 'schoolForwardImage'");
    target.schoolForwardImage = finder.castView(view, R.id.hoot_header_school_forward_image, "field 'schoolForwardImage'");
    view = finder.findRequiredView(source, R.id.hoot_header_live_feed_forward_image, "field 'liveFeedForwardImage'");
    target.liveFeedForwardImage = finder.castView(view, R.id.hoot_header_live_feed_forward_image, "field 'liveFeedForwardImage'");
    view = finder.findRequiredView(source, R.id.hoot_header_school_textview, "field 'schoolTextView'");
    target.schoolTextView = finder.castView(view, R.id.hoot_header_school_textview, "field 'schoolTextView'");
    view = finder.findRequiredView(source, R.id.hoot_header_live_feed_textview, "field 'liveFeedTextView'");
    target.liveFeedTextView = finder.castView(view, R.id.hoot_header_live_feed_textview, "field 'liveFeedTextView'");
    view = finder.findRequiredView(source, R.id.cell_hoot_header_live_feed_layout, "field 'hootHeaderLiveFeedLayout' and method 'liveFeedLayoutClicked'");
    target.hootHeaderLiveFeedLayout = finder.castView(view, R.id.cell_hoot_header_live_feed_layout, "field 'hootHeaderLiveFeedLayout'");
    // The listener is set on the found view and passes that same view on, so the handler can read
    // the FeedLink stored in its tag. DebouncingOnClickListener ignores a second tap that follows
    // the first too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.liveFeedLayoutClicked(p0);
      }
    });
    // The school layout shares the same handler, so which link opens depends only on the tag the
    // holder last put on the tapped layout.
    view = finder.findRequiredView(source, R.id.cell_hoot_header_school_layout, "field 'hootHeaderSchoolLayout' and method 'liveFeedLayoutClicked'");
    target.hootHeaderSchoolLayout = finder.castView(view, R.id.cell_hoot_header_school_layout, "field 'hootHeaderSchoolLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.liveFeedLayoutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cell_hoot_header_live_textview, "field 'liveTextView'");
    target.liveTextView = finder.castView(view, R.id.cell_hoot_header_live_textview, "field 'liveTextView'");
  }

  @Override public void reset(T target) {
    target.schoolForwardImage = null;
    target.liveFeedForwardImage = null;
    target.schoolTextView = null;
    target.liveFeedTextView = null;
    target.hootHeaderLiveFeedLayout = null;
    target.hootHeaderSchoolLayout = null;
    target.liveTextView = null;
  }
}
