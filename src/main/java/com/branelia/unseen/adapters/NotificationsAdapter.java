/*
 * Lists notifications and runs bulk edits on the selected ones. Selection is stored on each
 * Notification, so hasAnySelected, getSelectedNotifications and the mute, unmute and remove
 * methods all read it from the items. getView reuses or inflates a cell and renders it with a
 * NotificationViewHolder. cancelEditMode clears every selection and redraws the list.
 */
package com.branelia.unseen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Notification;
import com.branelia.unseen.viewholders.NotificationViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends ArrayAdapter<Notification> {

    public NotificationsAdapter(Context context, ArrayList<Notification> notifications) {
        super(context, R.layout.cell_notification, notifications);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        Notification notification = getItem(position);

        NotificationViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (NotificationViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_notification, null);
            viewHolder = new NotificationViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.render(getContext(), notification);

        return convertView;

    }

    public boolean hasAnySelected() {
        // Returns at the first selected item, and false when the list is empty.
        for (int i = 0; i < this.getCount(); i++) {
            if (getItem(i).isSelected()) {
                return true;
            }
        }
        return false;
    }

    public void cancelEditMode() {
        for (int i = 0; i < this.getCount(); i++) {
            // Clears selection on the model, so rows drop their selected state on the next redraw.
            getItem(i).cancelSelection();
        }
        notifyDataSetChanged();
    }

    public List<Notification> getSelectedNotifications() {

        // A new list each call, so callers can change the adapter while going through it.
        List<Notification> selectedNotifications = new ArrayList<Notification>();

        for (int i = 0; i < this.getCount(); i++) {
            Notification nf = getItem(i);
            if (nf.isSelected()) {
                selectedNotifications.add(nf);
            }
        }

        return selectedNotifications;


    }

    public void removeSelected() {

        // The selection is copied first because removing items while walking the adapter by index
        // would shift later positions and skip items.
        List<Notification> selectedNotifications = getSelectedNotifications();

        for (Notification nf : selectedNotifications) {
            // ArrayAdapter.remove notifies the list by default, so each removal redraws it.
            remove(nf);
        }

    }

    public void unMuteSelected() {

        List<Notification> selectedNotifications = getSelectedNotifications();

        // Only changes the models; the list shows the change when next redrawn.
        for (Notification nf : selectedNotifications) {
            nf.unMute();
        }

    }

    public void muteSelected() {

        List<Notification> selectedNotifications = getSelectedNotifications();

        // Like unMuteSelected, this changes models without notifying the adapter.
        for (Notification nf : selectedNotifications) {
            nf.mute();
        }

    }

}
