/*
 * Lists schools found by a search, each row showing the school's name, colour and a 50 dp image.
 * getView reuses the ViewHolder kept in a recycled row's tag, or inflates the search cell and
 * injects a new holder through ButterKnife. render fills the three views from the school.
 * getSchools returns the same list given to the constructor.
 */
package com.branelia.unseen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.models.School;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SchoolSearchAdapter extends ArrayAdapter<School> {

    /**
     * The list given to the constructor, also passed to the base adapter, so changes through the
     * adapter show here.
     */
    private ArrayList<School> schools;

    public SchoolSearchAdapter(Context context, ArrayList<School> schools) {
        // Resource id 0, since getView inflates its own layout.
        super(context, 0, schools);
        this.schools = schools;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        School school = getItem(position);
        ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated against the parent without attaching it, so the cell's layout parameters
            // apply inside the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_browse_school_search, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.render(getContext(), school);

        return convertView;
    }

    public ArrayList<School> getSchools() {
        return this.schools;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {

        @InjectView(R.id.cell_schools_search_text) protected TextView name;
        @InjectView(R.id.cell_schools_search_image) protected ImageView image;
        @InjectView(R.id.cell_schools_search_color_view) protected View colorView;

        public ViewHolder(View view) {
            // Fills the annotated fields from the row view, which must contain all three ids.
            ButterKnife.inject(this, view);
        }

        public void render(Context context, School school) {
            name.setText(school.name);
            // The colour view shows the school's colour on every bind, even when no image loads.
            colorView.setBackgroundColor(school.getColor());

            // Only a non-null, non-empty URL is loaded; otherwise a reused row's load is cancelled
            // and its image cleared.
            if (school.imageUrl != null && !school.imageUrl.isEmpty()) {
                // Shows a placeholder while loading and scales the image to 50 by 50 dp for the
                // row.
                Picasso.with(context)
                        .load(school.imageUrl)
                        .placeholder(R.drawable.hoot_placeholder)
                        .resize(DisplayMetricsUtil.dpToPx(50), DisplayMetricsUtil.dpToPx(50))
                        .into(image);
            } else {
                Picasso.with(context).cancelRequest(image);
                image.setImageDrawable(null);
            }

        } 

    }

}
