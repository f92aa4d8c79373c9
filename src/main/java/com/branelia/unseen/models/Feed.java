/*
 * Holds one page of a hoot feed as parsed from JSON, with paths to the next page, to a wider and a
 * narrower zoom level, and to sorted and filtered variants. Fetch methods turn those paths into
 * coreService.fetchFeed calls, except fetchNextPage, which goes through the injected
 * RequestThrottler. update() merges a newly fetched feed into this one, appending its hoots,
 * moving pending uploads to the front and taking its navigation fields. The injected
 * requestThrottler and hootUploaderService are needed by fetchNextPage and addPendingHoots.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.enums.FeedFilter;
import com.branelia.unseen.enums.FeedSorting;
import com.branelia.unseen.services.HootUploaderService;
import com.branelia.unseen.services.RequestThrottler;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;

public class Feed extends Model implements RequestThrottler.Fetcher<Feed> {
    @JsonProperty("Title") public String title;
    @JsonProperty("IsAvailable") public boolean isAvailable;
    @JsonProperty("AvailabilityStatistics") public int availabilityStatistics;
    /**
     * Path of the next page; an empty string form marks the last page.
     */
    @JsonProperty("NextPagePath") public UrlPath nextPagePath;
    /**
     * nextFeed is the zoom-out target and previousFeed the zoom-in target, as fetchZoom and the
     * zoom checks use them.
     */
    @JsonProperty("NextFeed") public ZoomFeed nextFeed;
    @JsonProperty("PreviousFeed") public ZoomFeed previousFeed;
    @JsonProperty("Hoots") public List<Hoot> hoots;
    @JsonProperty("Recent") public SortFeed recent;
    @JsonProperty("Popular") public SortFeed popular;

    @Inject RequestThrottler requestThrottler;
    @Inject HootUploaderService hootUploaderService;

    public boolean reachedLastPage() {
        // nextPagePath must be non-null here; only an empty string form counts as the last page.
        return StringUtils.isEmpty(nextPagePath.toString());
    }

    public boolean isOutermostZoom() {
        // A missing or empty nextFeed means there is no wider feed to zoom out to.
        return nextFeed == null || nextFeed.isEmpty();
    }

    public boolean isInnermostZoom() {
        return previousFeed == null || previousFeed.isEmpty();
    }

    public void fetchCuratedFeed(String urlPath, Callback<Feed> callback) {
        coreService.fetchFeed(urlPath, callback);
    }

    public void fetchInitialFeed(String liveFeedPath, Callback<Feed> callback) {
        coreService.fetchFeed(liveFeedPath, callback);
    }

    @Override
    public void fetch(String path, Callback<Feed> callback) {
        coreService.fetchFeed(path, callback);
    }

    public void fetchFeedFor(FeedSorting sorting, FeedFilter filter, Callback<Feed> callback) {
        fetch(feedPath(sorting, filter), callback);
    }

    private String feedPath(FeedSorting sorting, FeedFilter filter) {
        // Any sorting other than RECENT selects popular; the chosen SortFeed must be non-null.
        SortFeed sortFeed = (FeedSorting.RECENT == sorting) ? recent : popular;
        return sortFeed.getPath(filter);
    }

    public void fetchZoom(boolean zoomOut, Callback<Feed> callback) {
        // Zooming out follows nextFeed and zooming in follows previousFeed; the chosen one must be
        // non-null.
        fetch(zoomOut ? nextFeed.path : previousFeed.path, callback);
    }

    public void fetchNextPage(Callback<Feed> callback) {
        // Passes this feed to RequestThrottler as its Fetcher instead of calling coreService
        // directly like the other fetch methods.
        requestThrottler.forFetcher(this).fetch(nextPagePath.toString(), callback);
    }

    /**
     * Appends rather than replaces, so call resetHoots() first when starting over. With hoots [a,
     * b], a new page [c] and pending upload p, the result is [p, a, b, c]. If the new page has
     * null hoots, the existing list is kept. The other fields are overwritten even when the new
     * values are null.
     */
    public void update(Feed newFeed) {
        if (newFeed.hoots != null) {
            hoots.addAll(newFeed.hoots);
        }
        addPendingHoots();
        nextPagePath = newFeed.nextPagePath;
        nextFeed = newFeed.nextFeed;
        previousFeed = newFeed.previousFeed;
        title = newFeed.title;
        recent = newFeed.recent;
        popular = newFeed.popular;
        isAvailable = newFeed.isAvailable;
        availabilityStatistics = newFeed.availabilityStatistics;
    }

    public void resetHoots() {
        hoots.clear();
    }

    /**
     * Linear scan that returns the first hoot whose selfPath equals hootPath, skipping null
     * entries and hoots without a selfPath; returns null when none match.
     */
    public Hoot findHootByPath(UrlPath hootPath) {
        Hoot hoot = null;
        for (Hoot feedHoot : hoots) {
            if (feedHoot != null && feedHoot.selfPath != null && feedHoot.selfPath.equals(hootPath)) {
                hoot = feedHoot;
                break;
            }
        }
        return hoot;
    }

    /**
     * Result order: pending hoots from the uploader service first, then the other existing hoots
     * in their previous order.
     */
    public void addPendingHoots() {
        // removeAll uses equals(), so a pending hoot already in the list is not doubled; with
        // hoots [x, p1, y] and pending [p1, p2] the result is [p1, p2, x, y].
        List<Hoot> feedHoots = new ArrayList<>(hoots);
        feedHoots.removeAll(hootUploaderService.getPendingHoots());
        hoots.clear();
        hoots.addAll(hootUploaderService.getPendingHoots());
        hoots.addAll(feedHoots);
    }

    public void replace(PendingHoot pendingHoot, Hoot hoot) {
        // indexOf uses equals(); when the pending hoot is absent nothing changes, otherwise the
        // posted hoot takes its exact position.
        int location = hoots.indexOf(pendingHoot);
        if (location != -1) {
            hoots.set(location, hoot);
        }
    }
}
