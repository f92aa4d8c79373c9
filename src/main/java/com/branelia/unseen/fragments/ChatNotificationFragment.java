/*
 * Shows chat notifications in a grid and tells the object from getNotificationsFragment whether
 * any are unread. The chatNotifications list is created once in onFragmentCreate and given to the
 * adapter, and later changes are made in place and followed by notifyDataSetChanged. Between
 * onStart and onStop the fragment listens on the bus: a ChatReceivedEvent bumps the count of a
 * matching chat, or refetches the whole list when no chat matches. In edit mode a tap toggles
 * selection and delete sends the selection to the server before removeSelected runs; otherwise a
 * tap marks the chat read and opens it.
 */
package com.branelia.unseen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.ChatActivity;
import com.branelia.unseen.adapters.NotificationsAdapter;
import com.branelia.unseen.events.ChatReceivedEvent;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.ChatNotification;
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

public class ChatNotificationFragment extends NotificationFragment {
  @Inject protected Bus bus;
  @Inject UnseenLogger logger;

  @InjectView(R.id.chat_notification_grid) protected GridView gridView;
  @InjectView(R.id.chat_notification_blank_state) protected LinearLayout blankState;

  private List<ChatNotification> chatNotifications;

  @Override
  protected int getLayout() {
    return R.layout.fragment_chat_notification;
  }

  @Override
  protected void onFragmentCreate() {
    // setupNotificationsGridView uses gridView, so the views must already be bound when this runs.
    InjectionModule.inject(this);
    setupNotificationsGridView();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only while started, so events sent while stopped are not delivered, and each
    // onStart refetches the list to catch up.
    bus.register(this);
    fetchChatNotifications();
  }

  @Override
  public void onStop() {
    super.onStop();
    bus.unregister(this);
  }

  @Subscribe
  public void onChatChange(ChatReceivedEvent chatChangeEvent) {
    // Matching is by chat path. On the first match only that chat's count goes up and no fetch is
    // made; a path not in the list falls through to a full refetch.
    for(ChatNotification notification : chatNotifications) {
      if(chatChangeEvent.chatPath.equals(notification.getChatPath())) {
        notification.increaseCount();
        notificationsAdapter.notifyDataSetChanged();
        updateHasUnreadNotification();
        return;
      }
    }

    fetchChatNotifications();
  }

  private void fetchChatNotifications() {
    new ChatNotification().fetch(new Callback<ArrayList<ChatNotification>>() {
      @Override
      public void success(ArrayList<ChatNotification> fetchedChatNotifications, Response response) {
        // The reply is dropped unless isActive returns true, since it may arrive after the
        // fragment has stopped.
        if(isActive()) updateNotifications(fetchedChatNotifications);
      }

      @Override
      public void failure(RetrofitError error) {
        logger.logException(error);
      }
    });
  }

  private void setupNotificationsGridView() {
    // Created empty here; later code changes this list in place and notifies the adapter rather
    // than assigning a new one.
    chatNotifications = new ArrayList<ChatNotification>();
    notificationsAdapter = new NotificationsAdapter(getActivity(), (ArrayList) chatNotifications);
    gridView.setAdapter(notificationsAdapter);
  }

  @Override
  public void setEditMode(boolean isEditing) {
    super.setEditMode(isEditing);
    // Muting is turned off when editing starts; the mute and unmute handlers below do nothing for
    // chats.
    if(isEditing) allowMute(false);
  }

  @Override
  public void onMuteButtonClicked() { }

  @Override
  public void onUnMuteButtonClicked() { }

  @Override
  public void onDeleteButtonClicked() {
    // A second delete is ignored while the previous batch request has not yet answered.
    if(isPerformingWebOperation) return;
    // The request reads the selection before removeSelected runs, so the order of these two calls
    // matters.
    selectedNotificationDelete();
    removeSelected();
    updateHasUnreadNotification();
  }

  private void selectedNotificationDelete() {
    // Set before sending and cleared in both callbacks, so a failed request also lets deletion
    // happen again.
    isPerformingWebOperation = true;
    List<Notification> notifications = notificationsAdapter.getSelectedNotifications();

    new NotificationService().batchChatDelete(notifications, new Callback<Response>() {
      @Override
      public void success(Response body, Response response) {
        isPerformingWebOperation = false;
      }

      @Override
      public void failure(RetrofitError error) {
        isPerformingWebOperation = false;
      }
    });
  }

  @OnItemClick(R.id.chat_notification_grid)
  public void onChatItemClick(int position) {
    ChatNotification chatNotification = (ChatNotification) notificationsAdapter.getItem(position);
    if(isEditing) {
      chatNotification.toggleSelection();
      checkHasNotificationsSelected();
    } else {
      // The chat is marked read before the unread flag is recomputed, so opening the last unread
      // chat clears the indicator.
      chatNotification.markAsRead();
      updateHasUnreadNotification();
      openChat(chatNotification);
    }
    notificationsAdapter.notifyDataSetChanged();
  }

  private void openChat(ChatNotification notification) {
    Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
    // The chat starts in a new task, and overridePendingTransition(0,0) below turns off the switch
    // animation.
    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    Bundle bundle = new Bundle();
    bundle.putString("chatPath", notification.getChatPath());
    bundle.putSerializable("avatar", notification.getAvatar());
    chatIntent.putExtras(bundle);

    startActivity(chatIntent);
    getActivity().overridePendingTransition(0,0);
  }

  private void updateNotifications(ArrayList<ChatNotification> fetchedChatNotifications) {
    // Clearing and refilling keeps the same list object that setupNotificationsGridView handed to
    // the adapter.
    chatNotifications.clear();
    chatNotifications.addAll(fetchedChatNotifications);
    notificationsAdapter.notifyDataSetChanged();
    updateHasUnreadNotification();
  }

  private void updateHasUnreadNotification() {
    getNotificationsFragment().updateHasUnreadChats(hasUnreadNotifications());
    // The blank state shows only when the list is empty: size 0 gives VISIBLE, size 3 gives GONE.
    blankState.setVisibility(chatNotifications.size() > 0 ? View.GONE : View.VISIBLE);
  }

  private boolean hasUnreadNotifications() {
    for(ChatNotification notification : chatNotifications) {
      // A chat counts as unread when its count is above zero; an empty list returns false.
      if(notification.getCount() > 0) return true;
    }
    return false;
  }
}
