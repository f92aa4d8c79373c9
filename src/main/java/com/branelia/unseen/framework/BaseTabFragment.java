package com.branelia.unseen.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.unseen.activities.TabBarActivity;

import butterknife.ButterKnife;

/**
 * A fragment on one of the tab bar's stacks. Its view is made and bound once and shown again,
 * with its adapters and listeners, when the fragment comes back after a tab switch or a pop.
 */
public abstract class BaseTabFragment extends Fragment {

    private View rootView;

    /**
     * The layout resource to inflate.
     */
    protected abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), container, false);
            ButterKnife.inject(this, rootView);
            onFragmentCreate();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            onFragmentReload();
        }
        return rootView;
    }

    /**
     * Called once, after the views are bound.
     */
    protected void onFragmentCreate() {
    }

    /**
     * Called each time the same view is shown again.
     */
    protected void onFragmentReload() {
    }

    /**
     * @return true when the fragment handled Back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Called when the tab of this fragment, the root of its stack, is touched again.
     */
    public void touchedTabOnFirstFragment() {
    }

    /**
     * True while the fragment is attached to its activity, so callbacks may use it.
     */
    protected boolean isActive() {
        return isAdded() && !isDetached() && getActivity() != null;
    }

    protected void pushFragment(BaseTabFragment fragment) {
        ((TabBarActivity) getActivity()).pushFragmentOnCurrentStack(fragment);
    }

    protected void popFragment() {
        ((TabBarActivity) getActivity()).popFragment();
    }
}
