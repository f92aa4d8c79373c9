/*
 * Binds EditorFragment's container and video preview fields to their views in the inflated layout,
 * and routes four button clicks to the fragment's handler methods. Each lookup is required, so a
 * layout missing any of the six IDs fails at inject time, with the quoted field or method name in
 * the message. reset clears only the two fields; the click listeners stay on their views.
 */
package com.branelia.unseen.editor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branelia.unseen.R;

public class EditorFragment$$ViewInjector<T extends EditorFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editor_container, "field 'itemsContainer'");
    target.itemsContainer = finder.castView(view, R.id.editor_container, "field 'itemsContainer'");
    view = finder.findRequiredView(source, R.id.editor_video_preview, "field 'videoPreviewView'");
    target.videoPreviewView = finder.castView(view, R.id.editor_video_preview, "field 'videoPreviewView'");
    view = finder.findRequiredView(source, R.id.editor_sticker_button, "method 'addStickerClicked'");
    // DebouncingOnClickListener filters rapid repeat taps, so one burst of clicks does not fire a
    // handler such as editorPostClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addStickerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.editor_text_button, "method 'addTextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.editor_invert_color_button, "method 'invertColorClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.invertColorClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.editor_post, "method 'editorPostClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editorPostClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.itemsContainer = null;
    target.videoPreviewView = null;
  }
}
