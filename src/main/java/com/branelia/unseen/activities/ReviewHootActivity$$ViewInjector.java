/*
 * Binds the review screen's image, video and list views into the target and routes the close and
 * post buttons to OnCloseClick and OnPostClick. reset nulls only the three fields, and the click
 * listeners stay attached to their views.
 */
package com.branelia.unseen.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class ReviewHootActivity$$ViewInjector<T extends ReviewHootActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_image_view, "field 'reviewImageView'");
    target.reviewImageView = finder.castView(view, R.id.review_image_view, "field 'reviewImageView'");
    view = finder.findRequiredView(source, R.id.review_video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.review_video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.review_live_feed_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.review_live_feed_list_view, "field 'listView'");
    // The close and post buttons have no field; their views are looked up only to attach
    // listeners, and a missing id still fails with the quoted method name.
    view = finder.findRequiredView(source, R.id.review_close_button, "method 'OnCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.review_post_button, "method 'OnPostClick'");
    // Debouncing keeps a quick double tap from running OnPostClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnPostClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.reviewImageView = null;
    target.videoView = null;
    target.listView = null;
  }
}
