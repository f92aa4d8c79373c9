/*
 * Shows each school collection as a row in a list. getView reuses a recycled row when the list
 * offers one, and otherwise inflates the browse-school cell and stores a BrowseViewHolder in the
 * row's tag. Each row's holder is then rendered with the activity, the collection and the shared
 * selection listener.
 */
package com.branelia.unseen.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.branelia.unseen.R;
import com.branelia.unseen.interfaces.SchoolSelectedListener;
import com.branelia.unseen.models.SchoolCollection;
import com.branelia.unseen.viewholders.browse.BrowseViewHolder;

import java.util.List;

public class BrowseSchoolAdapter extends ArrayAdapter<SchoolCollection> {


    /**
     * Held so that every holder's render call gets the activity, not just the adapter's base
     * context.
     */
    private Activity activity;
    private SchoolSelectedListener listener;

    public BrowseSchoolAdapter(Activity activity, List<SchoolCollection> objects, SchoolSelectedListener listener) {
        super(activity, R.layout.cell_browse_school, objects);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SchoolCollection schoolCollection = getItem(position);

        BrowseViewHolder viewHolder;

        // A recycled row was inflated by this adapter, so its tag is always a BrowseViewHolder.
        if (convertView != null) {
            viewHolder = (BrowseViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_browse_school, null);
            viewHolder = new BrowseViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.render(activity, schoolCollection, listener);

        return convertView;

    }

}
