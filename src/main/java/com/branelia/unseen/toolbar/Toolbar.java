/*
 * Shows a hoot's vote, comment and view counts with vote and share buttons, and runs the vote
 * flow. A vote click sets isVoting, saves the hoot in beforeVote, redraws optimistically, changes
 * the hoot locally and sends the toggle with a ToggleVoteCallback. That callback later calls
 * updateVote, undoVote, confirmDownVote, displayError and finishVoting. Callers must call a
 * renderWithHoot overload before any click, because the handlers read the hoot field. They must
 * also call setActivity before a confirmation dialog can appear.
 */
package com.branelia.unseen.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.tracking.UnseenTracker;
import com.branelia.unseen.util.ShareIntentBuilder;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Toolbar extends LinearLayout {
  /**
   * Shared with the vote callbacks. Each renderWithHoot replaces it; updateVote and undoVote
   * overwrite it in place.
   */
  public  Hoot hoot;
  public  Callback<String> removeHootCallback;
  private ToolbarEventHandler eventHandler;
  private Activity activity;
  /**
   * True from a vote click until finishVoting. While set, both vote buttons ignore clicks, so at
   * most one toggle is pending.
   */
  private boolean isVoting;
  /**
   * The hoot's votes as they were before the pending vote, put back when the vote is not counted.
   */
  private final Hoot beforeVote = new Hoot();

  /**
   * Set through InjectionModule in initViews, except in layout edit mode.
   */
  @Inject UnseenTracker tracker;

  @InjectView(R.id.hoot_toolbar_down_vote_button) TextView downVoteButton;
  @InjectView(R.id.hoot_toolbar_up_vote_button) TextView upVoteButton;
  @InjectView(R.id.hoot_toolbar_comment_count) TextView commentCount;
  @InjectView(R.id.hoot_toolbar_view_count) TextView viewCount;
  @InjectView(R.id.hoot_toolbar_share_button) ImageView shareButton;

  @OnClick(R.id.hoot_toolbar_down_vote_button) public void onDownVoteButtonClick() {
    if (!isVoting) {
      isVoting = true;
      // Taken before any change, so undoVote restores the counts and flags as they were before
      // this click.
      beforeVote.copyAttributesOf(hoot);
      // Draws the new text from the hoot's current flags and counts, so it must run before the
      // local change on the next line.
      displayDownVote();
      hoot.downVoted();
      hoot.toggleDownVote(new ToggleVoteCallback(this));
      trackVoteClick(false, hoot);
    }
  }

  @OnClick(R.id.hoot_toolbar_up_vote_button) public void onUpVoteButtonClick() {
    if (!isVoting) {
      isVoting = true;
      beforeVote.copyAttributesOf(hoot);
      displayUpVote();
      hoot.upVoted();
      hoot.toggleUpVote(new ToggleVoteCallback(this));
      trackVoteClick(true, hoot);
    }
  }

  @OnClick(R.id.hoot_toolbar_share_button) public void onShareButtonClick() {
    // Opens the system's share flow with the hoot's share URL.
    Intent intent = new ShareIntentBuilder(getContext(), hoot.shareUrl).build();
    getContext().startActivity(intent);
  }

  public Toolbar(Context context) {
    super(context);
    // Each constructor inflates and binds through initViews, so the view fields exist before
    // renderWithHoot.
    initViews();
  }

  public Toolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public Toolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }
  public Activity getActivity() {
    return activity;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Stores the hoot and handlers and redraws colors and counts. Share button visibility is left as
   * it was.
   */
  public void renderWithHoot(Hoot hoot, Callback<String> removeHootCallback,  ToolbarEventHandler eventHandler) {
    this.hoot = hoot;
    this.eventHandler = eventHandler;
    this.removeHootCallback = removeHootCallback;

    synchronizeViews();
  }

  public void renderWithHoot(Hoot hoot, boolean enableShare, Callback<String> removeHootCallback,  ToolbarEventHandler eventHandler) {
    renderWithHoot(hoot, removeHootCallback, eventHandler);

    // INVISIBLE keeps the button's space in the layout, so the row keeps its width.
    shareButton.setVisibility(enableShare ? View.VISIBLE : View.INVISIBLE);
  }

  public void renderWithHoot(Hoot hoot, ToolbarEventHandler eventHandler) {
    // With no remove callback, a confirmed down vote removes nothing locally, and share is hidden.
    renderWithHoot(hoot, false, null, eventHandler);
  }

  /**
   * Changes text and icons only, not the hoot. Example: an up voted hoot with 5 up and 2 down
   * shows 4 grey and 3 white. A down voted hoot with 3 down shows 2, greyed.
   */
  private void displayDownVote() {
    if (hoot.isUpVoted) {
      upVoteButton.setText(String.valueOf(hoot.getUpVoteCount() - 1));
      deactivateUpVote();
    }
    if (hoot.isDownVoted) {
      downVoteButton.setText(String.valueOf(hoot.getDownVoteCount() - 1));
      deactivateDownVote();
    } else {
      downVoteButton.setText(String.valueOf(hoot.getDownVoteCount() + 1));
      activateDownVote();
    }
  }

  /**
   * Mirror of displayDownVote. Example: a down voted hoot with 1 up and 4 down shows 3 grey down
   * and 2 white up.
   */
  private void displayUpVote() {
    if (hoot.isDownVoted) {
      downVoteButton.setText(String.valueOf(hoot.getDownVoteCount() - 1));
      deactivateDownVote();
    }
    if (hoot.isUpVoted) {
      upVoteButton.setText(String.valueOf(hoot.getUpVoteCount() - 1));
      deactivateUpVote();
    } else {
      upVoteButton.setText(String.valueOf(hoot.getUpVoteCount() + 1));
      activateUpVote();
    }
  }

  /**
   * Redraws only from the hoot's state, replacing any optimistic text.
   */
  void synchronizeViews() {
    updateVoteColors();
    updateCounters();
  }

  /**
   * Sent after the user accepts the 451 dialog. Success hides the hoot through hideHoot; failure
   * restores the pre-click state and shows the error.
   */
  void confirmDownVote() {
    hoot.confirmDownVote(new Callback<Response>() {
      @Override
      public void success(Response r, Response response) {
        hideHoot(response);
        finishVoting();
      }

      @Override
      public void failure(RetrofitError error) {
        undoVote();
        displayError();
        finishVoting();
      }
    });
  }

  /**
   * Puts the hoot back as it was before the vote that was not counted, and redraws.
   */
  void undoVote() {
    // Copies the saved fields back into the same hoot object, so holders of that object see the
    // old votes again.
    hoot.copyAttributesOf(beforeVote);
    synchronizeViews();
  }

  void finishVoting() {
    // Only this reopens the vote buttons, so every reply path must reach it.
    isVoting = false;
  }

  void displayError() {
    Toast.makeText(getContext(), getContext().getString(R.string.unable_to_vote), Toast.LENGTH_SHORT).show();
  }

  void updateVote(Hoot hootFromResponse) {
    // Updates the existing object instead of replacing it, so the event handler and any list
    // holding this hoot see the server's counts.
    hoot.copyAttributesOf(hootFromResponse);
    if (eventHandler != null) eventHandler.onHootUpdate(hoot);
    // Redraws while keeping the current callback and handler. Share visibility is untouched.
    renderWithHoot(hoot, removeHootCallback, eventHandler);
  }

  private void initViews() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, the layout's children are added under this LinearLayout.
    View toolbarView = inflater.inflate(R.layout.toolbar_layout, this, true);

    ButterKnife.inject(this, toolbarView);
    // Skipped when isInEditMode(), so the layout preview never touches the injection module and
    // tracker stays null there.
    if (!isInEditMode()) InjectionModule.inject(this);
  }

  private void trackVoteClick(boolean isForUpvote, Hoot hoot) {
    int voteType;

    // A magnitude of 2 means the opposite vote is reverted at the same time
    if (isForUpvote) {
      // Reads the hoot after its local vote change. Example: an up vote with isDownVoted still
      // true gives 2, otherwise 1; a down vote gives -2 or -1 the same way.
      voteType = hoot.isDownVoted ? 2 : 1;
    } else {
      voteType = hoot.isUpVoted ? -2 : -1;
    }

    tracker.trackVoteToggle(hoot, voteType);
  }

  private void hideHoot(Response response) {
    // Feed rows give no callback; their hoot is removed at the server only.
    if (removeHootCallback != null) removeHootCallback.success(getContext().getString(R.string.content_removed), response);
  }

  private void updateVoteColors() {
    // Colors and icons only; the numbers come from updateCounters.
    if (hoot.isUpVoted) activateUpVote(); else deactivateUpVote();
    if (hoot.isDownVoted) activateDownVote(); else deactivateDownVote();
  }

  private void deactivateDownVote() {
    downVoteButton.setTextColor(Color.GRAY);
    setButtonLeftIcon(downVoteButton, R.drawable.downvote_deactivated);
  }

  private void activateDownVote() {
    downVoteButton.setTextColor(Color.WHITE);
    setButtonLeftIcon(downVoteButton, R.drawable.downvote_activated);
  }

  private void deactivateUpVote() {
    upVoteButton.setTextColor(Color.GRAY);
    setButtonLeftIcon(upVoteButton, R.drawable.upvote_deactivated);
  }

  private void activateUpVote() {
    upVoteButton.setTextColor(Color.WHITE);
    setButtonLeftIcon(upVoteButton, R.drawable.upvote_activated);
  }

  private void updateCounters() {
    // Shows the hoot's stored counts as plain numbers, with no offset.
    this.upVoteButton.setText(String.valueOf(hoot.getUpVoteCount()));
    this.downVoteButton.setText(String.valueOf(hoot.getDownVoteCount()));
    this.commentCount.setText(String.valueOf(hoot.getCommentCount()));
    this.viewCount.setText(String.valueOf(hoot.getViewCount()));
  }

  private static void setButtonLeftIcon(TextView textButton, int resourceId) {
    // Puts the icon left of the text; 0 clears the top, right and bottom drawables.
    textButton.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
  }
}
