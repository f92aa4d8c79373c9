/*
 * Shows the schools of one collection in a cover flow. The collection's isSpecial flag picks one
 * cell layout and one holder class for every row, so recycled rows always hold the holder type
 * this adapter expects. getView reuses or inflates a cell and renders the school through that
 * holder.
 */
package com.branelia.unseen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.branelia.unseen.R;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.SchoolCollection;
import com.branelia.unseen.viewholders.browse.BrowseCoverViewHolder;
import com.branelia.unseen.viewholders.browse.BrowseSpecialCoverViewHolder;

public class SchoolsCoverFlowAdapter extends ArrayAdapter<School> {

    /**
     * Kept for inflating rows and for each holder's render call.
     */
    private Context context;
    private SchoolCollection schoolCollection;

    // Every school in school collection displayed
    public SchoolsCoverFlowAdapter(Context context, SchoolCollection schoolCollection) {
        // getLayoutId is static because it is called in the super call, before any field is set.
        super(context, getLayoutId(schoolCollection), schoolCollection.schools);
        this.context = context;
        this.schoolCollection = schoolCollection;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        School school = getItem(position);

        BrowseCoverViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (BrowseCoverViewHolder) convertView.getTag();
        } else {

            LayoutInflater inflater = LayoutInflater.from(context);
            // The same layout is chosen for every row, since isSpecial belongs to the collection,
            // not the school.
            convertView = inflater.inflate(getLayoutId(schoolCollection), parent, false);

            // Built by isSpecial to match the layout just inflated.
            viewHolder = getViewHolder(convertView);

            convertView.setTag(viewHolder);
        }

        viewHolder.render(context, school);

        return convertView;

    }

    private static int getLayoutId(SchoolCollection schoolCollection) {
        return schoolCollection.isSpecial ? R.layout.cell_browse_special_cover_flow
                : R.layout.cell_browse_school_cover_flow;
    }

    private BrowseCoverViewHolder getViewHolder(View view) {
        // Both holders can be used as a BrowseCoverViewHolder, so getView casts recycled tags to
        // that one type.
        return schoolCollection.isSpecial
                ? new BrowseSpecialCoverViewHolder(view)
                : new BrowseCoverViewHolder(view);
    }
}
