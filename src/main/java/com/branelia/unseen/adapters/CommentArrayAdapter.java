/*
 * Lists the comments on a post, one CommentViewHolder per row. Each row is rendered with whether
 * the viewer is from the user's school. Tapping a row that isn't the user's own opens its swipe
 * menu in the parent CommentsListView. getItemViewType sorts comments into five kinds by
 * ownership, by whether the post is the user's own and by whether chat is allowed. Rows for
 * pending comments are disabled.
 */
package com.branelia.unseen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Comment;
import com.branelia.unseen.viewholders.CommentViewHolder;
import com.branelia.unseen.views.CommentsListView;

import java.util.List;

public class CommentArrayAdapter extends ArrayAdapter<Comment> {

    /**
     * The list handed to the constructor, also given to the base adapter, returned by getItems.
     */
    private final List<Comment> items;
    public boolean isFromUserSchool;
    /**
     * Set through setHootIsOwn and read only by getItemViewType.
     */
    private boolean hootIsOwn;

    /**
     * Values 0 to 4 are view types; getViewTypeCount must return 5 to cover all of them.
     */
    public static final int OWN = 0;
    public static final int ALLOW_NOTHING = 1;
    public static final int ALLOW_CHAT = 2;
    public static final int ALLOW_DELETE = 3;
    public static final int ALLOW_DELETE_AND_CHAT = 4;

    public CommentArrayAdapter(Context context, List<Comment> objects) {
        super(context, R.layout.comment_item, objects);
        this.items = objects;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Comment comment = getItem(position);

        CommentViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (CommentViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_item, null);
            viewHolder = new CommentViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.render(getContext(), comment, isFromUserSchool);

        // Set on every bind so the listener captures this row's current position.
        viewHolder.cellCommentBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at tap time, so the check uses the comment now at that position.
                Comment comment = getItem(position);
                if (!comment.isOwn) {
                    // Assumes the adapter is attached to a CommentsListView, since parent is cast
                    // directly.
                    CommentsListView listView = (CommentsListView) parent;
                    // The list view's row index is one past the adapter position, so adapter
                    // position 2 opens the menu of list row 3.
                    int commentPositionAtListView = position + 1;
                    listView.smoothOpenMenu(commentPositionAtListView);
                }
            }
        });

        return convertView;

    }

    public void setIsFromUserSchool(boolean isFromUserSchool) {
        this.isFromUserSchool = isFromUserSchool;
    }


    public void setHootIsOwn(boolean hootIsOwn) {
        this.hootIsOwn = hootIsOwn;
    }

    @Override
    public int getItemViewType(int position) {
        Comment comment = getItem(position);
        // Own comments are checked first, so post ownership and chat permission only matter for
        // other people's comments.
        if (comment.isOwn) {
            return OWN;
        } else if (hootIsOwn) {
            // Example: on the user's own post, a comment with chat allowed gets
            // ALLOW_DELETE_AND_CHAT (4), and one without gets ALLOW_DELETE (3).
            return comment.isChatAllowed() ? ALLOW_DELETE_AND_CHAT : ALLOW_DELETE;
        } else {
            return comment.isChatAllowed() ? ALLOW_CHAT : ALLOW_NOTHING;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Pending comments can't be selected until they are no longer pending.
        return !getItem(position).isPending;
    }

    public List<Comment> getItems() {
        return items;
    }

}
