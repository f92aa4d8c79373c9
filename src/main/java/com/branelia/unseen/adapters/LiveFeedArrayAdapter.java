/*
 * Lists schools as live-feed choices, with at most one row selected at a time. Tapping a row
 * selects it, and tapping the selected row again clears the choice; each tap redraws the list. Row
 * 0 is always drawn with a check mark and in gray. Other rows show the check only when selected
 * and are white.
 */
package com.branelia.unseen.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.branelia.unseen.R;
import com.branelia.unseen.models.School;
import com.branelia.unseen.viewholders.LiveFeedViewHolder;

import java.util.List;

public class LiveFeedArrayAdapter extends ArrayAdapter<School> {

    /**
     * Holds the adapter position of the selected row; -1 means none.
     */
    public int selectedPosition = -1;

    public LiveFeedArrayAdapter(Context context, List<School> objects) {
        super(context, R.layout.cell_live_feed, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        School liveFeed = getItem(position);

        LiveFeedViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (LiveFeedViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_live_feed, null);
            viewHolder = new LiveFeedViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Replaced on every bind so the listener uses this row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Example: with row 2 selected, tapping row 2 sets -1 and tapping row 4
                        // sets 4.
                        if(selectedPosition == position) {
                            selectedPosition = -1;
                        } else {
                            selectedPosition = position;
                        }

                        // Redraws every row so the old selection loses its check and the new one
                        // gains it.
                        notifyDataSetChanged();
                    }
                });

        String selectedString;

        // Row 0 shows a check whatever the selection; other rows get a tab so their names line up
        // with checked ones.
        if(selectedPosition == position || position == 0) {
            selectedString = "✔ ";
        } else {
            selectedString = "\t ";
        }

        viewHolder.name.setText(selectedString + liveFeed.shortName);

        int textColor = position == 0 ? Color.GRAY : Color.WHITE;

        viewHolder.name.setTextColor(textColor);

        return convertView;

    }

}
