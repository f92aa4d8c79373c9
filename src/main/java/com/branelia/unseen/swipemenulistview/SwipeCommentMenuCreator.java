package com.branelia.unseen.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.CommentArrayAdapter;
import com.branelia.unseen.util.DisplayMetricsUtil;

import javax.inject.Inject;

/**
 * Builds a comment row's swipe menu from its view type; context is field-injected and must be set
 * before create runs.
 */
public class SwipeCommentMenuCreator implements SwipeMenuCreator {

  @Inject Context context;

  public SwipeCommentMenuCreator() { }

  @Override
  public void create(SwipeMenu menu) {
    // Own comments get no items at all.
    if (menu.getViewType() == CommentArrayAdapter.OWN) return;

    // Only the delete view types get delete. Items take positions in the order added, so without
    // delete each later item sits one position lower than SwipeCommentMenuIndex gives.
    if (menu.getViewType() == CommentArrayAdapter.ALLOW_DELETE_AND_CHAT || menu.getViewType() == CommentArrayAdapter.ALLOW_DELETE) addItem(menu, R.string.comment_delete, R.color.comment_menu_delete);

    addItem(menu, R.string.comment_report, R.color.comment_menu_report);
    addItem(menu, R.string.comment_mention, R.color.comment_menu_mention);
    addItem(menu, R.string.comment_direct_message, directMessageMenuResourceColor(menu));
  }

  /**
   * The chat view types show direct message in the chat color, and all others show it grey.
   */
  private int directMessageMenuResourceColor(SwipeMenu menu) {
    return menu.getViewType() == CommentArrayAdapter.ALLOW_CHAT || menu.getViewType() == CommentArrayAdapter.ALLOW_DELETE_AND_CHAT
        ? R.color.comment_menu_chat
        : R.color.medium_grey_color;
  }

  private void addItem(SwipeMenu menu, int titleId, int colorId) {
    SwipeMenuItem item = new SwipeMenuItem(context);
    item.setBackground(new ColorDrawable(context.getResources().getColor(colorId)));
    // Every item is 80dp wide, converted to pixels for the current display.
    item.setWidth(DisplayMetricsUtil.dpToPx(80));
    item.setTitle(context.getString(titleId));
    item.setTitleSize(15);
    item.setTitleColor(Color.WHITE);

    menu.addMenuItem(item);
  }
}
