/*
 * Binds the Toolbar's views to its fields and wires its three click handlers. findRequiredView
 * fails when a listed id is missing from the source. Clicks go through ButterKnife's debouncing
 * listener, which filters out rapid repeated taps. reset clears the view fields.
 */
package com.branelia.unseen.toolbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class Toolbar$$ViewInjector<T extends Toolbar> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one view found serves as both the field and the click target; the description names both
    // for the error message.
    view = finder.findRequiredView(source, R.id.hoot_toolbar_down_vote_button, "field 'downVoteButton' and method 'onDownVoteButtonClick'");
    target.downVoteButton = finder.castView(view, R.id.hoot_toolbar_down_vote_button, "field 'downVoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // The toolbar handler ignores this click while an earlier vote is still pending.
        target.onDownVoteButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hoot_toolbar_up_vote_button, "field 'upVoteButton' and method 'onUpVoteButtonClick'");
    target.upVoteButton = finder.castView(view, R.id.hoot_toolbar_up_vote_button, "field 'upVoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onUpVoteButtonClick();
      }
    });
    // The two counters are plain text fields with no click handler.
    view = finder.findRequiredView(source, R.id.hoot_toolbar_comment_count, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.hoot_toolbar_comment_count, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.hoot_toolbar_view_count, "field 'viewCount'");
    target.viewCount = finder.castView(view, R.id.hoot_toolbar_view_count, "field 'viewCount'");
    view = finder.findRequiredView(source, R.id.hoot_toolbar_share_button, "field 'shareButton' and method 'onShareButtonClick'");
    target.shareButton = finder.castView(view, R.id.hoot_toolbar_share_button, "field 'shareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShareButtonClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.downVoteButton = null;
    target.upVoteButton = null;
    target.commentCount = null;
    target.viewCount = null;
    target.shareButton = null;
  }
}
