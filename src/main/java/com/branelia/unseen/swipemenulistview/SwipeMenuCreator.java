/*
 * Fills a given swipe menu with items, for example according to the menu's row view type.
 */
package com.branelia.unseen.swipemenulistview;

public interface SwipeMenuCreator {
  public void create(SwipeMenu menu);
}
