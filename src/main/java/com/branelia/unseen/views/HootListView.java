/*
 * List of feed posts that tells video rows how much of them is on screen.
 * notifyFlickCellsVisibility() collects the view holders of visible children that are video
 * holders. It marks each one fully visible when more than 75% is shown, and partially visible
 * otherwise.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.branelia.unseen.viewholders.feed.VideoHootViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HootListView extends ListView {

    public HootListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyFlickCellsVisibility() {
        List<VideoHootViewHolder> cells = getVisibleVideoHolders();

        for (int i = 0; i < cells.size(); ++i) {
            VideoHootViewHolder hootView = cells.get(i);

            float visiblePortion = hootView.getVisiblePortion();
            // Exactly 0.75 counts as partially visible.
            if (visiblePortion > 0.75f) {
                hootView.didBecomeFullyVisible();
            }
            else {
                hootView.didBecomePartiallyVisible();
            }
        }
    }

    private List<VideoHootViewHolder> getVisibleVideoHolders() {
        List<VideoHootViewHolder> visibleCells = new ArrayList<>();

        // The range is inclusive. For example, a first position of 3 and a last of 6 give 3, so
        // the loop visits children 0 to 3, which is four rows. Child indices count from the first
        // visible row.
        int amountOfVisibleCells = getLastVisiblePosition() - getFirstVisiblePosition();
        for (int i = 0; i <= amountOfVisibleCells; ++i) {
            View v = getChildAt(i);
            if(v.getTag() instanceof VideoHootViewHolder) {
                VideoHootViewHolder holder = (VideoHootViewHolder) v.getTag();
                visibleCells.add(holder);
            }
        }

        return visibleCells;
    }



}
