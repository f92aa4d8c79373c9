/*
 * Two feed sort orders, each pairing a string resource id for its label with a drawable resource
 * id for its icon; callers resolve both ids themselves.
 */
package com.branelia.unseen.enums;

import com.branelia.unseen.R;

public enum FeedSorting {
    RECENT(R.string.filter_view_recent, R.drawable.recent_icon),
    POPULAR(R.string.filter_view_hot, R.drawable.hot_icon);

    private final int displayText;
    private final int icon;

    FeedSorting(int displayText, int icon) {
        this.displayText = displayText;
        this.icon = icon;
    }

    public int getDisplayText() {
        return displayText;
    }

    public int getIcon() {
        return icon;
    }
}
