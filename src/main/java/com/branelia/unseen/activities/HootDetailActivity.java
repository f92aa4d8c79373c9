package com.branelia.unseen.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.CommentArrayAdapter;
import com.branelia.unseen.fragments.FeedFragment;
import com.branelia.unseen.framework.BaseFragmentActivity;
import com.branelia.unseen.models.Comment;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.UrlPath;
import com.branelia.unseen.responses.DeleteCommentResponse;
import com.branelia.unseen.responses.FullHoot;
import com.branelia.unseen.services.ErrorHandlerService;
import com.branelia.unseen.services.OverlayManager;
import com.branelia.unseen.services.OverlayableActivity;
import com.branelia.unseen.swipemenulistview.SwipeCommentMenuCreator;
import com.branelia.unseen.swipemenulistview.SwipeCommentMenuIndex;
import com.branelia.unseen.swipemenulistview.SwipeMenu;
import com.branelia.unseen.swipemenulistview.SwipeMenuListView;
import com.branelia.unseen.toolbar.Toolbar;
import com.branelia.unseen.toolbar.ToolbarEventHandler;
import com.branelia.unseen.tracking.UnseenTracker;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.branelia.unseen.util.Keyboard;
import com.branelia.unseen.views.CommentReporter;
import com.branelia.unseen.views.CommentsListView;
import com.branelia.unseen.views.HootReporter;
import com.branelia.unseen.views.InputTextView;
import com.branelia.unseen.views.ReportOverlay;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One hoot with its comments. It takes the extra "hoot" (JSON) or "hootPath", and answers with the
 * hoot as "hoot" (JSON) and RESULT_OK, or FeedFragment.RESULT_HOOT_DELETED once it is removed.
 * The hoot is the list header, so comment n sits at list position n + 1.
 */
public class HootDetailActivity extends BaseFragmentActivity implements ToolbarEventHandler,
        InputTextView.InputTextListener, OverlayableActivity, SwipeMenuListView.OnMenuItemClickListener {

    @Inject SwipeCommentMenuCreator menuCreator;
    @Inject UnseenTracker tracker;

    private Hoot hoot;
    /**
     * The list the adapter shows; CommentReporter removes reported comments from it.
     */
    private final List<Comment> comments = new ArrayList<>();
    private CommentArrayAdapter commentAdapter;
    private CommentsListView commentsListView;
    private InputTextView inputTextView;
    private TextView schoolTextView;
    private ImageView hootImageView;
    private Toolbar toolbar;
    private View deleteButton;
    /**
     * True while one of this activity's overlays is on screen.
     */
    private boolean showsOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hoot_detail);

        commentsListView = (CommentsListView) findViewById(R.id.hoot_detail_comments_list_view);
        inputTextView = (InputTextView) findViewById(R.id.hoot_detail_input_text);
        inputTextView.setListener(this);

        View header = LayoutInflater.from(this).inflate(R.layout.hoot_detail_header, commentsListView, false);
        schoolTextView = (TextView) header.findViewById(R.id.hoot_detail_school);
        hootImageView = (ImageView) header.findViewById(R.id.hoot_detail_image);
        toolbar = (Toolbar) header.findViewById(R.id.hoot_detail_toolbar);
        // The toolbar's down-vote confirmation dialog needs the activity.
        toolbar.setActivity(this);
        header.findViewById(R.id.hoot_detail_report_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverlayManager.enqueueOverlay(new ReportOverlay(HootDetailActivity.this,
                        new HootReporter(HootDetailActivity.this, hoot)));
            }
        });
        deleteButton = header.findViewById(R.id.hoot_detail_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hoot.hardDelete(removeHootCallback);
            }
        });

        // The header goes in before the adapter, as older platforms require.
        commentsListView.addHeaderView(header, null, false);
        // The adapter passes this activity to the comment rows, whose avatars start chats here.
        commentAdapter = new CommentArrayAdapter(this, comments);
        commentsListView.setMenuCreator(menuCreator);
        commentsListView.setOnMenuItemClickListener(this);
        commentsListView.setAdapter(commentAdapter);

        String hootJson = getIntent().getStringExtra("hoot");
        if (hootJson != null) {
            showHoot(new Hoot().<Hoot>fromJson(hootJson));
        } else {
            new Hoot().fetchAtPath(new UrlPath(getIntent().getStringExtra("hootPath")), new Callback<Hoot>() {
                @Override
                public void success(Hoot fetchedHoot, Response response) {
                    showHoot(fetchedHoot);
                }

                @Override
                public void failure(RetrofitError error) {
                    handleError(error);
                }
            });
        }
    }

    /**
     * Draws the hoot, then loads its comments. The list and the input stay hidden until then, as
     * their controls act on the hoot.
     */
    private void showHoot(Hoot hootToShow) {
        hoot = hootToShow;
        publishResult();
        commentsListView.setVisibility(View.VISIBLE);
        inputTextView.setVisibility(View.VISIBLE);

        Point size = DisplayMetricsUtil.getScreenSize();
        Picasso.with(this)
                .load(hoot.imageURL)
                .resize(size.x, size.x)
                .placeholder(R.drawable.hoot_placeholder)
                .into(hootImageView);
        renderToolbar();
        deleteButton.setVisibility(hoot.isOwn ? View.VISIBLE : View.GONE);
        commentAdapter.setIsFromUserSchool(hoot.isFromUserSchool());
        commentAdapter.setHootIsOwn(hoot.isOwn);

        hoot.fetchDetail(new Callback<FullHoot>() {
            @Override
            public void success(FullHoot fullHoot, Response response) {
                // The detail's counts include this view.
                hoot.copyAttributesOf(fullHoot);
                publishResult();
                renderToolbar();
                schoolTextView.setText(fullHoot.schoolShortName);
                comments.clear();
                comments.addAll(fullHoot.comments);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
            }
        });
    }

    private void renderToolbar() {
        toolbar.renderWithHoot(hoot, true, removeHootCallback, this);
    }

    /**
     * Sets the answer to the caller to the hoot as it is now.
     */
    private void publishResult() {
        setResult(RESULT_OK, new Intent().putExtra("hoot", hoot.toJson()));
    }

    /**
     * Told when the hoot is gone: deleted by its owner, or removed by a confirmed down-vote.
     */
    private final Callback<String> removeHootCallback = new Callback<String>() {
        @Override
        public void success(String message, Response response) {
            Toast.makeText(HootDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            setResult(FeedFragment.RESULT_HOOT_DELETED, new Intent().putExtra("hoot", hoot.toJson()));
            finish();
        }

        @Override
        public void failure(RetrofitError error) {
            handleError(error);
        }
    };

    /**
     * Tells the user, shows the blocked-user screen or dialog where the error calls for it, and
     * logs.
     */
    private void handleError(RetrofitError error) {
        Toast.makeText(this, getString(R.string.oops_lets_try_that_again), Toast.LENGTH_SHORT).show();
        ErrorHandlerService.forRetrofit(this).handle(error);
        logger.logException(error);
    }

    /**
     * The toolbar has already updated the hoot in place after a vote.
     */
    @Override
    public void onHootUpdate(Hoot updatedHoot) {
        publishResult();
    }

    /**
     * The comment shows as pending until the server has stored it.
     */
    @Override
    public void sendButtonClicked(String text) {
        final Comment pendingComment = new Comment(text);
        comments.add(pendingComment);
        commentAdapter.notifyDataSetChanged();
        commentsListView.setSelection(commentAdapter.getCount());

        hoot.postComment(pendingComment, new Callback<Comment>() {
            @Override
            public void success(Comment comment, Response response) {
                comments.set(comments.indexOf(pendingComment), comment);
                hoot.commentCount += 1;
                commentAdapter.notifyDataSetChanged();
                renderToolbar();
                publishResult();
                tracker.trackCommentCreation(hoot);
                inputTextView.enable();
            }

            @Override
            public void failure(RetrofitError error) {
                comments.remove(pendingComment);
                commentAdapter.notifyDataSetChanged();
                inputTextView.enable();
                handleError(error);
            }
        });
    }

    /**
     * Never called: the detail's input is given no left button image, so the button is hidden.
     */
    @Override
    public void leftButtonClicked() {
    }

    /**
     * Rows without a delete item have their items one place earlier than SwipeCommentMenuIndex
     * counts.
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        Comment comment = commentAdapter.getItem(position);
        boolean hasDelete = menu.getViewType() == CommentArrayAdapter.ALLOW_DELETE
                || menu.getViewType() == CommentArrayAdapter.ALLOW_DELETE_AND_CHAT;

        switch (SwipeCommentMenuIndex.getByIndex(hasDelete ? index : index + 1)) {
            case SWIPE_DELETE_INDEX:
                deleteComment(comment);
                break;
            case SWIPE_REPORT_INDEX:
                OverlayManager.enqueueOverlay(new ReportOverlay(this,
                        new CommentReporter(this, comment, comments, commentsListView)));
                break;
            case SWIPE_MENTION_INDEX:
                if (comment.avatar != null) {
                    inputTextView.appendWord(comment.avatar.getMention());
                }
                break;
            case SWIPE_CHAT_INDEX:
                if (comment.isChatAllowed()) {
                    startChatActivity(comment);
                }
                break;
        }
    }

    /**
     * The hoot's owner removes someone else's comment.
     */
    private void deleteComment(final Comment comment) {
        comment.deleteByOp(new Callback<DeleteCommentResponse>() {
            @Override
            public void success(DeleteCommentResponse deleteCommentResponse, Response response) {
                comments.remove(comment);
                hoot.commentCount -= 1;
                commentAdapter.notifyDataSetChanged();
                renderToolbar();
                publishResult();
                Toast.makeText(HootDetailActivity.this, deleteCommentResponse.message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
            }
        });
    }

    /**
     * Opens a chat with the author of the comment.
     */
    public void startChatActivity(Comment comment) {
        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.putExtra("chatPath", comment.chatPath);
        chatIntent.putExtra("avatar", comment.avatar);
        startActivity(chatIntent);
    }

    /**
     * The keyboard is put away so it does not cover the overlay.
     */
    @Override
    public void beforeAddOverlay() {
        showsOverlay = true;
        Keyboard.hide(this, getWindow().getDecorView().getWindowToken());
    }

    @Override
    public void afterRemoveOverlay() {
        showsOverlay = false;
    }

    /**
     * Back closes an open overlay first, so none is left behind on a closed screen.
     */
    @Override
    public void onBackPressed() {
        if (showsOverlay) {
            OverlayManager.closeOverlay();
        } else {
            super.onBackPressed();
        }
    }
}
