/*
 * Shows one chat as a header, a message list and a text input. On activity creation it shows a
 * placeholder chat built from the "avatar" argument, then fetches the real chat at the "chatPath"
 * argument and decrypts its messages on a thread pool, refreshing the list after each one. Between
 * onStart and onStop it listens on the event bus to mark messages read and to fetch unread
 * messages for this chat. Chat paths that arrive before the fetch finishes are queued and checked
 * once it does. The host activity must implement ChatLoadedListener, which gets load state and
 * status messages.
 */
package com.branelia.unseen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.CaptureHootActivity;
import com.branelia.unseen.activities.DisappearingMediaActivity;
import com.branelia.unseen.adapters.ChatAdapter;
import com.branelia.unseen.events.ChatReceivedEvent;
import com.branelia.unseen.events.MessageReadEvent;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.Avatar;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.models.Message;
import com.branelia.unseen.models.MessageMediaState;
import com.branelia.unseen.models.Token;
import com.branelia.unseen.models.UnreadMessages;
import com.branelia.unseen.models.UnseenMedia;
import com.branelia.unseen.models.UrlPath;
import com.branelia.unseen.models.chat.ChatEphemeralTokens;
import com.branelia.unseen.services.ErrorHandlerService;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.tracking.UnseenTracker;
import com.branelia.unseen.views.HeaderViewHolder;
import com.branelia.unseen.views.InputTextView;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatFragment extends Fragment
        implements ChatAdapter.OnMediaMessageClickListener, InputTextView.InputTextListener {
    /**
     * Request code that onActivityResult matches to pick out the camera result.
     */
    private static final int TAKE_PICTURE_REQUEST = 500;
    @InjectView(R.id.chat_comments_grid_view)
    protected ListView listView;
    @InjectView(R.id.chat_information)
    protected LinearLayout emptyChatInfo;
    @InjectView(R.id.hoot_detail_input_text)
    InputTextView inputTextView;

    @Inject
    protected Bus bus;
    @Inject
    protected UnseenLogger logger;
    @Inject
    protected UnseenTracker tracker;
    /**
     * Chat paths from ChatReceivedEvent that arrived while chat was still null;
     * getUnreadMessagesBeforeInit scans them once the chat is fetched.
     */
    public List<String> receivedChatsWhileFetching = new ArrayList<>();
    private ChatAdapter chatAdapter;
    /**
     * Stays null until the fetch succeeds; the bus handlers, the camera button and DecryptTask
     * treat null as "not loaded yet".
     */
    private Chat chat;
    private HeaderViewHolder headerViewHolder;
    private ChatLoadedListener chatListener;

    public ChatFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ChatLoadedListener, or this cast throws ClassCastException.
        chatListener = (ChatLoadedListener) activity;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Views are bound before dependencies are injected, and both before onActivityCreated,
        // which uses listView, inputTextView, logger and tracker.
        ButterKnife.inject(this, rootView);
        InjectionModule.inject(this);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This loading message is hidden once the fetch either succeeds or fails.
        chatListener.showMessage(R.string.chat_loading);
        inputTextView.setListener(this);

        String chatPathString = getArguments().getString("chatPath");
        Avatar avatar = (Avatar) getArguments().getSerializable("avatar");

        // Local placeholder with an empty message list, so the header and empty-chat panel can
        // show the partner avatar before the fetch returns; the chat field stays null until then.
        Chat chat = new Chat();
        chat.messages = new ArrayList<>();
        chat.partnerAvatar = avatar;

        // The header is added before initListView calls setAdapter, an order that older Android
        // ListView versions require.
        preloadHeader();
        initListView();

        if (avatar != null) {
            headerViewHolder.setChat(chat);
            updateEmptyChatInfo(chat);
            chatAdapter.setChat(chat);
        }

        extractChatFromIntent(chatPathString, new Callback<Chat>() {
            @Override
            public void success(final Chat chat, Response response) {
                logger.log("Chat fetched. Protocol version: " + chat.protocolVersion);
                logger.logKey("PROTOCOL_VERSION", chat.protocolVersion);
                // Ephemeral tokens are set on the chat before DecryptTask uses them to pick a key
                // for each message.
                chat.ephemeralTokens = ChatEphemeralTokens.findOrCreateForChat(chat);
                ChatFragment.this.chat = chat;
                new DecryptTask()
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chat.messages
                                .toArray(new Message[0]));
                chat.isLoaded = true;
                // The callback can arrive after the fragment is detached, when its views and host
                // must not be touched.
                if (isAdded()) {
                    headerViewHolder.setChat(chat);
                    chatAdapter.setChat(chat);
                    listView.setSelection(chatAdapter.getCount());
                    // Handles chat events that arrived while chat was still null.
                    getUnreadMessagesBeforeInit();
                    updateEmptyChatInfo(chat);
                    enableInputTextView();
                    if (isAdded()) {
                        chatListener.didLoadChat(chat);
                        chatListener.hideMessage();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Errors are reported through ErrorHandlerService and logged; the loading message
                // is hidden only while attached.
                ErrorHandlerService.forRetrofit(getActivity()).handle(error);
                logger.logException(error);
                if (isAdded()) {
                    chatListener.hideMessage();
                }
            }
        });

        tracker.trackChatOpened();
    }

    @Override public void onStart() {
        super.onStart();
        // Registered only while started, so bus events reach the fragment only between onStart and
        // onStop.
        bus.register(this);
    }

    @Override public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    private void initListView() {
        if (isAdded()) {
            chatAdapter = new ChatAdapter(getActivity(), this);
            listView.setAdapter(chatAdapter);
            listView.setSelection(chatAdapter.getCount());
        }
    }

    private void extractChatFromIntent(String chatPathString, Callback<Chat> callback) {
        new Chat().fetchAtPath(new UrlPath(chatPathString), callback);
    }

    private void getUnreadMessagesBeforeInit() {
        for (String path : receivedChatsWhileFetching) {
            // One matching path is enough, since a single fetch returns all unread messages; the
            // break stops duplicate fetches.
            if (chat.pertainsTo(path)) {
                fetchUnreadMessages();
                break;
            }
        }
    }

    @Subscribe public void onMessageReadReceived(MessageReadEvent messageReadEvent) {
        if (chat != null) {
            // A Message with only selfPath set serves as the lookup key, compared with each chat
            // message through Message.equals.
            Message receivedMessage = new Message();
            receivedMessage.selfPath = messageReadEvent.messagePath;

            for (Message message : chat.messages) {
                if (message.equals(receivedMessage)) {
                    message.didReadMessage();
                }
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe public void onChatReceived(ChatReceivedEvent chatReceivedEvent) {
        if (chat != null) {
            if (chat.pertainsTo(chatReceivedEvent.chatPath)) {
                logger.log("Chat received.");
                // The partner's latest ephemeral token is stored before fetching, so the new
                // messages can be decrypted with it.
                chat.latestPartnerEphemeralToken(chat.selfPath, new Callback<Token>() {
                    @Override
                    public void success(Token token, Response response) {
                        logger.log("Fetching unread messages.");
                        chat.partnerEphemeralToken = token.partnerEphemeralToken;
                        fetchUnreadMessages();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        } else {
            // Chat not loaded yet: the path is kept for getUnreadMessagesBeforeInit.
            receivedChatsWhileFetching.add(chatReceivedEvent.chatPath);
        }
    }

    private void fetchUnreadMessages() {
        new Chat().fetchUnreadMessagesAtPath(chat.unreadMessagesPath,
                new Callback<UnreadMessages>() {

                    @Override
                    public void success(UnreadMessages unreadMessages, Response response) {
                        logger.log("Unread messages fetched.");
                        // The returned path replaces the old one, so the next fetch uses the path
                        // the server gave back.
                        chat.unreadMessagesPath = unreadMessages.UnreadMessagesPath;
                        updateAndDecrypt(unreadMessages.messages);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.chat_error_fetching_messages), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    @Override
    public void sendButtonClicked(String message) {
        onSendTextClick(message);
    }

    @Override
    public void leftButtonClicked() {
        // The capture intent needs the chat's paths and tokens, so nothing happens before the chat
        // loads.
        if (chat != null) {
            Intent cameraIntent = new Intent(getActivity(), CaptureHootActivity.class);
            cameraIntent.putExtra("pictureType", 2);
            cameraIntent.putExtra("isForChat", true);
            cameraIntent.putExtra("mediaMessagePath", chat.mediaMessagePath);
            cameraIntent.putExtra("chatPath", chat.selfPath);
            chat.ephemeralTokens = ChatEphemeralTokens.findOrCreateForChat(chat);
            cameraIntent.putExtra("chatEphemeralTokens", chat.ephemeralTokens);
            startActivityForResult(cameraIntent, TAKE_PICTURE_REQUEST);
        }
    }

    void onSendTextClick(String message) {
        chat.sendTextMessage(new UrlPath(chat.textMessagePath), message,
                new Callback<Message>() {
                    @Override public void success(Message textMessage, Response response) {
                        // The echoed message is decrypted at once with the key the chat picks for
                        // it and marked hasAnimated, then tracked and appended.
                        textMessage.decryptText(chat.ephemeralTokenFromMessage(textMessage));
                        textMessage.hasAnimated = true;
                        trackTextMessage(textMessage);
                        updateListView(textMessage);
                        enableInputTextView();
                    }

                    @Override public void failure(RetrofitError error) {
                        // Input is re-enabled on failure as well as success, so the user can try
                        // again.
                        enableInputTextView();
                    }
                });
    }

    private void enableInputTextView() {
        if (isAdded()) {
            inputTextView.enable();
        }
    }

    private void trackTextMessage(Message textMessage) {
        tracker.trackTextMessageCreation(chat.hoot, textMessage);
    }

    /**
     * Messages are appended first, so they appear at once, and are then decrypted in the
     * background.
     */
    private void updateAndDecrypt(List<Message> textMessages) {
        for (Message m : textMessages) {
            updateListView(m);
        }
        new DecryptTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                textMessages.toArray(new Message[0]));
    }

    private void updateListView(Message textMessage) {
        if (isAdded()) {
            // Any added message hides the empty-chat panel.
            emptyChatInfo.setVisibility(View.INVISIBLE);
            chatAdapter.add(textMessage);
            chatAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(chatAdapter.getCount());
        }
    }

    private void preloadHeader() {
        View headerView = inflateHeader();
        headerViewHolder = new HeaderViewHolder(headerView, getActivity());
        headerView.setTag(headerViewHolder);
        listView.addHeaderView(headerView);
    }

    private View inflateHeader() {
        // Inflated without a parent; the ListView supplies layout params when the header is added.
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.header_chat, null);
    }

    private void updateEmptyChatInfo(Chat chat) {
        if (isAdded()) {
            if (chat.messages.isEmpty()) {
                emptyChatInfo.setVisibility(View.VISIBLE);
            } else {
                emptyChatInfo.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture adds a local message: SENT, own, timestamped now, with empty
        // text and the media kind and path from the result extras.
        if (requestCode == TAKE_PICTURE_REQUEST && resultCode == Activity.RESULT_OK) {
            Message sentMessage = new Message();
            sentMessage.state = MessageMediaState.SENT;
            sentMessage.isOwn = true;
            sentMessage.createdAt = new Date();
            sentMessage.rawTextContent = "";
            sentMessage.media = new UnseenMedia(data.getStringExtra("mediaKind"));
            sentMessage.selfPath = data.getStringExtra("messagePath");
            updateListView(sentMessage);
        }
    }

    @Override
    public void onMediaMessageClick(Message message) {
        // Only NEW media opens the viewer; the message is then set to VIEWED, so a second tap does
        // nothing. Message and chat travel as Gson JSON strings.
        if (message.is(MessageMediaState.NEW)) {
            Intent mediaMessageActivity = new Intent(getActivity(), DisappearingMediaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mediaMessage", new Gson().toJson(message));
            bundle.putString("chat", new Gson().toJson(chat));
            mediaMessageActivity.putExtras(bundle);

            startActivity(mediaMessageActivity);
            message.state = MessageMediaState.VIEWED;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the view hierarchy is destroyed.
        ButterKnife.reset(this);
    }

    public interface ChatLoadedListener {
        void didLoadChat(Chat chat);

        void showMessage(int messageResId);

        void hideMessage();
    }

    /**
     * Decrypts the given messages off the main thread and refreshes the list on the main thread
     * after each one.
     */
    class DecryptTask extends AsyncTask<Message, Void, Void> {

        @Override protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded()) {
                chatListener.showMessage(R.string.chat_decrypting);
            }
        }

        @Override protected Void doInBackground(Message... params) {
            // Walks the array from its last element back to the first.
            for (int index = params.length - 1; index >= 0; index--) {
                Message message = params[index];
                // Stops early if chat is null or the task was cancelled.
                if (chat == null || isCancelled()) {
                    break;
                } else {
                    message.decryptText(chat.ephemeralTokenFromMessage(message));
                    // Each decrypted message triggers onProgressUpdate, which either refreshes the
                    // list or cancels the task if the fragment is detached, ending the loop at the
                    // next check.
                    publishProgress();
                }
            }
            return null;
        }

        @Override protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (!isAdded()) {
                cancel(true);
            } else {
                chatAdapter.notifyDataSetChanged();
            }
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isAdded()) {
                // Hides the decrypting message shown in onPreExecute, only while attached.
                chatListener.hideMessage();
            }
        }
    }
}
