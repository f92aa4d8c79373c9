/*
 * Drop-down panel that chooses the feed's sorting, recent or popular, and whether text posts are
 * hidden; it slides itself in and out vertically. Construction inflates the layout, binds views,
 * restores the hide-text choice from user preferences, and waits for the first layout to compute
 * the hidden offset. A click updates the buttons, moves the white highlight box under the chosen
 * option, and notifies the FeedFilterListener. The panel then slides away after a delay.
 */
package com.branelia.unseen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branelia.unseen.R;
import com.branelia.unseen.enums.FeedFilter;
import com.branelia.unseen.enums.FeedSorting;
import com.branelia.unseen.interfaces.FeedFilterListener;
import com.branelia.unseen.models.UserPreferences;

public class FilterView extends LinearLayout {
    /**
     * These are start delays for the hide animation, in milliseconds: the first after a filter
     * change, the second after a sort change.
     */
    public static final int DEFAULT_HIDE_OFFSET = 200;
    public static final int SORTING_HIDE_OFFSET = 400;
    @InjectView(R.id.filter_view_recent_button)
    Button recentButton;
    @InjectView(R.id.filter_view_recent)
    View recentView;
    @InjectView(R.id.filter_view_hot_button)
    Button hotButton;
    @InjectView(R.id.filter_view_hot)
    View hotView;
    @InjectView(R.id.filter_view_hide_text_button)
    Button hideTextButton;
    @InjectView(R.id.filter_view_white_square)
    View whiteBox;
    /**
     * Translation Y that moves the panel fully above its parent's top. It is set on the first
     * layout.
     */
    private float hiddenPosition;
    private boolean isVisible;
    private FeedFilterListener listener;

    public FilterView(Context context) {
        super(context);

        if (!this.isInEditMode()) {
            inflateLayout();
            saveValuesForAnimation();
        }
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!this.isInEditMode()) {
            inflateLayout();
            saveValuesForAnimation();
        }
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!this.isInEditMode()) {
            inflateLayout();
            saveValuesForAnimation();
        }
    }

    private void saveValuesForAnimation() {
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first so the offsets are computed only once, from
                    // the first layout.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: a top of 100 and a height of 200 give a hiddenPosition of -300. The
                    // initial setY places the view at y -100, which is a translation of -200.
                    hiddenPosition = -(getTop() + getHeight());
                    //set initial position
                    setY(getTop() - getHeight());
                }
            });
        }
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view, this);
        ButterKnife.inject(this, this);

        recentButton.setSelected(true);
        hideTextButton.setSelected(UserPreferences.retrieve().shouldHideTextPosts());
    }

    public void toggle() {
        // isVisible starts false, so the first toggle shows the panel.
        if (isVisible) {
            hide();
        } else {
            show();
        }
    }

    private void show() {
        animate().setStartDelay(0).translationY(0);
        isVisible = true;
    }

    public void hide() {
        hide(0);
    }

    private void hide(int startOffset) {
        animate().setStartDelay(startOffset).translationY(hiddenPosition);
        isVisible = false;
    }

    /**
     * Updates the label, buttons and highlight box only. Unlike a click, it neither calls onSort
     * nor hides the panel.
     */
    public void recentSelected() {
        updateLayout(true, FeedSorting.RECENT);
    }

    public void popularSelected() {
        updateLayout(false, FeedSorting.POPULAR);
    }

    public void recentFeedIsAvailable(boolean isRecentAvailable) {
        recentButton.setEnabled(isRecentAvailable);
    }

    @OnClick(R.id.filter_view_hide_text_button)
    protected void hideTextClicked(Button hideTextButton) {
        hideTextButton.setSelected(!hideTextButton.isSelected());
        // Selected means text posts are hidden, so MEDIA is requested; deselected requests ALL.
        listener.onFilter(hideTextButton.isSelected() ? FeedFilter.MEDIA : FeedFilter.ALL);
        UserPreferences.retrieve().setHideTextPosts(hideTextButton.isSelected());
        hide(DEFAULT_HIDE_OFFSET);
    }

    @OnClick(R.id.filter_view_recent)
    protected void sortingRecentClicked() {
        // When the recent button is disabled (see recentFeedIsAvailable), taps on the recent area
        // do nothing.
        if (recentButton.isEnabled()) {
            setSorting(true, FeedSorting.RECENT);
        }
    }

    @OnClick(R.id.filter_view_hot)
    protected void sortingHotClicked() {
        setSorting(false, FeedSorting.POPULAR);
    }

    private void setSorting(boolean isRecentSelected, FeedSorting feedSorting) {
        updateLayout(isRecentSelected, feedSorting);
        listener.onSort(feedSorting);
        hide(SORTING_HIDE_OFFSET);
    }

    private void updateLayout(boolean isRecentSelected, FeedSorting feedSorting) {
        // setListener must have run before this method or any click, since the listener is used
        // without a null check.
        listener.onLabelChanged(feedSorting);

        recentButton.setSelected(isRecentSelected);
        hotButton.setSelected(!isRecentSelected);
        // The highlight box is translated by the chosen option's left edge within its parent.
        animateWhiteBox(getSelectedView(isRecentSelected).getLeft());
    }

    private View getSelectedView(boolean isRecent) {
        return isRecent ? recentView : hotView;
    }

    private void animateWhiteBox(float xCoordinate) {
        whiteBox.animate().translationX(xCoordinate);
    }

    public void setListener(FeedFilterListener listener) {
        this.listener = listener;
    }
}
