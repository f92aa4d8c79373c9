package com.branelia.unseen.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of buttons of one swipe menu, as wide as its items together. A tap on an item is
 * reported to the list with the row's position and the item's index.
 */
class SwipeMenuView extends LinearLayout {
    private int menuWidth;

    SwipeMenuView(final SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        setOrientation(HORIZONTAL);

        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int index = 0; index < items.size(); index++) {
            SwipeMenuItem item = items.get(index);
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackground(item.getBackground());
            itemView.setText(item.getTitle());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            itemView.setTextColor(item.getTitleColor());

            final int itemIndex = index;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick((SwipeMenuLayout) getParent(), menu, itemIndex);
                }
            });
            addView(itemView, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
    }

    /**
     * The width of all items, in pixels; 0 for an empty menu.
     */
    int getMenuWidth() {
        return menuWidth;
    }
}
