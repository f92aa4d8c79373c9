/*
 * Describes a view shown over an activity: its layout id, its view, and a start hook called with
 * the overlay view.
 */
package com.branelia.unseen.services.overlay;

import android.app.Activity;
import android.view.View;

public interface Overlay {
  public Activity getActivity();
  public int getLayoutId();
  public View getView();
  public void onStart(View overlayView);
}
