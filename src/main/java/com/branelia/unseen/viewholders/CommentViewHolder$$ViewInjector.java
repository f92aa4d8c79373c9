/*
 * Binds the five views of a comment row into a CommentViewHolder and clears them again. inject
 * looks up each view by id in the source, casts it to the type of the matching field and stores it
 * on the target, while reset sets the same five fields back to null.
 */
package com.branelia.unseen.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class CommentViewHolder$$ViewInjector<T extends CommentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from the source layout, and the quoted field name
   * only labels that failure; the shared local view is overwritten by each lookup before its cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_comment_partner_avatar, "field 'partnerAvatar'");
    target.partnerAvatar = finder.castView(view, R.id.cell_comment_partner_avatar, "field 'partnerAvatar'");
    view = finder.findRequiredView(source, R.id.cell_comment_background, "field 'cellCommentBackground'");
    target.cellCommentBackground = finder.castView(view, R.id.cell_comment_background, "field 'cellCommentBackground'");
    view = finder.findRequiredView(source, R.id.cell_comment_mine_avatar, "field 'mineAvatar'");
    target.mineAvatar = finder.castView(view, R.id.cell_comment_mine_avatar, "field 'mineAvatar'");
    view = finder.findRequiredView(source, R.id.cell_comment_message, "field 'commentTextView'");
    target.commentTextView = finder.castView(view, R.id.cell_comment_message, "field 'commentTextView'");
    view = finder.findRequiredView(source, R.id.cell_comment_item_pull_indication, "field 'commentPullIndication'");
    target.commentPullIndication = finder.castView(view, R.id.cell_comment_item_pull_indication, "field 'commentPullIndication'");
  }

  @Override public void reset(T target) {
    target.partnerAvatar = null;
    target.cellCommentBackground = null;
    target.mineAvatar = null;
    target.commentTextView = null;
    target.commentPullIndication = null;
  }
}
