/*
 * Base for hoot rows that share a header naming the feeds a hoot was posted to. setValues stores
 * the current feed title and the hoot, then setHeader fills the school and live sections from the
 * hoot's feed links. A pending hoot with no links gets a greyed header that shows only the school.
 * Each section layout keeps its FeedLink in its tag, and a tap on an enabled section hands that
 * link to the FeedListener given at construction.
 */
package com.branelia.unseen.viewholders;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.FeedLink;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.util.DisplayMetricsUtil;

import java.util.List;

public abstract class HootViewHolder {

    protected String feedTitle;
    protected Hoot hoot;
    private FeedListener listener;
    /**
     * Screen size is read once at construction and kept for subclasses.
     */
    protected Point size;

    @InjectView(R.id.hoot_header_school_forward_image) protected ImageView schoolForwardImage;
    @InjectView(R.id.hoot_header_live_feed_forward_image) protected ImageView liveFeedForwardImage;
    @InjectView(R.id.hoot_header_school_textview) protected TextView schoolTextView;
    @InjectView(R.id.hoot_header_live_feed_textview) protected TextView liveFeedTextView;
    @InjectView(R.id.cell_hoot_header_live_feed_layout) protected LinearLayout hootHeaderLiveFeedLayout;
    @InjectView(R.id.cell_hoot_header_school_layout) protected LinearLayout hootHeaderSchoolLayout;
    @InjectView(R.id.cell_hoot_header_live_textview) protected TextView liveTextView;

    public HootViewHolder(FeedListener listener) {
        this.listener = listener;
        size = DisplayMetricsUtil.getScreenSize();
    }

    public void setValues(String feedTitle, Hoot hoot, int position) {
        // feedTitle must be stored before setHeader runs, since shouldDisableClick compares each
        // link's title with it.
        this.feedTitle = feedTitle;
        this.hoot = hoot;

        setHeader(hoot);
    }

    public void setHeader(Hoot hoot) {
        List<FeedLink> feedLinks = hoot.feedLinks;

        // A null list is treated as a pending hoot; otherwise each link sets up one section, in
        // list order.
        if (feedLinks == null) {
            configureForPendingHoot();
        } else {
            for(FeedLink feedLink : feedLinks) {
                if(feedLink.isLiveFeedLink()) {
                    configureLiveSection(feedLink);
                } else {
                    // configureSchoolSection hides the live layout, so links ordered live then
                    // school leave only the school section visible, while school then live shows
                    // both.
                    configureSchoolSection(feedLink);
                }
            }
        }
    }

    private void configureForPendingHoot() {
        hootHeaderLiveFeedLayout.setVisibility(View.GONE);
        // The pending header shows the short name of the account's primary school in grey, with no
        // arrow and no click.
        schoolTextView.setText(UnseenAccount.retrieve().primarySchool.getShortName());
        schoolTextView.setTextColor(UnseenApplication.getAppContext().getResources().getColor(R.color.toolbar_grey));
        hootHeaderSchoolLayout.setClickable(false);
        schoolForwardImage.setVisibility(View.GONE);
        liveFeedTextView.setVisibility(View.GONE);
    }

    private void configureSchoolSection(FeedLink fl) {
        schoolTextView.setText(fl.title);

        Resources resources = UnseenApplication.getAppContext().getResources();

        int schoolTextColor = shouldDisableClick(fl)? resources.getColor(R.color.toolbar_grey) : resources.getColor(R.color.white);
        schoolTextView.setTextColor(schoolTextColor);
        schoolForwardImage.setVisibility(shouldDisableClick(fl)?View.GONE:View.VISIBLE);
        hootHeaderSchoolLayout.setClickable(!shouldDisableClick(fl));
        hootHeaderSchoolLayout.setTag(fl);
        hootHeaderLiveFeedLayout.setVisibility(View.GONE);
    }

    private void configureLiveSection(FeedLink fl) {
        liveFeedTextView.setText(fl.title);
        liveFeedTextView.setVisibility(View.VISIBLE);

        Resources resources = UnseenApplication.getAppContext().getResources();
        int liveTextColor = shouldDisableClick(fl)? resources.getColor(R.color.toolbar_grey):resources.getColor(R.color.white);
        liveTextView.setTextColor(liveTextColor);
        liveFeedTextView.setTextColor(liveTextColor);

        liveFeedForwardImage.setVisibility(shouldDisableClick(fl)?View.GONE:View.VISIBLE);
        hootHeaderLiveFeedLayout.setClickable(!shouldDisableClick(fl));
        hootHeaderLiveFeedLayout.setVisibility(View.VISIBLE);
        hootHeaderLiveFeedLayout.setTag(fl);
    }

    /**
     * A link is disabled when it names the feed already on screen, compared case-insensitively, or
     * when that feed is titled Curated. For example, with feedTitle "campus" a link titled
     * "Campus" turns grey, loses its arrow and stops taking clicks, while a link titled "Live"
     * stays white and clickable.
     */
    private boolean shouldDisableClick(FeedLink fl) {
        return fl.title.equalsIgnoreCase(feedTitle) || "Curated".equalsIgnoreCase(feedTitle);
    }

    @OnClick({R.id.cell_hoot_header_live_feed_layout, R.id.cell_hoot_header_school_layout})
    protected void liveFeedLayoutClicked(View view) {
        // The tag holds the FeedLink that the last configure call stored on this layout.
        FeedLink fl = (FeedLink) view.getTag();
        listener.feedLinkClicked(fl);
    }
}
