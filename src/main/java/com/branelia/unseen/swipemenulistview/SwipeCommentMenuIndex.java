/*
 * Names the swipe menu positions of comment actions in the order SwipeCommentMenuCreator adds
 * them. getByIndex finds the constant for a position and throws for any other number.
 */
package com.branelia.unseen.swipemenulistview;

public enum SwipeCommentMenuIndex {

  SWIPE_DELETE_INDEX(0),
  SWIPE_REPORT_INDEX(1),
  SWIPE_MENTION_INDEX(2),
  SWIPE_CHAT_INDEX(3);

  private int index;

  private SwipeCommentMenuIndex(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }


  static public SwipeCommentMenuIndex getByIndex(int index) {
    for (SwipeCommentMenuIndex swipeMenuIndex : SwipeCommentMenuIndex.values()) {
      if (swipeMenuIndex.getIndex() == index) return swipeMenuIndex;
    }

    // Any index outside 0 to 3, such as 4 or -1, ends here.
    throw new RuntimeException("Out of swipe menu index.");
  }
}
