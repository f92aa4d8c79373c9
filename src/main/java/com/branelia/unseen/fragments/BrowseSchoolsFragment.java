/*
 * Shows a tab screen where the user browses school collections or searches schools by name, then
 * opens the chosen school's feed. On create it sets up an empty search adapter and injects the
 * logger. On every start it fetches the browsable collections, adds recent schools and builds the
 * browse list's adapter. Search box text changes switch between the browse list and the search
 * list, one hidden while the other shows, and fire name searches. Selecting a school from either
 * list goes through showSchoolFeed, which records it as recent and pushes a FeedFragment with the
 * school as JSON.
 */
package com.branelia.unseen.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branelia.unseen.R;
import com.branelia.unseen.adapters.BrowseSchoolAdapter;
import com.branelia.unseen.adapters.SchoolSearchAdapter;
import com.branelia.unseen.enums.SpecialFeedState;
import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.interfaces.SchoolSelectedListener;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.SchoolCollections;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.util.Keyboard;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BrowseSchoolsFragment extends BaseTabFragment {

    protected ListView listView;
    protected ListView searchListView;
    protected EditText searchEditText;

    @Inject UnseenLogger logger;

    private BrowseSchoolAdapter adapter;
    private SchoolSearchAdapter searchAdapter;

    @Override
    protected int getLayout() { return R.layout.fragment_browse_schools; }

    @Override
    protected void onFragmentCreate() {
        // initSearch touches only the views and the search adapter, not the logger, so running it
        // before injection works.
        initSearch();
        InjectionModule.inject(this);

    }

    @Override
    public void onStart(){
        super.onStart();

        // Runs on each start, so returning to this tab fetches the collections again and replaces
        // the browse adapter.
        retrieveSchoolCollections();
    }

    /**
     * Initialize Search view
     */
    private void initSearch(){
        // show the search text in all caps
        searchEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // The adapter starts empty, and later searches refill its list in place.
        searchAdapter = new SchoolSearchAdapter(getActivity(), new ArrayList<School>());
        searchListView.setAdapter(searchAdapter);
    }

    /**
     * Retrieve schools by searched name
     * @param name
     */
    private void searchSchoolsByName(String name){
        new School().findAvailableByName(name, new Callback<ArrayList<School>>() {
            @Override
            public void success(ArrayList<School> schools, Response response) {
                // Clearing before adding makes the list show only the latest response's results.
                searchAdapter.getSchools().clear();
                searchAdapter.getSchools().addAll(schools);
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed search leaves the previous results on screen.
                logger.log("BrosweSchoolFragment: Error trying to list schools by name");
            }
        });
    }

    /**
     * Retrieve the browsable school collections and show them in the list
     */
    private void retrieveSchoolCollections() {
        new SchoolCollections().getBrowsableSchools(new Callback<SchoolCollections>() {
            @Override
            public void success(SchoolCollections schoolCollections, Response response) {
                // The callback may arrive after the fragment is detached
                if (isAdded()) {
                    schoolCollections.addRecentSchools(getActivity());
                    adapter = new BrowseSchoolAdapter(getActivity(), schoolCollections.collections, new
                            SchoolSelectedListener() {
                        @Override
                        public void onSchoolSelected(School school) {
                            // A special school opens only when its feed state is LIVE; a tap on
                            // one in any other state does nothing.
                            if(school.isSpecial()){
                                if( school.getSpecialFeedState() == SpecialFeedState.LIVE ){
                                    showSchoolFeed(school);
                                }
                            }else{
                                showSchoolFeed(school);
                            }
                        }
                    });
                    // A new adapter is set each time, replacing the one from an earlier start.
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                logger.logException(error);
            }
        });
    }


    /**
     * Attached to EditText's onTextChanged event via view injection
     * @param cs
     */
    public void onSearchTextChanged(CharSequence cs) {
        // show or hide the search results if user is performing search
        int trimmedInputLength = cs.toString().trim().length();

        // Searches need at least 3 non-blank characters: "abc" searches, "ab" changes nothing and
        // leaves the current list, "  " trims to 0 and returns to the browse list.
        if (trimmedInputLength > 2) {
            showSearchList();
            // A request goes out on every keystroke once the trimmed text is longer than 2
            // characters.
            searchSchoolsByName(cs.toString().trim());
        } else if (trimmedInputLength <= 0){
            hideSearchList();
        }
    }

    /**
     * Opens the feed of the school selected in the search list
     * @param position
     */
    protected void selectedSchool(int position) {
        // The position comes from the search list's click listener, so it indexes the search
        // adapter, not the browse adapter.
        School school = searchAdapter.getItem(position);
        showSchoolFeed(school);
    }

    /**
     * Opens the feed of the given school
     * @param school
     */
    private void showSchoolFeed(School school) {
        // The keyboard is hidden first, since the search box may still have focus when a result is
        // tapped.
        Keyboard.hide(getActivity(), searchEditText);
        // Add to the list of recent schools.
        UnseenAccount.retrieve().addToRecentSchools(school);

        Bundle feedArgs = new Bundle();
        // FeedFragment receives the school as a JSON string under the "school" key.
        feedArgs.putString("school",
                school.toJson());
        FeedFragment fragment = new FeedFragment();
        fragment.setArguments(feedArgs);
        pushFragment(fragment);
    }

    /**
     * Showing the search result list
     */
    private void showSearchList(){
        // Exactly one of the two lists is visible, so the search results take the browse list's
        // place.
        searchListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Hiding the search result list
     */
    private void hideSearchList(){
        searchListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

}
