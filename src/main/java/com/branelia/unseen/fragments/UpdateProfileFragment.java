/*
 * Drives a screen for changing the account's primary school. onCreateView injects views and
 * dependencies, then shows either a countdown to a pending change or a search field. Typing more
 * than two characters queries schools by name into a list, tapping one opens a confirmation panel,
 * and confirming schedules the change on the server and starts the countdown. When the countdown
 * ends a ChangeProfileRunnable is scheduled, and an AccountUpdatedEvent received while the
 * fragment is started opens TabBarActivity on the home tab. The cancel button asks the server to
 * drop the pending change and returns to the search state.
 */
package com.branelia.unseen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.activities.TabBarActivity;
import com.branelia.unseen.adapters.SchoolSearchAdapter;
import com.branelia.unseen.enums.TabSpecification;
import com.branelia.unseen.events.AccountUpdatedEvent;
import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.UnseenAccount;
import com.branelia.unseen.services.ChangeProfileRunnable;
import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.util.Keyboard;
import com.branelia.unseen.views.UnseenToast;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Controller for fragment_update_profile.xml.
 */
public class UpdateProfileFragment extends Fragment {

	/**
	 * The bus is registered only between onStart and onStop, so onAccountUpdated runs only while
	 * the fragment is started.
	 */
	@Inject Bus bus;
	@Inject UnseenLogger logger;

	/**
	 * Each of these fields is set by the view injector in onCreateView and nulled again by its
	 * reset.
	 */
	@InjectView(R.id.overlay_currently_updating) protected LinearLayout currentlyUpdatingView;
	@InjectView(R.id.current_school_image_view) protected ImageView currentSchoolImage;
	@InjectView(R.id.school_picker_confirmation_view) protected RelativeLayout confirmationView;
	@InjectView(R.id.almost_ready_join_text) protected TextView readyJoinTextView;
	@InjectView(R.id.school_picker_list_view) protected ListView searchListView;
	@InjectView(R.id.school_picker_edit_text) protected EditText searchEditText;
	@InjectView(R.id.school_picker_school_image_view) protected ImageView selectedSchoolImageView;
	@InjectView(R.id.school_picker_selected_school_textview) protected TextView selectedSchoolName;
	@InjectView(R.id.update_school_countdown_timer_text) protected TextView countdownTimer;
	@InjectView(R.id.school_description_text_view) protected TextView descriptionTextView;
	@InjectView(R.id.cancel_update_school_button) protected TextView cancelUpdateSchoolButton;
	@InjectView(R.id.school_picker_current_school_textview) protected TextView currentSchoolName;
	@InjectView(R.id.school_will_update_text) protected TextView schoolWillUpdateTextView;

	/**
	 * Holds the running countdown, or null when none runs; startCountDownTimer replaces it and a
	 * successful cancel clears it.
	 */
	private CountDownTimer schoolSwitchTimer;
	/**
	 * Set by selectedSchool and then read by the confirmation panel setup, the color setup and
	 * confirmSchoolSelected.
	 */
	private School school;
	/**
	 * Created in initSearch and refilled in place by each search answer that is still current.
	 */
	private SchoolSearchAdapter searchAdapter;
    private boolean cancelUpdateClickOnce = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are injected first because the setup methods below write to view fields right
		// away.
		View rootView = inflater.inflate(R.layout.fragment_update_profile, container, false);
        ButterKnife.inject(this, rootView);
        InjectionModule.inject(this);
		UnseenAccount currentAccount = UnseenAccount.retrieve();
		// A change scheduled on an earlier visit resumes its countdown instead of offering a new
		// search.
		if (currentAccount.hasUpdatePending()) {
			setupChangingSchoolView();
		} else {
			setupSelectSchoolView();
		}
		// initSearch runs after the setup methods, so searchAdapter is still null while they run;
		// neither of them uses it.
		initSearch();
		return rootView;
	}

	@Override public void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Override public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

	/**
	 * A screen recreated after a configuration change starts its own timer, so this one stops.
	 * When the user leaves, it runs on to schedule the switch.
	 */
	@Override public void onDestroyView() {
		super.onDestroyView();
		if (schoolSwitchTimer != null && getActivity().isChangingConfigurations()) {
			schoolSwitchTimer.cancel();
		}
	}

    @OnItemClick(value = R.id.school_picker_list_view)
	protected void selectedSchool(int position) {
		// position indexes the adapter's current list, and a later search answer replaces that
		// list but not the school already chosen.
		school = searchAdapter.getItem(position);
		Keyboard.hide(getActivity(), searchEditText);
		// Hiding the results list leaves only the confirmation panel for the chosen school.
		searchListView.setVisibility(View.GONE);
		configureConfirmationView();
	}

	@OnClick(value = R.id.school_picker_confirmation_button)
	protected void onConfirmSchoolSelection() {
		confirmSchoolSelected();
	}

	@OnClick(value = R.id.cancel_update_school_button)
	public void onCancelUpdateClick() {
	    // The flag blocks repeat cancel requests while one is in flight. It is reset when the
	    // request ends, so the user can retry a failure and cancel a later change again.
	    if (!cancelUpdateClickOnce) {
            cancelUpdateClickOnce = true;
            UnseenAccount.retrieve().cancelUpdate(new Callback<UnseenAccount>() {
                @Override
                public void success(final UnseenAccount account, final Response response) {
                    cancelUpdateClickOnce = false;
                    // Returns to the search state and stops the timer, so its onFinish never
                    // schedules the switch that was cancelled.
                    currentlyUpdatingView.setVisibility(View.GONE);
                    if (schoolSwitchTimer != null) {
                        schoolSwitchTimer.cancel();
                    }
                    schoolSwitchTimer = null;
                    confirmationView.setVisibility(View.INVISIBLE);
                    searchListView.setVisibility(View.GONE);
                    setupSelectSchoolView();
                }

                @Override
                public void failure(final RetrofitError error) {
                    logger.logException(error);
                    cancelUpdateClickOnce = false;
                }
            });
        }
	}

	/**
	 * Search schools for the text of the search text field.
	 */
	private void searchSchoolsByName(final String searchText) {
		new School().findByName(searchText, new Callback<ArrayList<School>>() {
			@Override
			public void success(final ArrayList<School> schools, final Response response) {
				// An answer to an older text than the one now typed is dropped.
				if (!searchText.equals(searchEditText.getText().toString().trim())) return;
				// The list is cleared and refilled in place, then the adapter is notified so the
				// ListView redraws the new results.
				searchAdapter.getSchools().clear();
				searchAdapter.getSchools().addAll(schools);
				searchAdapter.notifyDataSetChanged();
			}

			@Override
			public void failure(final RetrofitError error) {
				logger.log("Error finding schools by name.");
			}
		});
	}

	/**
	 * Setup the searching of schools.
	 */
	private void initSearch() {
		// AllCaps turns typed letters into upper case, so the text sent to findByName is upper
		// case as well.
		searchEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		searchAdapter = new SchoolSearchAdapter(getActivity(), new ArrayList<School>());
		searchListView.setAdapter(searchAdapter);
	}

	/**
	 * Searches once the trimmed text is longer than two characters, and hides the results when it is empty.
	 */
    @OnTextChanged(
            value = R.id.school_picker_edit_text,
            callback = OnTextChanged.Callback.TEXT_CHANGED
    )
    protected void onTextChanged(CharSequence charSequence) {
        // Example: " ab " trims to 2 and changes nothing, "abc" searches for abc, and an empty or
        // all-space text hides the list. Lengths 1 and 2 leave the list and its last results as
        // they are.
        int length = charSequence.toString().trim().length();
        if (length > 2) {
            searchListView.setVisibility(View.VISIBLE);
            // Each keystroke past two characters sends its own request, and the check in
            // searchSchoolsByName drops answers for text that has since changed.
            searchSchoolsByName(charSequence.toString().trim());
        } else if (length <= 0) {
            searchListView.setVisibility(View.GONE);
        }
    }

	/**
	 * When a school is selected, prepare the change of schools.
	 */
	private void confirmSchoolSelected() {
		// On success setupChangingSchoolView reads the new school and remaining time from
		// UnseenAccount.retrieve, not from the account passed to success.
		UnseenAccount.retrieve().didScheduleUpdateProfile(school, new Callback<UnseenAccount>() {
			@Override public void success(final UnseenAccount unseenAccount, final Response response) {
				setupChangingSchoolView();
			}
			@Override public void failure(final RetrofitError error) {
                // Network errors carry no response.
                String reason = error.getResponse() != null ? error.getResponse().getReason() : error.getMessage();
                new UnseenToast(getActivity(), reason).show();
			}
		});
	}

	private void startCountDownTimer(final UnseenAccount updatedAccount) {
		// Cancelling the old timer first keeps only one countdown from this fragment running, so
		// the switch is not scheduled twice.
		if (schoolSwitchTimer != null) {
			schoolSwitchTimer.cancel();
			schoolSwitchTimer = null;
		}
		schoolSwitchTimer = buildCountDownTimer(updatedAccount);
		schoolSwitchTimer.start();
	}

	/**
	 * Create the counter for when the school will actually switch.
	 */
	private CountDownTimer buildCountDownTimer(final UnseenAccount currentAccount) {
		// The total is taken from millisTillUpdate when the timer is built, and a tick arrives
		// about once a second.
		return new CountDownTimer(currentAccount.millisTillUpdate(), 1000) {
			@Override
			public void onTick(final long millisUntilFinished) {
				// countdownTimer is null after reset, while a timer that outlives its view still
				// runs, so those ticks update nothing.
				if (countdownTimer != null) {
					// Example for 3,725,000 ms: hours is 1, minutes is 62 - 60 = 2, seconds is
					// 3725 - 120 - 3600 = 5, shown as 01:02:05.
					long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
					long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours);
					long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours);
					String timerDisplay = String.format("%02d:%02d:%02d", hours, minutes, seconds);
					// Under two seconds left (for example 1,400 ms, which truncates to seconds 1)
					// already counts as done, since the timer may not tick again before onFinish.
					if (seconds <= 1 && minutes <= 0 && hours <= 0) {
						cancelUpdateSchoolButton.setVisibility(View.GONE); // No longer needed once the timer finished.
						schoolWillUpdateTextView.setVisibility(View.GONE);
						countdownTimer.setText(UnseenApplication.getAppContext().getString(R.string.done_bang));
					} else {
						countdownTimer.setText(timerDisplay);
					}
				}
			}

			@Override
			public void onFinish() {
				// Schedule the change profile runnable to run 3 seconds from now.
				UnseenAccount account = UnseenAccount.retrieve();
				// The school being switched to is recorded among the recent schools before the
				// change runs.
				account.addToRecentSchools(account.nextPrimarySchool);
				ChangeProfileRunnable cpr = new ChangeProfileRunnable();
				// The change runs on a new single-thread executor, off the main thread; the executor
				// ends once it has run.
				ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
				executor.schedule(cpr, 3, TimeUnit.SECONDS);
				// shutdown still lets the task that is already scheduled run after the
				// three-second delay.
				executor.shutdown();
			}
		};
	}

	@Subscribe
	public void onAccountUpdated(AccountUpdatedEvent accountUpdatedEvent) {
		Intent baseIntent = new Intent(getActivity(), TabBarActivity.class);
		// The home tab opens first, and alertTab is set in the same intent.
		baseIntent.putExtra("initialTab", TabSpecification.HOME.getId());
		baseIntent.putExtra("alertTab", true);
		// The new tab bar alerts and loads the new school itself, so its feed must not do both again.
		FeedFragment.hasSchoolChanged = false;
		startActivity(baseIntent);
	}

	private void configureConfirmationView() {
		setSchoolColors();
		// The placeholder shows until Picasso finishes loading the chosen school's image into the
		// panel.
		Picasso.with(getActivity()).load(school.imageUrl).placeholder(R.drawable.hoot_placeholder).into(selectedSchoolImageView);
		selectedSchoolName.setText(school.name);
		confirmationView.setVisibility(View.VISIBLE);
	}

	private void setSchoolColors() {
		// Called only from selectedSchool, while the layout exists, so getView returns the
		// inflated root and both backgrounds take the chosen school's color.
		ButterKnife.findById(getView(), R.id.school_picker_confirmation_button_background).setBackgroundColor(school.getColor());
		ButterKnife.findById(getView(), R.id.school_picker_school_background).setBackgroundColor(school.getColor());
	}

	private void setupSelectSchoolView() {
		searchEditText.setVisibility(View.VISIBLE);
		currentlyUpdatingView.setVisibility(View.INVISIBLE);
		readyJoinTextView.setVisibility(View.INVISIBLE);
		descriptionTextView.setVisibility(View.VISIBLE);
		// Shows the account's current primary school, since no change is pending here.
		currentSchoolName.setText(UnseenAccount.retrieve().primarySchool.shortName);
		Picasso.with(getActivity()).load(UnseenAccount.retrieve().primarySchool.imageUrl).placeholder(R.drawable.hoot_placeholder).into(currentSchoolImage);
		searchEditText.setVisibility(View.VISIBLE);
	}

	private void setupChangingSchoolView() {
		UnseenAccount account = UnseenAccount.retrieve();
		// The school that is being switched to takes the current-school slot while the countdown
		// runs.
		Picasso.with(getActivity()).load(account.nextPrimarySchool.imageUrl).placeholder(R.drawable.hoot_placeholder).into(currentSchoolImage);
		currentSchoolName.setText(account.nextPrimarySchool.shortName);
		descriptionTextView.setVisibility(View.INVISIBLE);
		currentlyUpdatingView.setVisibility(View.VISIBLE);
		readyJoinTextView.setVisibility(View.VISIBLE);
		confirmationView.setVisibility(View.INVISIBLE);
		searchEditText.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
		// Restarts the timer as well, so each call resets the countdown to millisTillUpdate.
		startCountDownTimer(UnseenAccount.retrieve());
	}

	/**
	 * Handles a back press: hides the confirmation view if it is showing and no update is in progress.
	 * @return boolean whether or not the back press should proceed.
	 */
	public boolean allowBackPressed() {
		boolean allowBack = true;
		// While the countdown overlay is visible, back always proceeds. Otherwise an open
		// confirmation panel is closed and the press is consumed, so the first back press returns
		// false and the next returns true.
		if (currentlyUpdatingView.getVisibility() != View.VISIBLE) {
			if (confirmationView.getVisibility() == View.VISIBLE) {
				allowBack = false;
				confirmationView.setVisibility(View.GONE);
			}
		}
		return allowBack;
	}
}
