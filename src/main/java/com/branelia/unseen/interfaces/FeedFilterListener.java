/*
 * Callback contract for reacting to a chosen feed filter, a chosen sort order, and a change of
 * sort label.
 */
package com.branelia.unseen.interfaces;

import com.branelia.unseen.enums.FeedFilter;
import com.branelia.unseen.enums.FeedSorting;

public interface FeedFilterListener {

    void onFilter(FeedFilter filter);
    void onSort(FeedSorting sort);
    void onLabelChanged(FeedSorting sort);
}
