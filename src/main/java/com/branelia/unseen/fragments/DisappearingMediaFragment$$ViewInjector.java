/*
 * Binds the views of the disappearing-media layout onto the fragment's fields and wires up its
 * close button. inject finds each required view in source by id, casts it to the field's type and
 * stores it on target. The quoted text passed with each id names the field or method in the error
 * raised if that view is missing. reset clears the four view fields.
 */
package com.branelia.unseen.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class DisappearingMediaFragment$$ViewInjector<T extends com.branelia.unseen.fragments.DisappearingMediaFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.disappearing_media_countdown, "field 'countDownTextView'");
    target.countDownTextView = finder.castView(view, R.id.disappearing_media_countdown, "field 'countDownTextView'");

    view = finder.findRequiredView(source, R.id.disappearing_media_image, "field 'mediaImageView'");
    target.mediaImageView = finder.castView(view, R.id.disappearing_media_image, "field 'mediaImageView'");

    view = finder.findRequiredView(source, R.id.disappearing_media_video, "field 'mediaVideoView'");
    target.mediaVideoView = finder.castView(view, R.id.disappearing_media_video, "field 'mediaVideoView'");

    view = finder.findRequiredView(source, R.id.disappearing_media_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.disappearing_media_progressbar, "field 'progressBar'");

    // The close button is looked up only to attach its listener. No field keeps it, so reset has
    // nothing to clear for it, and the listener stays on the view after reset.
    view = finder.findRequiredView(source, R.id.disappearing_media_close_button, "method 'closeButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeButtonClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.countDownTextView = null;
    target.mediaImageView = null;
    target.mediaVideoView = null;
    target.progressBar = null;
  }
}
