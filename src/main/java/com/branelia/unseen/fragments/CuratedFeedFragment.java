/*
 * Shows a curated feed of hoots in a pull-to-refresh list and asks for more pages as the user
 * scrolls to the end. onCreateView binds the views, starts the first fetch and then injects the
 * logger. Each successful fetch stores the feed and builds a new adapter over feed.hoots. Reaching
 * the last item requests the next page, which is passed to feed.update before the list redraws.
 * Tapping a hoot opens its detail screen, and an edited hoot sent back is copied into the hoot
 * with the same path.
 */
package com.branelia.unseen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.HootDetailActivity;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.adapters.HootArrayListAdapter;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.interfaces.FeedListener;
import com.branelia.unseen.models.Feed;
import com.branelia.unseen.models.FeedLink;
import com.branelia.unseen.models.Hoot;
import com.branelia.unseen.models.SystemConfig;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.views.AspectRatioImageView;
import com.branelia.unseen.views.HootListView;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CuratedFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
  AbsListView.OnScrollListener, FeedListener {

  /**
   * Label given to the adapter as its feed title.
   */
  public static final String CuratedId = "Curated";

  @Inject UnseenLogger logger;

  @InjectView(R.id.feed_hoot_list_view) protected HootListView hootListView;
  @InjectView(R.id.feed_title) protected TextView feedTitle;
  @InjectView(R.id.feed_swipe_refresh_layout) protected SwipeRefreshLayout swipeRefreshControl;
  @InjectView(R.id.feed_blank_state) protected AspectRatioImageView blankStateView;

  private HootArrayListAdapter hootListAdapter;
  private Feed feed;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_curated_feed, container, false);
    ButterKnife.inject(this, view);

    // ButterKnife.inject must come first because setupPullToRefresh uses swipeRefreshControl.
    setupPullToRefresh();
    fetchCuratedFeed();

    // The fetch callback's failure branch uses logger, which is set here after the request has
    // been started.
    InjectionModule.inject(this);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the view fields; the feed callbacks test hootListView and swipeRefreshControl for
    // this.
    ButterKnife.reset(this);
  }

  private void fetchCuratedFeed() {
    new Feed().fetchCuratedFeed(SystemConfig.retrieve().getCuratedFeedPath(), getFeedCallback());
  }

  private void setupPullToRefresh() {
    swipeRefreshControl.setColorSchemeResources(R.color.black);
    swipeRefreshControl.setOnRefreshListener(this);
  }

  @Override
  public void onRefresh() {
    // A pull refetches the whole curated feed, and both callback branches stop the spinner.
    fetchCuratedFeed();
  }

  @OnClick(R.id.curated_feed_navigate_to_feed)
  protected void navigateToMainFeed() {
    Intent intent = new Intent(getActivity(), TabBarActivity.class);
    // NEW_TASK with CLEAR_TASK removes the current task's activities, so the tab bar becomes the
    // only screen and back does not return here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  private Callback<Feed> getFeedCallback() {
    return new Callback<Feed>() {
      @Override
      public void success(Feed newFeed, Response response) {
        // feed is stored before the null check, so a late reply still updates the data even when
        // there are no views.
        feed = newFeed;
        // The answer can come after onDestroyView has reset the views; then there is nothing to
        // show it in.
        if (hootListView == null) return;
        setupHootListView();
        feedTitle.setText(newFeed.title);
        swipeRefreshControl.setRefreshing(false);
      }

      @Override
      public void failure(RetrofitError error) {
        logger.logException(error);
        if (swipeRefreshControl != null) swipeRefreshControl.setRefreshing(false);
      }
    };
  }

  private void setupHootListView() {
    // A new adapter is built on every success and replaces any earlier one, so a refresh rebuilds
    // the list from the new feed's hoots.
    hootListAdapter = new HootArrayListAdapter(getActivity(), this, feed.hoots);
    hootListAdapter.setFeedTitle(CuratedId);
    hootListView.setAdapter(hootListAdapter);
    hootListView.setOnScrollListener(this);
    // The blank-state image shows only while the adapter has no items.
    hootListView.setEmptyView(blankStateView);
  }

  @Override
  public void feedLinkClicked(FeedLink feedLink) {

  }

  @Override
  public void feedHootClicked(Hoot hoot) {
    Intent detailIntent = new Intent(getActivity(), HootDetailActivity.class);
    detailIntent.putExtra("hoot", hoot.toJson());
    // The request code is matched in onActivityResult to take back the edited hoot.
    startActivityForResult(detailIntent, FeedFragment.HOOT_DETAIL);
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    // Videos are turned off while the list moves, and flick cells are checked again only once it
    // comes to rest.
    switch(scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        hootListView.notifyFlickCellsVisibility();
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        hootListAdapter.disableVideos();
        break;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Example: first 10, 5 visible, 15 total gives 15 equal to the total, so the next page is
    // requested; the total != 0 test stops this on an empty list.
    int lastItem = firstVisibleItem + visibleItemCount;
    if(lastItem == totalItemCount && totalItemCount != 0) fetchNextPage();
  }

  private void fetchNextPage() {
    // Returns early once the feed reports its last page, so no further requests are made.
    if(feed.reachedLastPage()) return;
    hootListAdapter.disableVideos();

    feed.fetchNextPage(new Callback<Feed>() {
      @Override
      public void success(Feed newFeed, Response response) {
        // The page reply is handed to feed.update, then the list is told to redraw.
        feed.update(newFeed);
        hootListAdapter.notifyDataSetChanged();
      }

      @Override
      public void failure(RetrofitError error) {
        logger.logException(error);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from the detail screen started in feedHootClicked is handled.
    if(requestCode == FeedFragment.HOOT_DETAIL && resultCode == Activity.RESULT_OK) {
      Hoot intentHoot = new Hoot().fromJson(data.getStringExtra("hoot"));
      // Both the parsed hoot and the feed must exist, since the feed may not have loaded yet.
      if (intentHoot != null && feed != null) updateHootFromIntent(intentHoot);
    }
  }

  private void updateHootFromIntent(Hoot hoot) {
    // The edited hoot is matched by selfPath; if no hoot in the feed has that path, nothing
    // changes.
    Hoot originalHoot = feed.findHootByPath(hoot.selfPath);
    if(originalHoot != null) {
      originalHoot.copyAttributesOf(hoot);
      hootListAdapter.notifyDataSetChanged();
    }
  }
}
