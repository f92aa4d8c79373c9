/*
 * Backs the hoot feed, with four row kinds: image, video, pending upload and failed upload.
 * getItemViewType picks the kind from whether the hoot is a PendingHoot and, for posted hoots,
 * whether its media is video. getView inflates the matching layout only for new rows and binds the
 * feed title, hoot and position through the holder in the view tag. Every video holder created is
 * kept so the adapter can stop all videos, and reset them before each data refresh. Holders get
 * back the feed listener and this adapter, and report hoot taps through presentHootDetailView.
 */
package com.branelia.unseen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.branelia.unseen.R;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.PendingHoot;
import com.branelia.unseen.toolbar.ToolbarEventHandler;
import com.branelia.unseen.viewholders.HootViewHolder;
import com.branelia.unseen.viewholders.feed.FailedHootViewHolder;
import com.branelia.unseen.viewholders.feed.ImageHootViewHolder;
import com.branelia.unseen.viewholders.feed.PendingHootViewHolder;
import com.branelia.unseen.viewholders.feed.VideoHootViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HootArrayListAdapter extends ArrayAdapter<Hoot> implements ToolbarEventHandler {

    private static final int MEDIA_IMAGE = 0;
    private static final int MEDIA_VIDEO = 1;
    private static final int MEDIA_PENDING = 2;
    private static final int MEDIA_FAILED = 3;
    /**
     * Grows by one for each video row inflated; recycled rows reuse their holder, so the list
     * tracks every video row alive in the list.
     */
    private List<VideoHootViewHolder> videoViewHolders = new ArrayList<VideoHootViewHolder>();
    /**
     * Must equal the number of distinct view type constants above (0 to 3).
     */
    public static final int VIEW_TYPE_COUNT = 4;

    public final FeedListener feedListener;

    /**
     * Starts as an empty string so holders never get a null title unless setFeedTitle is given
     * one.
     */
    private String feedTitle;

    public HootArrayListAdapter(Context context, FeedListener feedListener, List<Hoot> hoots) {
        super(context, R.layout.cell_hoot, hoots);
        this.feedListener = feedListener;
        this.feedTitle = "";
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);

        // A recycled convertView always comes from the same view type, so it already holds the
        // right holder.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            switch (viewType) {

                case MEDIA_IMAGE:
                    convertView = inflater.inflate(R.layout.cell_hoot, parent, false);
                    HootViewHolder imageViewHolder = new ImageHootViewHolder(feedListener, this, convertView);
                    convertView.setTag(imageViewHolder);
                    break;

                case MEDIA_VIDEO:
                    convertView = inflater.inflate(R.layout.cell_video_hoot, parent, false);
                    VideoHootViewHolder videoViewHolder = new VideoHootViewHolder(feedListener, this, convertView);
                    convertView.setTag(videoViewHolder);
                    // Recorded so disableVideos and notifyDataSetChanged can reach every video
                    // holder.
                    videoViewHolders.add(videoViewHolder);
                    break;

                case MEDIA_PENDING:
                    convertView = inflater.inflate(R.layout.cell_pending_hoot, parent, false);
                    HootViewHolder pendingViewHolder = new PendingHootViewHolder(feedListener, this, convertView);
                    convertView.setTag(pendingViewHolder);
                    break;

                case MEDIA_FAILED:
                    convertView = inflater.inflate(R.layout.cell_failed_hoot, parent, false);
                    HootViewHolder failedViewHolder = new FailedHootViewHolder(feedListener, this, convertView);
                    convertView.setTag(failedViewHolder);
                    break;
            }
        }

        HootViewHolder viewHolder = (HootViewHolder) convertView.getTag();

        // Passes the position as well, so holders can act on where the hoot sits in the feed.
        viewHolder.setValues(feedTitle, getItem(position), position);
        return convertView;

    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;

        Hoot hoot = getItem(position);

        // Pending hoots are checked before media, so their media is never read here.
        if (hoot instanceof PendingHoot) {
            PendingHoot pendingHoot = (PendingHoot) hoot;
            // A pending hoot whose upload failed gets the failed layout (3); otherwise it shows as
            // pending (2).
            viewType = pendingHoot.isFailed() ? MEDIA_FAILED : MEDIA_PENDING;
        } else {
            // Example: a posted hoot whose media is a flick gets MEDIA_VIDEO (1); any other posted
            // hoot gets MEDIA_IMAGE (0).
            viewType = hoot.media.isFlick() ? MEDIA_VIDEO : MEDIA_IMAGE;
        }

        return viewType;
    }

    @Override
    public void onHootUpdate(Hoot hoot) {

    }

    public void presentHootDetailView(Hoot hoot) {

        // Null hoots are ignored, so the listener is only called with a real hoot.
        if (hoot != null) {
            feedListener.feedHootClicked(hoot);
        }

    }

    public void disableVideos() {
        // Stops playback in every video row, visible or not.
        for(VideoHootViewHolder vh : videoViewHolders)
        {
            vh.stopVideo();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset videos
        for (VideoHootViewHolder vh : videoViewHolders) {
            // Each video holder is reset before rows rebind, so new data doesn't start under an
            // old video state.
            vh.reset();
        }
        super.notifyDataSetChanged();
    }
}
