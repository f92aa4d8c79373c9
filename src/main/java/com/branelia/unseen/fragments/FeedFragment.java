/*
 * Shows one school's feed of hoots in a tab and keeps it current through sorting, filtering,
 * pull-to-refresh, zooming between feed levels and paging. The school comes from JSON under the
 * school argument when present, otherwise from the account's primary school; a fragment pushed
 * from a feed link loads that link's path instead. onFragmentCreate starts the first fetch, and
 * its callback stores the Feed and builds the list adapter; later fetches reset and update that
 * same Feed and notify the adapter. While a first or zoom fetch runs, fetchingVeryDifferentFeed
 * blocks refreshes and further zooms, and callbacks check isActive before touching views.
 */
package com.branelia.unseen.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.adapters.HootArrayListAdapter;
import com.branelia.unseen.enums.FeedFilter;
import com.branelia.unseen.enums.FeedSorting;
import com.branelia.unseen.enums.TabSpecification;
import com.branelia.unseen.events.AccountUpdatedEvent;
import com.branelia.unseen.events.CustomNotificationEvent;
import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.interfaces.FeedFilterListener;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.Feed;
import com.branelia.unseen.models.FeedLink;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.PendingHoot;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.models.UrlPath;
import com.branelia.unseen.models.UserPreferences;
import com.branelia.unseen.services.HootUploaderService;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.util.ShareIntentBuilder;
import com.branelia.unseen.views.AspectRatioImageView;
import com.branelia.unseen.views.FilterView;
import com.branelia.unseen.views.HootListView;
import com.branelia.unseen.views.NowViewingView;
import com.branelia.unseen.views.SchoolNotAvailableLayout;
import com.branelia.unseen.views.UnseenToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.apache.commons.lang3.text.WordUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, FeedFilterListener, FeedListener {

    /**
     * Request code for the detail screen, sent by feedHootClicked and matched in onActivityResult;
     * RESULT_HOOT_DELETED is a result code apart from RESULT_OK (-1) and RESULT_CANCELED (0) that
     * means the shown hoot was deleted.
     */
    public static final int HOOT_DETAIL = 3;
    public static final int RESULT_HOOT_DELETED = 5;
    /**
     * Argument key for a school in JSON; its presence alone makes the fragment an explored school
     * rather than the home feed.
     */
    public static final String SCHOOL_ARGUMENT_KEY = "school";

    /**
     * Static, so one value is shared by every instance; onResume reloads the home feed when it is
     * true, and fetchNewHomeSchool clears it before reloading.
     */
    public static boolean hasSchoolChanged;

    @InjectView(R.id.feed_hoot_list_view) protected HootListView hootListView;
    @InjectView(R.id.feed_blank_state) protected AspectRatioImageView blankStateView;
    @InjectView(R.id.feed_waiting_view) protected SchoolNotAvailableLayout waitingView;
    @InjectView(R.id.feed_swipe_refresh_layout) protected SwipeRefreshLayout swipeRefreshControl;
    @InjectView(R.id.feed_zoom_out_button) protected Button zoomOutButton;
    @InjectView(R.id.feed_zoom_in_button) protected Button zoomInButton;
    @InjectView(R.id.feed_back_button) protected ImageButton backButton;
    @InjectView(R.id.feed_title) protected TextView titleView;
    @InjectView(R.id.feed_filter_name) protected TextView filterName;
    @InjectView(R.id.feed_filter_view) protected FilterView filterView;

    @Inject Bus bus;
    @Inject UnseenLogger logger;
    @Inject HootUploaderService hootUploaderService;

    private School school;
    private Feed feed;
    /**
     * Sent with every sort or filter fetch; onLabelChanged replaces it and onPictureTaken resets
     * it to RECENT.
     */
    private FeedSorting feedSorting = FeedSorting.RECENT;
    private FeedFilter feedFilter;
    private NowViewingView nowViewing;
    private HootArrayListAdapter hootListAdapter;
    /**
     * True from the start of a first or zoom fetch until its callback ends; onRefresh and
     * fetchZoom do nothing while it is set.
     */
    private boolean fetchingVeryDifferentFeed;
    /**
     * Set by onPictureTaken and read once by the next onResume, which clears it.
     */
    private boolean hasTakenPicture;
    /**
     * Set on a fresh fragment by feedLinkClicked before it is pushed, so onFragmentCreate,
     * fetchInitialFeed and showWaitingListIfSchoolNotAvailable already see them.
     */
    private boolean fromFeedLink;
    private FeedLink feedLink;

    @Override
    protected int getLayout() {
        return R.layout.fragment_feed;
    }

    @Override public void onStart() {
        super.onStart();
        // Registering only between onStart and onStop means the Subscribe handlers below fire just
        // while the fragment is started.
        bus.register(this);
    }

    @Override public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
        scrollToTopWhenPictureWasTaken();
        // Only the home feed follows a school change; the dialog and reload happen in
        // fetchNewHomeSchool.
        if (hasSchoolChanged && (!isExploreSchool())) {
            fetchNewHomeSchool();
        }
    }

    @Override protected void onFragmentReload() {
        // A null feed means the first fetch has not succeeded yet, so it is retried; otherwise
        // pending uploads are merged into the existing feed, the zoom buttons are refreshed and
        // the cover is hidden.
        if (feed == null) {
            fetchInitialFeed();
        } else {
            feed.addPendingHoots();
            updateZoomButtonsState();
            fetchingVeryDifferentFeed = false;
            blankStateView.setVisibility(View.GONE);
        }
    }

    private void scrollToTopWhenPictureWasTaken() {
        if (hasTakenPicture) {
            hasTakenPicture = false;
            // The list jumps to its first row and the filter shows recent, matching the RECENT
            // sort that onPictureTaken set.
            hootListView.setSelection(0);
            filterView.recentSelected();
        }
    }

    @Override protected void onFragmentCreate() {
        // Order matters: injection must come before any use of bus, logger or hootUploaderService.
        // setupSchool must precede fetchInitialFeed because the path comes from school, and
        // feedFilter must be set before it because the success callback checks for MEDIA.
        InjectionModule.inject(this);
        setupSchool();
        nowViewing = new NowViewingView(getActivity());
        filterView.setListener(this);
        feedFilter = UserPreferences.retrieve().shouldHideTextPosts() ? FeedFilter.MEDIA : FeedFilter.ALL;
        filterName.setText(WordUtils.capitalize(getString(feedSorting.getDisplayText())));
        setupPullToRefresh();
        fetchInitialFeed();
        setHootUploaderListener();
    }

    private void setupSchool() {
        if (isExploreSchool()) {
            school = extractSchool();
        } else {
            school = UnseenAccount.retrieve().primarySchool;
        }
    }

    private School extractSchool() {
        // Only called after isExploreSchool has seen a non-null string under the key.
        return new School().fromJson(getArguments().getString(SCHOOL_ARGUMENT_KEY, null));
    }

    private boolean isExploreSchool() {
        // A missing bundle or a missing key both mean the home feed.
        return getArguments() != null && getArguments().getString(SCHOOL_ARGUMENT_KEY, null) != null;
    }

    private void setupPullToRefresh() {
        swipeRefreshControl.setColorSchemeResources(R.color.black);
        swipeRefreshControl.setOnRefreshListener(this);
    }

    private void setupHootListView() {
        // Built once per successful first fetch over the current feed's hoots; sorts, filters,
        // zooms and pages change that Feed and call notifyDataSetChanged instead of building
        // another adapter.
        hootListAdapter = new HootArrayListAdapter(getActivity(), this, feed.hoots);
        hootListAdapter.setFeedTitle(feed.title);
        hootListView.setAdapter(hootListAdapter);
        hootListView.setOnScrollListener(this);
    }

    private void hideBlankStateView() {
        // Fades the cover out over 500 ms after a 100 ms delay; GONE is set only at the end and
        // only if the fragment is still active, because its views may be gone by then.
        blankStateView.animate().alpha(0.0f).setStartDelay(100).setDuration(500).withEndAction(new Runnable() {
            @Override public void run() {
                if (isActive()) {
                    blankStateView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void notifyVisibilityWithDelay() {
        // The main looper runs the check 600 ms later, and isActive guards against the fragment
        // having left in between.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (isActive()) {
                    hootListView.notifyFlickCellsVisibility();
                }
            }
        }, 600);
    }

    private void setHootUploaderListener() {
        // Explored schools and feed links never register for upload events. Only the home feed
        // receives replacements of pending hoots, once it has loaded; before that it has no rows.
        if (isExploreSchool() || fromFeedLink) {
            return;
        }
        hootUploaderService.setListener(new HootUploaderService.HootUploaderListener() {
            @Override public void onUploadSuccess(PendingHoot pendingHoot, Hoot hoot) {
                if (feed != null) {
                    // The uploaded hoot takes the place of its pending entry in the loaded feed.
                    feed.replace(pendingHoot, hoot);
                    hootListAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onUploadFailure() {
                if (hootListAdapter != null) {
                    hootListAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onUploadRetry() {
                if (hootListAdapter != null) {
                    hootListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override public void onPause() {
        super.onPause();
        // Leaving the screen cancels the now-viewing banner and stops any playing videos; the
        // adapter does not exist yet if no feed has loaded.
        nowViewing.cancel();
        if (hootListAdapter != null) {
            hootListAdapter.disableVideos();
        }
    }

    @Subscribe public void onCustomNotificationReceived(final CustomNotificationEvent event) {
        UnseenToast ut;
        // Only a non-empty hootPath makes the toast clickable; a click fetches that hoot and, if
        // the fragment is still active, opens its detail through the adapter, while a failed fetch
        // is only logged.
        if (event.hootPath != null && !event.hootPath.isEmpty()) {
            SuperToast.OnClickListener clickListener = new SuperToast.OnClickListener() {
                @Override public void onClick(View view, Parcelable parcelable) {
                    new Hoot().fetchAtPath(new UrlPath(event.hootPath), new Callback<Hoot>() {
                        @Override public void success(Hoot hoot, Response response) {
                            if (isActive()) {
                                hootListAdapter.presentHootDetailView(hoot);
                            }
                        }

                        @Override public void failure(RetrofitError error) {
                            logger.logException(error);
                        }
                    });
                }
            };
            ut = new UnseenToast(getActivity(), event.text, clickListener);
        } else {
            ut = new UnseenToast(getActivity(), event.text);
        }
        ut.show();
    }

    @Subscribe public void onAccountUpdated(AccountUpdatedEvent accountUpdatedEvent) {
        // As in onResume, an explored school keeps its feed.
        if (!isExploreSchool()) {
            fetchNewHomeSchool();
        }
    }

    private void fetchNewHomeSchool() {
        // Cleared first so a later onResume does not repeat the dialog and reload.
        hasSchoolChanged = false;
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.update_school_alert_dialog_message)
                .setPositiveButton(R.string.update_school_alert_dialog_button, null)
                .create()
                .show();
        // The primary school is read again and the first fetch restarts; its callback replaces the
        // feed and the adapter.
        school = UnseenAccount.retrieve().primarySchool;
        fetchInitialFeed();
    }

    @Override public void onRefresh() {
        // Pull-to-refresh works only once a feed exists and no first or zoom fetch is running;
        // otherwise the spinner is stopped at once instead of waiting on a fetch that was never
        // started.
        if ( ! fetchingVeryDifferentFeed && feed != null) {
            fetchFeed();
        } else {
            swipeRefreshControl.setRefreshing(false);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen returns the hoot as JSON under the hoot key; RESULT_OK updates it,
        // RESULT_HOOT_DELETED removes it, and other non-cancel codes change nothing.
        if (requestCode == HOOT_DETAIL && resultCode != Activity.RESULT_CANCELED) {
            Hoot intentHoot = new Hoot().fromJson(data.getStringExtra("hoot"));
            if (intentHoot != null && feed != null) {
                if (resultCode == Activity.RESULT_OK) {
                    updateHootFromIntent(intentHoot);
                } else if (resultCode == RESULT_HOOT_DELETED) {
                    removeDeletedHoot(intentHoot);
                }
            }
        }
    }

    private void updateHootFromIntent(Hoot hoot) {
        // Hoots are matched by selfPath and the returned attributes are copied into the existing
        // object, so its row keeps its place; a hoot no longer in the feed is ignored.
        Hoot originalHoot = feed.findHootByPath(hoot.selfPath);
        if (originalHoot != null) {
            originalHoot.copyAttributesOf(hoot);
            hootListAdapter.notifyDataSetChanged();
        }
    }

    private void removeDeletedHoot(Hoot hoot) {
        Hoot hootToDelete = feed.findHootByPath(hoot.selfPath);
        if (hootToDelete != null) {
            hootListAdapter.remove(hootToDelete);
        }
    }

    @Override public void onSort(FeedSorting feedSorting) {
        // The argument is not read: fetchFeed sends the feedSorting field, which onLabelChanged
        // sets.
        fetchFeed();
    }

    @Override public void onFilter(FeedFilter feedFilter) {
        // Picking the filter already in use only scrolls to the top instead of refetching.
        if (this.feedFilter == feedFilter) {
            hootListView.smoothScrollToPosition(0);
        } else {
            this.feedFilter = feedFilter;
            fetchFeed();
        }
    }

    private void fetchFeed() {
        // Before the first fetch succeeds there is no feed to fetch into, so sort, filter and
        // refresh requests are dropped.
        if (feed != null) {
            feed.fetchFeedFor(feedSorting, feedFilter, fetchFeedCallback());
        }
    }

    @OnClick(R.id.feed_title_button) protected void titleClicked() {
        if (feed != null) {
            filterView.toggle();
        }
    }

    @OnClick({ R.id.feed_zoom_out_button, R.id.feed_zoom_in_button }) protected void zoomClicked(Button clickedButton) {
        // Direction comes from identity: the zoom-out button zooms out, and any other button
        // passed here zooms in.
        fetchZoom(clickedButton == zoomOutButton);
    }

    private void fetchZoom(boolean isZoomOut) {
        if (!fetchingVeryDifferentFeed) {
            // The flag is set first so a second tap before the fetch ends is ignored; the title of
            // the target level is shown from nextFeed or previousFeed before the new hoots arrive.
            fetchingVeryDifferentFeed = true;
            hootListAdapter.disableVideos();
            disableZoomButtons();
            animateFeedForZoom(isZoomOut);
            String title;
            if (isZoomOut) {
                title = feed.nextFeed.title;
            } else {
                title = feed.previousFeed.title;
            }
            nowViewing.show(title);
            titleView.setText(title);
            feed.fetchZoom(isZoomOut, zoomFetchFeedCallback());
        }
    }

    private void showWaitingListIfSchoolNotAvailable() {
        if (fromFeedLink) {
            return;
        }
        // The waiting overlay appears only at the innermost zoom level when that feed is not
        // available, and never for a feed link.
        if (feed.isInnermostZoom() && (!feed.isAvailable)) {
            showSchoolInWaiting();
        } else {
            waitingView.setVisibility(View.GONE);
        }
    }

    private void showSchoolInWaiting() {
        waitingView.setVisibility(View.VISIBLE);
        waitingView.setProgress(feed.availabilityStatistics);
        waitingView.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new ShareIntentBuilder(getActivity()).build();
                startActivity(intent);
            }
        });
    }

    private void animateFeedForZoom(boolean isZoomOut) {
        int animationID;
        if (isZoomOut) {
            animationID = R.anim.zoom_out_animation;
        } else {
            animationID = R.anim.zoom_in_animation;
        }
        // The list plays the zoom animation while the blank-state cover is made visible and plays
        // its own; the zoom callback fades the cover out again.
        hootListView.startAnimation(AnimationUtils.loadAnimation(getActivity(), animationID));
        showBlankStateView();
        int secondAnimationID = isZoomOut ? R.anim.zoom_out_second_animation : R.anim.zoom_in_second_animation;
        blankStateView.startAnimation(AnimationUtils.loadAnimation(getActivity(), secondAnimationID));
    }

    private void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    private void hideZoomButtons() {
        zoomOutButton.setVisibility(View.GONE);
        zoomInButton.setVisibility(View.GONE);
    }

    private void disableZoomButtons() {
        zoomOutButton.setEnabled(false);
        zoomInButton.setEnabled(false);
    }

    private void updateZoomButtonsState() {
        // Example: at the outermost level only zoom-in stays enabled; a level that is both
        // outermost and innermost disables both.
        zoomOutButton.setEnabled( ! feed.isOutermostZoom());
        zoomInButton.setEnabled( ! feed.isInnermostZoom());
    }

    @Override public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState) {
            // Idle lets the list recheck which flick cells are visible; any scrolling stops videos
            // and hides the filter panel.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                hootListView.notifyFlickCellsVisibility();
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                hootListAdapter.disableVideos();
                filterView.hide();
                break;
            default:
                break;
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 10 with 5 visible of 15 gives lastItem 15, equal to the total, so
        // the next page is requested; an empty list (total 0) never asks. This fires on every
        // scroll callback while the bottom is shown, and reachedLastPage stops it once the last
        // page is in.
        int lastItem = firstVisibleItem + visibleItemCount;
        if(lastItem == totalItemCount && totalItemCount != 0) {
            fetchNextPage();
        }
    }

    private void fetchNextPage() {
        if ( ! feed.reachedLastPage()) {
            hootListAdapter.disableVideos();
            feed.fetchNextPage(new Callback<Feed>() {
                @Override public void success(Feed feed, Response response) {
                    // The callback's parameter shadows the field, so FeedFragment.this.feed is the
                    // loaded feed that absorbs the new page.
                    FeedFragment.this.feed.update(feed);
                    hootListAdapter.notifyDataSetChanged();
                }

                @Override public void failure(RetrofitError error) {
                    logger.logException(error);
                }
            });
        }
    }

    private void fetchInitialFeed() {
        String path;
        // A feed-link fragment loads the link's path, has no zoom buttons and shows a back button
        // that pops it.
        if (fromFeedLink) {
            path = feedLink.path;
            hideZoomButtons();
            showBackButton();
        } else {
            path = school.getInitialPath();
        }
        fetchingVeryDifferentFeed = true;
        new Feed().fetchInitialFeed(path, initialFetchFeedCallback());
    }

    private Callback<Feed> fetchFeedCallback() {
        return new Callback<Feed>() {
            @Override public void success(Feed feed, Response response) {
                // The feed field is updated even if the fragment is no longer active; only the
                // view updates wait for isActive.
                FeedFragment.this.feed.resetHoots();
                FeedFragment.this.feed.update(feed);

                if (isActive()) {
                    updateHootListView();
                    swipeRefreshControl.setRefreshing(false);
                    fetchingVeryDifferentFeed = false;
                }
            }

            @Override public void failure(RetrofitError error) {
                logger.logException(error);
                if (isActive()) {
                    Toast.makeText(getActivity(), getString(R.string.oops_lets_try_that_again), Toast.LENGTH_LONG).show();
                }
                // Unlike success, the spinner and flag are reset whether or not the fragment is
                // active.
                swipeRefreshControl.setRefreshing(false);
                fetchingVeryDifferentFeed = false;
            }
        };
    }

    private Callback<Feed> initialFetchFeedCallback() {
        return new Callback<Feed>() {
            @Override public void success(Feed feed, Response response) {
                if (isActive()) {
                    // The response becomes the fragment's feed and a new adapter is built on it,
                    // which also serves the reload after a school change.
                    FeedFragment.this.feed = feed;
                    titleView.setText(feed.title);
                    nowViewing.show(feed.title);
                    setupHootListView();
                    showWaitingListIfSchoolNotAvailable();
                    hideBlankStateView();
                    notifyVisibilityWithDelay();
                    updateZoomButtonsState();
                    fetchingVeryDifferentFeed = false;
                    // The initial path holds every post, so a stored hide-text choice reloads the
                    // feed on its media path.
                    if (feedFilter == FeedFilter.MEDIA) {
                        fetchFeed();
                    }
                }
            }

            @Override public void failure(RetrofitError error) {
                logger.logException(error);
                if (isActive()) {
                    // Zoom buttons are turned off; if this was the first load, feed is still null
                    // and the next onFragmentReload retries.
                    disableZoomButtons();
                    fetchingVeryDifferentFeed = false;
                }
            }
        };
    }

    private Callback<Feed> zoomFetchFeedCallback() {
        return new Callback<Feed>() {
            @Override public void success(Feed feed, Response response) {
                FeedFragment.this.feed.resetHoots();
                FeedFragment.this.feed.update(feed);
                if (isActive()) {
                    updateHootListView();

                    // Here feed is the response, not the field, so the filter panel follows the
                    // response's recent state.
                    boolean isRecentAvailable = feed.recent.isAvailable();
                    filterView.recentFeedIsAvailable(isRecentAvailable);
                    if (feed.recent.isSelected()) {
                        filterView.recentSelected();
                    } else {
                        filterView.popularSelected();
                    }

                    hideBlankStateView();
                    fetchingVeryDifferentFeed = false;
                }
            }

            @Override public void failure(RetrofitError error) {
                if (isActive()) {
                    logger.logException(error);
                    // Zoom buttons, disabled when the zoom started, are set again from the current
                    // feed's level.
                    updateZoomButtonsState();
                    hideBlankStateView();
                    fetchingVeryDifferentFeed = false;
                }
            }
        };
    }

    private void updateHootListView() {
        // Shared by the refresh and zoom callbacks after the feed has been updated in place.
        hootListAdapter.setFeedTitle(feed.title);
        titleView.setText(feed.title);
        hootListAdapter.notifyDataSetChanged();
        hootListView.smoothScrollToPosition(0);
        updateZoomButtonsState();
        showWaitingListIfSchoolNotAvailable();
    }

    @Override public void onLabelChanged(FeedSorting feedSorting) {
        this.feedSorting = feedSorting;
        // WordUtils.capitalize upper-cases the first letter of each word of the display text, e.g.
        // "most recent" becomes "Most Recent".
        filterName.setText(WordUtils.capitalize(getString(feedSorting.getDisplayText())));
    }

    private void showBlankStateView() {
        // Alpha goes back to 1 because hideBlankStateView left it at 0.
        blankStateView.setAlpha(1);
        blankStateView.setVisibility(View.VISIBLE);
    }

    public void onPictureTaken() {
        if (feed != null) {
            feedSorting = FeedSorting.RECENT;
            // Reloads the school's initial path sorted by recent, adds pending hoots at once and
            // marks hasTakenPicture so the next onResume scrolls to the top.
            feed.fetch(school.getInitialPath(), fetchFeedCallback());
            hasTakenPicture = true;
            feed.addPendingHoots();
            hootListAdapter.notifyDataSetChanged();
        }
    }

    @Override public void feedLinkClicked(FeedLink feedLink) {
        // Builds a fresh home-tab fragment and sets the link fields before pushing it, so its
        // first fetch uses the link's path.
        FeedFragment feedFragment = (FeedFragment) TabSpecification.HOME.createInitialFragment(null);
        feedFragment.fromFeedLink = true;
        feedFragment.feedLink = feedLink;
        pushFragment(feedFragment);
    }

    @Override public void feedHootClicked(Hoot hoot) {
        Intent detailIntent = new Intent(getActivity(), HootDetailActivity.class);
        // The hoot goes out as JSON under the hoot key, the same key onActivityResult reads back.
        detailIntent.putExtra("hoot", hoot.toJson());
        startActivityForResult(detailIntent, FeedFragment.HOOT_DETAIL);
    }

    @OnClick(R.id.feed_back_button) protected void backButtonClicked() {
        popFragment();
    }

    @Override
    public void touchedTabOnFirstFragment() {
        // The view may not be bound yet or may have been reset, hence the null check.
        if (hootListView != null) {
            hootListView.smoothScrollToPosition(0);
        }
    }

}
