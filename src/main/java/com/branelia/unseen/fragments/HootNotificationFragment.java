/*
 * Lists hoot notifications in a grid and keeps them current. onFragmentCreate injects dependencies
 * and builds the adapter over the hootNotifications list. onStart registers on the event bus and
 * fetches, and onStop unregisters. A HootChangeEvent raises the count of the matching item
 * locally, or triggers a refetch when nothing matches. Clicks toggle selection in edit mode, or
 * otherwise mark the item read and open the hoot detail screen. Mute, unmute and delete send the
 * selected items to the server in one batch call, guarded by isPerformingWebOperation. After list
 * or count changes, updateHasUnreadNotification reports unread state to the parent fragment and
 * toggles the blank state.
 */
package com.branelia.unseen.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.adapters.NotificationsAdapter;
import com.branelia.unseen.events.HootChangeEvent;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.HootNotification;
import com.branelia.unseen.models.Notification;
import com.branelia.unseen.services.NotificationService;
import com.branelia.unseen.services.log.UnseenLogger;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HootNotificationFragment extends NotificationFragment
{
    /**
     * Registered in onStart and unregistered in onStop, so bus events arrive only while the
     * fragment is started.
     */
    @Inject protected Bus bus;
    @Inject UnseenLogger logger;

    /**
     * The adapter holds this same list instance; updateNotifications clears and refills it rather
     * than replacing it, so the adapter keeps seeing the current items.
     */
    private List<HootNotification> hootNotifications;
    @InjectView(R.id.notification_items_grid) protected GridView gridView;
    @InjectView(R.id.blank_state) protected LinearLayout blankState;

    @Override
    protected void onFragmentCreate()
    {
        InjectionModule.inject(this);
        setupNotificationsGridView();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        bus.register(this);
        fetchHootNotifications();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        bus.unregister(this);
    }

    @Subscribe
    public void onHootChange(HootChangeEvent hootChangeEvent)
    {
        for(HootNotification hootNotification : hootNotifications)
        {
            // A match means the hoot is already listed, so only its count changes, with no network
            // call.
            if(hootChangeEvent.hootPath.equals(hootNotification.getHootPathUrl()))
            {
                hootNotification.increaseCount();

                notificationsAdapter.notifyDataSetChanged();
                updateHasUnreadNotification();
                // Stops at the first match, so only one item's count is raised per event.
                return;
            }
        }

        // A path not in the list triggers a full refetch to pick up the new item.
        fetchHootNotifications();
    }

    @OnItemClick(R.id.notification_items_grid)
    public void onHootItemClick(int position)
    {
        HootNotification hootNotification = (HootNotification)notificationsAdapter.getItem(position);
        if(isEditing)
        {
            hootNotification.toggleSelection();
            checkHasNotificationsSelected();
        }
        else
        {
            // Items without a hoot path cannot be opened. The early return also skips
            // notifyDataSetChanged, since nothing changed.
            if(hootNotification.getHootPathUrl() == null)
            {
                return;
            }

            // The item is marked read before the detail screen opens, so the unread state is
            // updated first.
            hootNotification.markAsRead();
            updateHasUnreadNotification();
            openHoot(hootNotification);
        }

        notificationsAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_hoot_notification;
    }

    private void fetchHootNotifications()
    {
        new HootNotification().fetch(new Callback<ArrayList<HootNotification>>()
        {
            @Override
            public void success(ArrayList<HootNotification> fetchedHootNotifications, Response response)
            {
                // Results that arrive after the fragment stops being active are dropped. On
                // failure the error is only logged and the current list stays as it is.
                if(isActive())
                {
                    updateNotifications(fetchedHootNotifications);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                logger.logException(error);
            }
        });
    }

    private void setupNotificationsGridView()
    {
        hootNotifications = new ArrayList<HootNotification>();
        // The double cast changes only the compile-time type so the list fits the shared adapter;
        // the adapter and this field hold the same object.
        notificationsAdapter = new NotificationsAdapter(getActivity(), (ArrayList<Notification>) (ArrayList<? extends Notification>) hootNotifications);

        gridView.setAdapter(notificationsAdapter);
    }

    @Override
    public void setEditMode(boolean isEditing)
    {

        super.setEditMode(isEditing);

        // Entering edit mode enables mute; leaving it makes no allowMute call here.
        if(isEditing == true)
        {
            allowMute(true);
        }
    }

    private void openHoot(HootNotification selectedHootNotification)
    {
        Intent hootDetailIntent = new Intent(getActivity(), HootDetailActivity.class);
        hootDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The detail screen receives the hoot path as a string under the "hootPath" extra.
        hootDetailIntent.putExtra("hootPath", selectedHootNotification.getHootPathUrl().toString());
        startActivity(hootDetailIntent);
        // Zero for both animations turns off the transition.
        getActivity().overridePendingTransition(0, 0);
    }

    private void updateNotifications(ArrayList<HootNotification> fetchedHootNotifications)
    {
        hootNotifications.clear();
        hootNotifications.addAll(fetchedHootNotifications);

        notificationsAdapter.notifyDataSetChanged();
        updateHasUnreadNotification();
    }

    private void updateHasUnreadNotification()
    {
        getNotificationsFragment().updateHasUnreadHoots(hasUnreadNotifications());
        // The blank state shows only when the list is empty: 0 items gives VISIBLE, 1 or more
        // gives GONE.
        blankState.setVisibility(hootNotifications.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private boolean hasUnreadNotifications()
    {
        for(HootNotification hootNotification : hootNotifications)
        {
            // Any single item with a count above zero makes the whole list count as unread.
            if(hootNotification.getCount() > 0)
            {
                return true;
            }
        }

        return false;
    }

    @Override public void onMuteButtonClicked()
    {
        // Presses are ignored while a batch call is in flight.
        if(!isPerformingWebOperation)
        {
            // The request reads the current selection, so it has to be built before muteSelected
            // runs.
            selectedNotificationsBatchOperation("mute");
            muteSelected();
        }
    }

    @Override public void onUnMuteButtonClicked()
    {
        if(!isPerformingWebOperation)
        {
            selectedNotificationsBatchOperation("unMute");
            unMuteSelected();
        }
    }

    @Override public void onDeleteButtonClicked()
    {
        if(!isPerformingWebOperation)
        {
            selectedNotificationsBatchOperation("delete");
            // Removal happens right after the request is sent, without waiting for its answer.
            // Running it first would send an empty selection.
            removeSelected();
            updateHasUnreadNotification();
        }
    }

    private void selectedNotificationsBatchOperation(String operation)
    {
        // Set before the request and cleared in both callbacks, so the flag is released whatever
        // the outcome. The local change made by the caller stays either way.
        isPerformingWebOperation = true;

        List<Notification> notifications = notificationsAdapter.getSelectedNotifications();

        new NotificationService().batchHootOperation(operation, notifications, new Callback<Response>()
        {
            @Override
            public void success(Response body, Response response)
            {
                isPerformingWebOperation = false;
            }

            @Override
            public void failure(RetrofitError error)
            {
                isPerformingWebOperation = false;
            }
        });
    }
}
