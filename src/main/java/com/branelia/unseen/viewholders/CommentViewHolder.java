/*
 * Renders one comment row: the avatar on the author's side, the text alignment and colour, and a
 * background tinted by ownership and by whether the row belongs to the user's school. The
 * constructor binds the views once, and render is then called for each comment the row shows.
 * render first hides both avatars, so a reused row shows only the avatar for the current comment.
 * Tapping a partner's avatar opens a chat through the hosting HootDetailActivity or, for the
 * creator's comments, a notice dialog.
 */
package com.branelia.unseen.viewholders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.models.Comment;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.squareup.picasso.Picasso;

public class CommentViewHolder {

    @InjectView(R.id.cell_comment_item_pull_indication) ImageView commentPullIndication;
    @InjectView(R.id.cell_comment_message) TextView commentTextView;
    @InjectView(R.id.cell_comment_mine_avatar) ImageView mineAvatar;
    @InjectView(R.id.cell_comment_background) public RelativeLayout cellCommentBackground;
    @InjectView(R.id.cell_comment_partner_avatar) ImageView partnerAvatar;

    private Comment comment;
    private boolean isFromUserSchool;

    public CommentViewHolder(View v) {
        ButterKnife.inject(this, v);
    }

    /**
     * For comments the user does not own, context must be a HootDetailActivity, because the avatar
     * click casts it before checking anything.
     */
    public void render(final Context context, final Comment comment, boolean isFromUserSchool) {
        resetCellItem();
        // Both fields are stored before any rendering, because renderAvatar reads comment and
        // commentBackgroundColor reads isFromUserSchool; storing them later would draw the
        // previous comment's avatar and tint.
        this.comment = comment;
        this.isFromUserSchool = isFromUserSchool;

        if (comment.isOwn) {
            renderAvatar(context, mineAvatar);
            commentTextView.setGravity(Gravity.RIGHT);
            commentPullIndication.setVisibility(View.GONE);
            int textColor = comment.isPending ? context.getResources().getColor(R.color.medium_grey_color) :
                    context.getResources().getColor(R.color.black);
            commentTextView.setTextColor(textColor);
        } else {
            renderAvatar(context, partnerAvatar);
            commentTextView.setGravity(Gravity.LEFT);
            commentPullIndication.setVisibility(View.VISIBLE);
            // The listener captures this call's context and comment. A creator's comment shows the
            // dialog, any other comment opens the chat only when it allows chat, and otherwise the
            // tap does nothing.
            partnerAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HootDetailActivity activity = (HootDetailActivity) context;
                    if (comment.isFromCreator()){
                        showTryChatWithCreatorDialog(context);
                    } else if (comment.isChatAllowed()){
                        activity.startChatActivity(comment);
                    }
                }
            });

        }

        cellCommentBackground.setBackgroundColor(commentBackgroundColor(context, comment));
        commentTextView.setText(this.comment.text);
    }

    private void showTryChatWithCreatorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.comment_try_chat_with_creator))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    private void resetCellItem() {
        mineAvatar.setVisibility(View.INVISIBLE);
        partnerAvatar.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks one of four colours: an own comment maps to home_own_comment at the user's school and
     * outside_own_comment elsewhere, and any other comment maps to home_comment or outside_comment
     * in the same way.
     */
    private int commentBackgroundColor(Context context, Comment comment) {
        int color;

        if (comment.isOwn) {
            color = isFromUserSchool ?  R.color.home_own_comment : R.color.outside_own_comment;
        } else {
            color = isFromUserSchool ? R.color.home_comment : R.color.outside_comment;
        }

        return context.getResources().getColor(color);
    }

    private void renderAvatar(Context context, ImageView imageViewAvatar) {
        imageViewAvatar.setVisibility(View.VISIBLE);
        // Avatars load at a square 40 dp size, converted to pixels for the current display.
        int imageSize = DisplayMetricsUtil.dpToPx(40);

        if(comment.hasValidAvatar()) {
            Picasso.with(context).load(comment.avatar.getImageResource()).resize(imageSize, imageSize).into(imageViewAvatar);
            imageViewAvatar.setBackgroundColor(comment.avatar.getColor());
        } else {
            // A reused row drops the avatar of the comment it showed before.
            Picasso.with(context).cancelRequest(imageViewAvatar);
            imageViewAvatar.setImageDrawable(null);
            imageViewAvatar.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
