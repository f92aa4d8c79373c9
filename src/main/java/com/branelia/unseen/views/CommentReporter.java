/*
 * Reports one comment as spam or bullying through the comment's own flag calls and reacts to the
 * server's answer. Both flag methods share one wrapper callback. On success it either drops the
 * comment from the shared list and refreshes the list view, or just confirms the report with a
 * toast, and then tells the caller. On failure it passes the error straight through.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.CommentArrayAdapter;
import com.branelia.unseen.models.Comment;
import com.branelia.unseen.responses.ReportCommentResponse;
import com.branelia.unseen.swipemenulistview.SwipeMenuAdapter;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentReporter implements ReporterAction {
    private Context context;
    private Comment comment;
    /**
     * This is the same list the on-screen adapter shows, so removing from it changes what the list
     * displays once the adapter is notified.
     */
    private List<Comment> commentList;
    private CommentsListView commentsListView;

    public CommentReporter(Context context, Comment comment, List<Comment> commentList, CommentsListView commentsListView) {
        this.context = context;
        this.comment = comment;
        this.commentList = commentList;
        this.commentsListView = commentsListView;
    }

    @Override
    public void flagSpam(Callback callback) {
        comment.flagSpam(reportCallback(callback));
    }

    @Override
    public void flagBullying(Callback callback) {
        comment.flagBullying(reportCallback(callback));
    }

    @Override
    public int blockTitleStringId() {
        return R.string.block_comment_title;
    }

    private void removeComment() {
        commentList.remove(comment);

        // The list view's adapter is unwrapped twice, first the header wrapper and then the
        // swipe-menu wrapper, to reach the comment adapter. The casts assume exactly that nesting.
        SwipeMenuAdapter swipeMenuAdapter = (SwipeMenuAdapter) ((HeaderViewListAdapter) commentsListView.getAdapter()).getWrappedAdapter();
        CommentArrayAdapter commentArrayAdapter = (CommentArrayAdapter) swipeMenuAdapter.getWrappedAdapter();
        commentArrayAdapter.notifyDataSetChanged();
    }

    private void showMessage(int stringId) {
        Toast.makeText(context, context.getString(stringId), Toast.LENGTH_SHORT).show();
    }

    private retrofit.Callback<ReportCommentResponse> reportCallback(final Callback callback) {
        return new retrofit.Callback<ReportCommentResponse>() {
            @Override
            public void success(ReportCommentResponse reportCommentResponse, Response response) {
                // When the server reports the comment deleted, it is removed locally before the
                // caller's success runs.
                if (reportCommentResponse.deleted) {
                    removeComment();
                    showMessage(R.string.comment_deleted);
                } else {
                    showMessage(R.string.comment_reported);
                }
                callback.success();
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        };
    }

}
