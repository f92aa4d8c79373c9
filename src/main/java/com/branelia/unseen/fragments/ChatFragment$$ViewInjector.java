/*
 * Binds the fragment's list view, empty-chat panel and text input to the views found under the
 * three layout ids, checking that each exists and has the field's type. reset nulls the same three
 * fields so the fragment holds no views after they are destroyed.
 */
package com.branelia.unseen.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.views.InputTextView;

public class ChatFragment$$ViewInjector<T extends ChatFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.chat_comments_grid_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.chat_comments_grid_view, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.chat_information, "field 'emptyChatInfo'");
    target.emptyChatInfo = (LinearLayout) finder.castView(view, R.id.chat_information, "field 'emptyChatInfo'");
    view = (View) finder.findRequiredView(source, R.id.hoot_detail_input_text, "field 'inputTextView'");
    target.inputTextView = (InputTextView) finder.castView(view, R.id.hoot_detail_input_text, "field 'inputTextView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.emptyChatInfo = null;
    target.inputTextView = null;
  }
}
