/*
 * Extends the cover-cell binding: the parent's inject first binds the image and name views, then
 * this binds the live container, closed label, timer label and live dot; reset clears the parent's
 * fields and then these four.
 */
package com.branelia.unseen.viewholders.browse;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class BrowseSpecialCoverViewHolder$$ViewInjector<T extends com.branelia.unseen.viewholders.browse.BrowseSpecialCoverViewHolder> extends BrowseCoverViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first means a layout lacking a parent id fails before any special view is
    // looked up.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cell_browse_special_live_view, "field 'liveView'");
    target.liveView = finder.castView(view, R.id.cell_browse_special_live_view, "field 'liveView'");
    view = finder.findRequiredView(source, R.id.cell_browse_special_closed, "field 'closedLabel'");
    target.closedLabel = finder.castView(view, R.id.cell_browse_special_closed, "field 'closedLabel'");
    view = finder.findRequiredView(source, R.id.cell_browse_special_timer, "field 'timerLabel'");
    target.timerLabel = finder.castView(view, R.id.cell_browse_special_timer, "field 'timerLabel'");
    view = finder.findRequiredView(source, R.id.cell_browse_special_dot, "field 'liveDot'");
    target.liveDot = finder.castView(view, R.id.cell_browse_special_dot, "field 'liveDot'");
  }

  @Override public void reset(T target) {
    // reset mirrors inject, so every field bound by either class is set back to null.
    super.reset(target);
    target.liveView = null;
    target.closedLabel = null;
    target.timerLabel = null;
    target.liveDot = null;
  }
}
