/*
 * Fills a chat screen's header from a Chat. The header bar gets the partner avatar's colour and
 * name. Once the chat is loaded, a subject strip also shows the post thumbnail, subject, school
 * name and a 40 dp avatar, tinted by that avatar's translucent colour. The root stays invisible
 * from construction until setChat() has filled in these fields, so no empty header is shown.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branelia.unseen.R;
import com.branelia.unseen.models.Chat;
import com.branelia.unseen.util.DisplayMetricsUtil;
import com.squareup.picasso.Picasso;

public class HeaderViewHolder {
    @InjectView(R.id.header_chat_root)
    LinearLayout rootView;

    @InjectView(R.id.header_chat_hoot_thumbnail)
    ImageView hootThumbnail;

    @InjectView(R.id.header_chat_avatar_description)
    TextView chatAvatarDescription;

    @InjectView(R.id.header_chat_layout)
    RelativeLayout header;

    @InjectView(R.id.header_chat_subject_layout)
    RelativeLayout chatSubjectLayout;

    @InjectView(R.id.header_chat_starter_avatar)
    ImageView starterAvatar;

    @InjectView(R.id.header_chat_subject)
    TextView chatSubject;

    @InjectView(R.id.header_chat_school)
    TextView partnerSchool;

    private Context context;

    /**
     * Views are bound from the given view before any field is touched.
     */
    public HeaderViewHolder(View view, Context context) {
        ButterKnife.inject(this, view);
        this.context = context;
        rootView.setVisibility(View.INVISIBLE);
    }

    public void setChat(Chat chat) {
        initInformation(chat);
        rootView.setVisibility(View.VISIBLE);
    }

    private void initInformation(Chat chat) {
        initSubjectLayout(chat);

        // The partner's colour fills the header bar whether or not the chat is loaded.
        int avatarBackgroundColor = chat.partnerAvatar.getColor();
        header.setBackgroundColor(avatarBackgroundColor);
        chatAvatarDescription.setText(chat.partnerAvatar.getChatDisplayName());
        header.setVisibility(View.VISIBLE);
    }

    public void initSubjectLayout(Chat chat) {
        // 40 dp is converted to pixels, and the avatar is resized to a square of this size.
        int dimension = DisplayMetricsUtil.dpToPx(40);

        // An unloaded chat hides the subject strip with GONE, so it takes no space, while the
        // header bar is still shown.
        if (chat.isLoaded == true) {
            Picasso.with(context)
                    .load(chat.media.url)
                    .into(hootThumbnail);

            chatSubject.setText(chat.subject);
            partnerSchool.setText(chat.partnerSchoolName);

            // The avatar image and strip colour come from accountAvatar when the chat's
            // isInitiator is false, and from partnerAvatar when it is true.
            if (!chat.isInitiator) {
                Picasso.with(context)
                        .load(chat.accountAvatar.getImageResource())
                        .resize(dimension, dimension)
                        .into(starterAvatar);

                int chatStarterBackgroundColor = chat.accountAvatar.getColorWithTransparency();
                chatSubjectLayout.setBackgroundColor(chatStarterBackgroundColor);
            } else {
                Picasso.with(context)
                        .load(chat.partnerAvatar.getImageResource())
                        .resize(dimension, dimension)
                        .into(starterAvatar);

                int chatStarterBackgroundColor = chat.partnerAvatar.getColorWithTransparency();
                chatSubjectLayout.setBackgroundColor(chatStarterBackgroundColor);
            }

            chatSubjectLayout.setVisibility(View.VISIBLE);
        } else {
            chatSubjectLayout.setVisibility(View.GONE);
        }
    }
}
