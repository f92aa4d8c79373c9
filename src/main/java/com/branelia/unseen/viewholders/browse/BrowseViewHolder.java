/*
 * Shows one browse section: render sets the collection's name as the title and fills a horizontal
 * cover flow with a new adapter built from the collection, and a tap on a cover passes that
 * adapter's school at the tapped position to the listener.
 */
package com.branelia.unseen.viewholders.browse;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.SchoolsCoverFlowAdapter;
import com.branelia.unseen.interfaces.SchoolSelectedListener;
import com.branelia.unseen.models.SchoolCollection;

import org.lucasr.twowayview.TwoWayView;

public class BrowseViewHolder {
    @InjectView(R.id.cell_browse_schools_title) protected TextView sectionTitle;
    @InjectView(R.id.cell_browse_schools_cover_flow) protected TwoWayView coverFlow;
    /**
     * Replaced on each render; the click listener reads this field, so a tap resolves against the
     * collection rendered last.
     */
    private SchoolsCoverFlowAdapter adapter;

    public BrowseViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public void render(Activity activity, SchoolCollection schoolCollection, final SchoolSelectedListener listener) {
        sectionTitle.setText(schoolCollection.name);

        adapter = new SchoolsCoverFlowAdapter(activity, schoolCollection);
        coverFlow.setOrientation(TwoWayView.Orientation.HORIZONTAL);
        coverFlow.setAdapter(adapter);
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter.
                listener.onSchoolSelected(adapter.getItem(position));
            }
        });
    }
}
