/*
 * Handles the server's answer to a vote toggle sent from a Toolbar. A success copies the returned
 * hoot into the toolbar. A 502 keeps the optimistic display. A 451 asks the user to confirm a down
 * vote, and other failures undo the vote and show an error. Each path ends in finishVoting,
 * directly or through the dialog or confirmDownVote, so the toolbar accepts vote clicks again.
 */
package com.branelia.unseen.toolbar;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Hoot;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ToggleVoteCallback implements Callback<Hoot> {

  private Toolbar toolbar;

  public ToggleVoteCallback(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void success(Hoot hoot, Response response) {
    toolbar.updateVote(hoot);
    toolbar.finishVoting();
  }

  @Override
  public void failure(RetrofitError error) {
    // Checked first, so a 502 never reaches the confirmation or undo paths. It leaves the
    // optimistic counts on screen and only releases the voting lock.
    if(isRandom502InSomePhones(error)) {
      toolbar.finishVoting();
    } else if (needsConfirmation(error)) {
      requestConfirmation();
    } else {
      // Other failures put the votes back as they were before the click, undoing the optimistic
      // display.
      toolbar.undoVote();
      toolbar.displayError();
      toolbar.finishVoting();
    }
  }

  private void requestConfirmation() {
    // Built on the toolbar's activity, so setActivity must have been called on the toolbar before
    // a 451 arrives.
    new AlertDialog.Builder(toolbar.getActivity())
        .setMessage(toolbar.getContext().getString(R.string.confirm_down_vote))
        .setPositiveButton(toolbar.getContext().getString(R.string.yes), confirmDownVoteListener(toolbar))
        .setNegativeButton(toolbar.getContext().getString(R.string.no), abortDownVoteListener())
        .setOnCancelListener(cancelDownVoteListener())
        .show();
  }

  private DialogInterface.OnCancelListener cancelDownVoteListener() {
    return new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        toolbar.undoVote();
        toolbar.finishVoting();
      }
    };
  }

  private DialogInterface.OnClickListener abortDownVoteListener() {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancelling runs the cancel listener, so No and the Back key undo the vote the same way.
        dialog.cancel();
      }
    };
  }

  private DialogInterface.OnClickListener confirmDownVoteListener(final Toolbar toolbar) {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The toolbar sends the confirmation and calls finishVoting from its own callbacks,
        // success or failure.
        toolbar.confirmDownVote();
      }
    };
  }

  private boolean needsConfirmation(RetrofitError error) {
    // Only an HTTP reply with status 451 asks for confirmation; a NETWORK error never does.
    return error.getKind() != RetrofitError.Kind.NETWORK && error.getResponse() != null
        && error.getResponse().getStatus() == 451;
  }

  private boolean isRandom502InSomePhones(RetrofitError error) {
    return error.getResponse() != null && error.getResponse().getStatus() == 502;
  }
}
