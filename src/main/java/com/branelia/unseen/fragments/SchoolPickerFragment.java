/*
 * Lets the user search schools by name and pick one as their primary school. Typing queries
 * School.findByName and fills the list adapter. Tapping a result stores it in school and shows a
 * confirmation panel with its image, name and colors. Confirming sends that school to the account
 * and, on success, opens the EULA screen. Confirmation relies on a tap having set school first,
 * and the back key first closes the panel.
 */
package com.branelia.unseen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.EULAActivity;
import com.branelia.unseen.adapters.SchoolSearchAdapter;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.util.Keyboard;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SchoolPickerFragment extends Fragment
{
    protected RelativeLayout confirmationView;
    protected ImageView selectedSchoolImageView;
    protected TextView selectedSchoolName;
    protected EditText searchEditText;
    protected ListView searchListView;
    @Inject         UnseenLogger logger;

    private SchoolSearchAdapter searchAdapter;
    private School school;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_school_picker, container, false);
        // Views must be bound before initSearch, which configures searchEditText and
        // searchListView.
        ButterKnife.inject(this, rootView);
        InjectionModule.inject(this);

        initSearch();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView so no references to the destroyed views
        // remain.
        ButterKnife.reset(this);
    }

    protected void selectedSchool(int position)
    {
        school = searchAdapter.getItem(position);
        Keyboard.hide(getActivity(), searchEditText);
        configureConfirmationView();
    }

    protected void onConfirmSchoolSelection()
    {
        confirmSchoolSelected();
    }

    private void initSearch()
    {
        // AllCaps upper-cases typed text, so searches are sent in capitals; for example, typing
        // abc searches for ABC.
        searchEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        // The adapter starts empty, and search results later replace its list in place.
        searchAdapter = new SchoolSearchAdapter(getActivity(), new ArrayList<School>());
        searchListView.setAdapter(searchAdapter);
    }

    protected void onTextChanged(CharSequence charSequence)
    {
        // Thresholds use the trimmed length. For example, abc starts a search and an empty or
        // all-space box hides the list. Typing ab changes nothing, so the earlier results stay
        // visible.
        int length = charSequence.toString().trim().length();
        if (length > 2)
        {
            searchListView.setVisibility(View.VISIBLE);
            searchSchoolsByName(charSequence.toString().trim());
        }
        else if (length <= 0)
        {
            searchListView.setVisibility(View.GONE);
        }
    }

    private void searchSchoolsByName(final String searchText)
    {
        new School().findByName(searchText, new Callback<ArrayList<School>>()
        {
            @Override
            public void success(ArrayList<School> schools, Response response)
            {
                // An answer to an older text than the one now typed, or to a screen gone, is
                // dropped.
                if (searchEditText == null || !searchText.equals(searchEditText.getText().toString().trim())) return;
                // The adapter's own list is emptied and refilled, then notifyDataSetChanged
                // redraws the rows.
                searchAdapter.getSchools().clear();
                searchAdapter.getSchools().addAll(schools);
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                // On failure the list keeps whatever results it showed before.
                logger.log("Error trying to list schools by name");
            }
        });
    }

    private void configureConfirmationView()
    {
        setSchoolColors();
        // Picasso loads the image in the background and shows the placeholder until it arrives.
        Picasso.with(getActivity())
                .load(school.imageUrl)
                .placeholder(R.drawable.hoot_placeholder)
                .into(selectedSchoolImageView);
        selectedSchoolName.setText(school.name);
        confirmationView.setVisibility(View.VISIBLE);
    }

    private void setSchoolColors()
    {
        // Both backgrounds are looked up through getView(), so this needs the fragment's view to
        // exist.
        ButterKnife.findById(getView(), R.id.school_picker_confirmation_button_background).setBackgroundColor(school.getColor());
        ButterKnife.findById(getView(), R.id.school_picker_school_background).setBackgroundColor(school.getColor());
    }

    private void confirmSchoolSelected()
    {
        // On failure the error is only logged and the user stays on this screen.
        UnseenAccount.retrieve().didPickPrimarySchool(school, new Callback<UnseenAccount>()
        {
            @Override
            public void success(UnseenAccount account, Response response)
            {
                presentEula();
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                logger.logException(retrofitError);
            }
        });
    }

    private void presentEula()
    {
        Intent intent = new Intent(getActivity(), EULAActivity.class);
        intent.putExtra("AcceptEula", true);
        startActivity(intent);
    }

    /**
     * Returns whether the host may handle back. When the confirmation panel is visible, it is
     * hidden and false is returned, so the first press closes the panel and a later press is
     * allowed.
     */
    public boolean allowBackPressed()
    {
        {
            boolean allowBackPressed = true;
            if (confirmationView.getVisibility() == View.VISIBLE)
            {
                allowBackPressed = false;
                confirmationView.setVisibility(View.GONE);
            }

            return allowBackPressed;
        }
    }

}
