/*
 * Binds ReportOverlay's wrapper, background and title views, and wires the spam button, the
 * bullying button and the report layout to the overlay's handlers. The two button views are looked
 * up only to attach listeners and are not stored. Click handlers receive the clicked view. reset
 * nulls only the three stored fields.
 */
package com.branelia.unseen.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class ReportOverlay$$ViewInjector<T extends ReportOverlay> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_wrapper, "field 'reportWrapper'");
    // reportWrapper and backGround are declared as plain View, so the found view is assigned
    // without a cast.
    target.reportWrapper = view;
    view = finder.findRequiredView(source, R.id.background, "field 'backGround'");
    target.backGround = view;
    view = finder.findRequiredView(source, R.id.title_button, "field 'title'");
    target.title = finder.castView(view, R.id.title_button, "field 'title'");
    view = finder.findRequiredView(source, R.id.report_spam_button, "method 'onReportSpamButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReportSpamButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.report_bullying_button, "method 'onReportBullyingButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReportBullyingButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.report_layout, "method 'onTouch'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          // The overlay's return value decides whether the touch is consumed; ReportOverlay
          // returns true for every event.
          return target.onTouch(p0, p1);
        }
      });
  }

  @Override public void reset(T target) {
    target.reportWrapper = null;
    target.backGround = null;
    target.title = null;
  }
}
