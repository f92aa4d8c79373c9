package com.branelia.unseen.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.branelia.unseen.R;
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
    // View type 0 gets no items at all.
    if (menu.getViewType() == 0) return;

    // Only view types 3 and 4 get delete. Items take positions in the order added, so without
    // delete each later item sits one position lower than SwipeCommentMenuIndex gives.
    if (menu.getViewType() == 4 || menu.getViewType() == 3) addItem(menu, R.string.comment_delete, R.color.comment_menu_delete);

    addItem(menu, R.string.comment_report, R.color.comment_menu_report);
    addItem(menu, R.string.comment_mention, R.color.comment_menu_mention);
    addItem(menu, R.string.comment_direct_message, directMessageMenuResourceColor(menu));
  }

  /**
   * Types 2 and 4 show direct message in the chat color, and all others show it grey.
   */
  private int directMessageMenuResourceColor(SwipeMenu menu) {
    return menu.getViewType() == 2 || menu.getViewType() == 4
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
