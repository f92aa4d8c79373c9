/*
 * Represents the signed-in account: its credentials, primary school, a pending school change,
 * recent schools, preferences and two chat key pairs. State lives in memory and is persisted by
 * store(), which writes scalar fields to private shared preferences, the recent list through
 * Storage and the key pairs encrypted; retrieve() rebuilds an instance from the same keys. Server
 * calls go through the inherited core service and, on success, change this instance and call
 * store() before passing results on. A school change is scheduled on the server, timed locally by
 * millisTillUpdate(), then confirmed by fetching the primary school and applied once it differs
 * from the current one.
 */
package com.branelia.unseen.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.fragments.FeedFragment;
import com.branelia.unseen.gcm.InAppNotificationRouter;
import com.branelia.unseen.security.Storage;
import com.branelia.unseen.security.crypto.Curve;
import com.branelia.unseen.security.crypto.HOKeyPair;
import com.branelia.unseen.serializers.UnseenDateDeserializer;
import com.branelia.unseen.services.ChangeProfileRunnable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class UnseenAccount extends Model {
    /**
     * Keys under which store() and retrieve() persist each field; the first names the shared
     * preferences file itself, while the recent-schools and key-pair keys go to Storage instead.
     */
    public static final  String AccountPreference                           = "UnseenAccountPreference";
    public static final  String AccountPreferenceAuthenticationToken        = "UnseenAccountPreferenceAuthenticationToken";
    public static final  String AccountPreferenceAccountId                  = "UnseenAccountPreferenceAccountId";
    public static final  String AccountPreferenceEula                       = "UnseenAccountPreferenceEula";
    public static final  String AccountPreferencePrimarySchool              = "UnseenAccountPreferencePrimarySchool";
    public static final  String AccountPreferenceNextPrimarySchool          = "UnseenAccountPreferenceNextPrimarySchool";
    public static final  String AccountPreferencesKey                       = "UnseenAccountPreferences";
    public static final  String AccountPreferencePrimarySchoolWillBeSwitchedAt = "UnseenAccountPreferencePrimarySchoolWillBeSwitchedAt";
    public static final  String AccountHasViewedHootOverlay                 = "AccountHasViewedHootOverlay";
    public static final  String AccountPreferenceRecentSchoolsKey           = "AccountPreferenceRecentSchoolsKey";
    public static final  String AccountPreferenceHandshakeKey               = "AccountPreferenceHandshakeKey";
    public static final  String AccountPreferenceSessionKey = "AccountPreferenceSessionKey";
    /**
     * Set from the account id in the constructor, so it equals accountId.
     */
    @JsonProperty("SessionId")
    public final String sessionId;

    /**
     * Recently picked schools, capped at nine entries by addToRecentSchools(); retrieve() seeds it
     * with the primary school when the stored list is null or empty.
     */
    public ArrayList<School> recentSchools;
    public School primarySchool;
    /**
     * Target of a scheduled school change; an update counts as pending while this is set and its
     * gov school id differs from primarySchool's.
     */
    public School nextPrimarySchool;
    /**
     * Set only by didAcceptEula() or retrieve(), and persisted by store().
     */
    private boolean eulaAccepted;
    @JsonProperty("AuthToken")
    public final String authToken;
    @JsonProperty("AccountId")
    public final String accountId;
    @JsonProperty("PrimarySchoolWillBeSwitchedAt")
    @JsonDeserialize(using=UnseenDateDeserializer.class)
    public Date primarySchoolWillBeSwitchedAt;
    public AccountPreferences accountPreferences;
    /**
     * Chat key pairs, created together by ensureHasChatKeyPairs() and stored encrypted; their
     * public halves are sent to the backend by notifyBackendWithNewHandshakeKeyPair().
     */
    private HOKeyPair handshakeTokenPair;
    private HOKeyPair sessionTokenPair;

    /**
     * Serialized with the account so the backend receives the app language; the value comes from
     * the application, not from a field.
     */
    @JsonGetter("Language")
    public String getLanguage() {
        return UnseenApplication.getLanguage();
    }

    @JsonGetter("AppVersion")
    public String getAppVersion() {return UnseenApplication.getAppVersionName();}

    /**
     * Every other constructor chains here; sessionId is set to the account id instead of taking
     * its own argument.
     */
    @JsonCreator
    public UnseenAccount(@JsonProperty("AccountId") String accountId, @JsonProperty("AuthToken") String authToken) {
        this.accountId = accountId;
        this.sessionId = accountId;
        this.authToken = authToken;
    }

    /**
     * When a school change is pending, runs a ChangeProfileRunnable once after three seconds on a
     * fresh single-thread executor; calling shutdown() right after scheduling still lets the
     * delayed task run and then releases the thread.
     */
    public void applicationDidBecomeActive() {
        if (hasUpdatePending()) {
            ChangeProfileRunnable cpr = new ChangeProfileRunnable();
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.schedule(cpr,3, TimeUnit.SECONDS);
            scheduledExecutorService.shutdown();
        }
    }

    public UnseenAccount(String accountId) {
        this(accountId, "");
    }

    /**
     * Both ids are empty, so hasAuthToken() is false; reset() stores this to overwrite the saved
     * account.
     */
    public static UnseenAccount EmptyAccount() {
        return new UnseenAccount("", "");
    }

    /**
     * Blank counts as missing: null, empty or whitespace-only tokens all return false.
     */
    public boolean hasAuthToken() {
        return StringUtils.isNotBlank(this.authToken);
    }

    /**
     * Null schools and preferences are written as empty strings and a null switch date as 0, the
     * same defaults retrieve() uses when a key is missing. commit() writes synchronously before
     * the Storage writes run.
     */
    public void store() {
        SharedPreferences settings = UnseenApplication.getAppContext().getSharedPreferences(AccountPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AccountPreferenceAuthenticationToken, this.authToken);
        editor.putString(AccountPreferenceAccountId, this.accountId);
        editor.putBoolean(AccountPreferenceEula, this.eulaAccepted);
        editor.putString(AccountPreferencePrimarySchool, this.primarySchool == null ? "" : this.primarySchool.toJson());
        editor.putString(AccountPreferenceNextPrimarySchool, this.nextPrimarySchool == null ? "" : this.nextPrimarySchool.toJson() );
        editor.putString(AccountPreferencesKey, this.accountPreferences == null ? "" : this.accountPreferences.toJson());
        editor.putLong(AccountPreferencePrimarySchoolWillBeSwitchedAt, this.primarySchoolWillBeSwitchedAt == null ? 0 : this.primarySchoolWillBeSwitchedAt.getTime());
        editor.commit();
        // The anonymous TypeToken subclass keeps the generic element type so the list can be read
        // back as ArrayList<School>.
        Storage.instance().write(AccountPreferenceRecentSchoolsKey, this.recentSchools, new TypeToken<ArrayList<School>>(){}.getType());
        Storage.writeEncrypted(AccountPreferenceHandshakeKey, handshakeTokenPair);
        Storage.writeEncrypted(AccountPreferenceSessionKey, sessionTokenPair);
    }

    /**
     * Missing keys fall back to empty ids, false EULA, empty JSON and 0, so a fresh install yields
     * an account without an auth token.
     */
    public static UnseenAccount retrieve() {
        SharedPreferences sharedPreferences = UnseenApplication.getAppContext().getSharedPreferences(AccountPreference, Context.MODE_PRIVATE);
        String loadedAccountId = sharedPreferences.getString(AccountPreferenceAccountId, "");
        String loadedAuthToken = sharedPreferences.getString(AccountPreferenceAuthenticationToken, "");
        UnseenAccount unseenAccount = new UnseenAccount(loadedAccountId, loadedAuthToken);
        unseenAccount.eulaAccepted = sharedPreferences.getBoolean(AccountPreferenceEula, false);
        unseenAccount.primarySchool = School.resurrectFromJson(sharedPreferences.getString(AccountPreferencePrimarySchool, ""));
        unseenAccount.nextPrimarySchool = School.resurrectFromJson(sharedPreferences.getString(AccountPreferenceNextPrimarySchool, ""));
        unseenAccount.accountPreferences = AccountPreferences.resurrectFromJson(sharedPreferences.getString(AccountPreferencesKey,""));
        unseenAccount.recentSchools = Storage.instance().read(AccountPreferenceRecentSchoolsKey, new TypeToken<ArrayList<School>>(){}.getType());
        // A null or empty stored list is replaced by a new list holding just the primary school,
        // if there is one, so later addToRecentSchools() calls have a list to modify.
        if (unseenAccount.recentSchools == null || unseenAccount.recentSchools.isEmpty()) {
            unseenAccount.recentSchools = new ArrayList<>();
            if (unseenAccount.primarySchool != null) {
                unseenAccount.recentSchools.add(unseenAccount.primarySchool);
            }
        }
        unseenAccount.handshakeTokenPair = Storage.readEncrypted(AccountPreferenceHandshakeKey, HOKeyPair.class);
        unseenAccount.sessionTokenPair = Storage.readEncrypted(AccountPreferenceSessionKey, HOKeyPair.class);

        // 0 is the unset marker written by store(); any positive millis value becomes the switch
        // date.
        long willBeSwitchedLong = sharedPreferences.getLong(AccountPreferencePrimarySchoolWillBeSwitchedAt, 0);
        if (willBeSwitchedLong > 0)
            unseenAccount.primarySchoolWillBeSwitchedAt = new Date(willBeSwitchedLong);
        return unseenAccount;
    }


    /**
     * Returns an empty string in place of a blank or null token.
     */
    public String getAuthToken() {
        return hasAuthToken() ? this.authToken : "";
    }

    /**
     * Sends fresh SyncAppData with the resume request; the public account arrives in the callback.
     */
    public void onResumingActivity(Callback<FullPublicAccount> callback) {
        coreService.accountResumingActivity(new SyncAppData(), callback);
    }

    /**
     * Persists at once so acceptance survives a restart.
     */
    public void didAcceptEula() {
        this.eulaAccepted = true;
        this.store();
    }

    /**
     * Overwrites the stored account with the empty one; this instance's fields stay as they are.
     */
    public void reset() {
        EmptyAccount().store();
    }

    public boolean hasAcceptedEula() {
        return this.eulaAccepted;
    }

    /**
     * Asks the core service to move the account to the school's gov id; the school is applied
     * locally only on success, and the callback gets the server's account, not this one.
     */
    public void didPickPrimarySchool(final School school, final Callback<UnseenAccount> callback) {
        coreService.migrateAccountToSchool(school.govSchoolId, new Callback<UnseenAccount>() {
            @Override
            public void success(UnseenAccount account, Response response) {
                UnseenAccount.this.didPickPrimarySchool(school);
                callback.success(account, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });

    }

    /**
     * Sets the primary school first, so the addToRecentSchools() call that follows finds it equal
     * to the primary and skips adding it, but still stores the account.
     */
    public void didPickPrimarySchool(School school) {
        this.primarySchool = school;
        addToRecentSchools(school);
    }

    /**
     * Moves a school to the front of the list, or to the second slot when an available primary
     * school is set and the list is not empty; null, primary and special schools are skipped.
     * Example: with an available primary P and list [P, A], adding B gives [P, B, A]. store() runs
     * even when nothing was added.
     */
    public void addToRecentSchools(School school) {
        if (school != null && !school.equals(this.primarySchool) && !school.isSpecial()) {
            // Removing first means a school already in the list moves rather than appearing twice;
            // this relies on School.equals.
            this.recentSchools.remove(school);
            int insertIndex = (primarySchool != null && primarySchool.isAvailable && !this.recentSchools.isEmpty()) ? 1 : 0;
            this.recentSchools.add(insertIndex, school);

            // Trims the oldest entry when an insert pushes the list past nine.
            if (this.recentSchools.size() > 9) {
                // Remove last school from recent schools
                this.recentSchools.remove(this.recentSchools.size() - 1);
            }
        }
        this.store();
    }

    /**
     * Schedules a school change on the server; on success it records the target and the server's
     * switch time, persists, and hands back this account rather than the response body.
     */
    public void didScheduleUpdateProfile(final School school, final Callback<UnseenAccount> callback) {
        coreService.updateProfile(school.govSchoolId, new Callback<UnseenAccount>() {
            @Override
            public void success(UnseenAccount updateAccount, Response response) {
                UnseenAccount.this.nextPrimarySchool = school;
                UnseenAccount.this.primarySchoolWillBeSwitchedAt = updateAccount.primarySchoolWillBeSwitchedAt;
                UnseenAccount.this.store();
                callback.success(UnseenAccount.this, response);
            }

            @Override
            public void failure(RetrofitError error) {
                logger.logException(error);
                callback.failure(error);
            }
        });
    }

    public boolean hasUpdatePending() {
        return this.nextPrimarySchool != null && !this.primarySchool.govSchoolId.equals(this.nextPrimarySchool.govSchoolId);
    }

    /**
     * Clears the target and switch time locally only after the server confirms the cancellation.
     */
    public void cancelUpdate(final Callback<UnseenAccount> callback) {
        coreService.cancelProfileUpdate(new Callback<UnseenAccount>() {
            @Override
            public void success(UnseenAccount account, Response response) {
                UnseenAccount.this.nextPrimarySchool = null;
                UnseenAccount.this.primarySchoolWillBeSwitchedAt = null;
                UnseenAccount.this.store();
                callback.success(account, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Posts on a Handler tied to the calling thread's looper, delayed until the switch time, and
     * only when a switch time exists and the runnable is not already scheduled. A past switch time
     * gives a negative delay, which Handler treats as zero.
     */
    public void scheduleChangeProfile(ChangeProfileRunnable changeProfileRunnable) {
        Handler changeProfileHandler = new Handler();
        if (needsPrimarySchoolSwitching() && !changeProfileRunnable.isScheduled())
            changeProfileHandler.postDelayed(changeProfileRunnable.schedule(), millisTillUpdate());
    }

    public boolean needsPrimarySchoolSwitching() {
        return primarySchoolWillBeSwitchedAt != null;
    }

    /**
     * Milliseconds from now until the switch time, negative once it has passed and 0 when none is
     * set. Example: a switch at 12:00:30 checked at 12:00:00 gives 30000.
     */
    public long millisTillUpdate() {
        return primarySchoolWillBeSwitchedAt == null ? 0 : primarySchoolWillBeSwitchedAt.getTime() - new Date().getTime();
    }

    /**
     * When a school is already held, the callback gets it at once with a null response; the core
     * fetch still runs and then replaces, persists and reports the server's school as well.
     */
    public void recoverSchool(final Callback<School> callback) {
        if (this.primarySchool != null) callback.success(this.primarySchool, null);

        coreService.fetchPrimarySchoolFromCore(new Callback<School>() {
            @Override
            public void success(School school, Response response) {

                UnseenAccount.this.primarySchool = school;
                UnseenAccount.this.store();
                callback.success(school, response);

            }

            @Override
            public void failure(RetrofitError error) {
                logger.logException(error);
                callback.failure(error);
            }
        });
    }

    /**
     * Confirms a scheduled switch by asking the core service for the current primary school: an
     * unchanged school means the switch has not happened yet, so the runnable is rescheduled; a
     * different school is applied, the pending state cleared and persisted, and the feed and
     * in-app notification router told. Failures also reschedule.
     */
    public void executeProfileChange(final ChangeProfileRunnable changeProfileRunnable) {
        coreService.fetchPrimarySchoolFromCore(new Callback<School>() {
            @Override
            public void success(School school, Response response) {

                if (primarySchool.equals(school)) {
                    logger.log("Rescheduling it....");
                    rescheduleChangeProfile(changeProfileRunnable);
                } else {
                    // time is up - switch profile to new school!
                    primarySchool = school;
                    primarySchoolWillBeSwitchedAt = null;
                    nextPrimarySchool = null;
                    store();
                    FeedFragment.hasSchoolChanged = true;
                    new InAppNotificationRouter().onAccountUpdate();
                }
            }

            @Override public void failure(RetrofitError error) {
                logger.logException(error);
                rescheduleChangeProfile(changeProfileRunnable);
            }
        });
    }

    /**
     * Cancels the runnable before passing it back to scheduleChangeProfile(), which posts it only
     * when it is not already scheduled and a switch time still exists.
     */
    private void rescheduleChangeProfile(ChangeProfileRunnable changeProfileRunnable) {
        changeProfileRunnable.cancel();
        scheduleChangeProfile(changeProfileRunnable);
    }

    /**
     * Generates only when either pair is missing, and then replaces both together; store() runs
     * before the upload so the new keys survive a failed request.
     */
    public void ensureHasChatKeyPairs() {
        if (!hasRequiredKeys()) {
            handshakeTokenPair = Curve.generateKeyPair();
            sessionTokenPair = Curve.generateKeyPair();
            store();
            notifyBackendWithNewHandshakeKeyPair();
        }
    }

    private boolean hasRequiredKeys() {
        return this.handshakeTokenPair != null && this.sessionTokenPair != null;
    }

    /**
     * Compares the server's public keys with the local ones as Base64 and re-uploads when either
     * is missing or differs. Reads both local pairs, so they must already exist, as
     * ensureHasChatKeyPairs() provides.
     */
    public void ensureTokensSynchronization(AccountSecurity accountSecurity) {
        if (accountSecurity == null
            || accountSecurity.handshakeToken == null
                || accountSecurity.sessionToken == null) {

            notifyBackendWithNewHandshakeKeyPair();

        } else {

            String serverHandshakeTokenPair = accountSecurity.getHandshakeTokenAsBase64();
            String localHandshakeTokenPair = this.handshakeTokenPair.getPublicKeyAsBase64();
            boolean isHandshakeTokenDifferent = !serverHandshakeTokenPair.equals(localHandshakeTokenPair);

            String serverSessionTokenPair = accountSecurity.getSessionTokenAsBase64();
            String localSessionTokenPair = this.sessionTokenPair.getPublicKeyAsBase64();
            boolean isSessionTokenDifferent = !serverSessionTokenPair.equals(localSessionTokenPair);

            if (isHandshakeTokenDifferent || isSessionTokenDifferent) {
                notifyBackendWithNewHandshakeKeyPair();
            }
        }
    }

    /**
     * Builds the JSON body by hand from the two public keys in Base64, sending the session pair
     * under identityKey. On success the returned preferences replace the local ones and are
     * stored; on each failure the upload is tried again ten seconds later with the pairs current
     * at that time.
     */
    private void notifyBackendWithNewHandshakeKeyPair() {
        String publicHandshakeKey    = handshakeTokenPair.getPublicKeyAsBase64();
        String publicSessionTokenKey = sessionTokenPair.getPublicKeyAsBase64();
        String body = "{" +
            "\"handshakeKey\":\"" + publicHandshakeKey + "\","
            + "\"identityKey\":\"" + publicSessionTokenKey + "\"" +
        "}";

        TypedInput in = null;
        try {
            in = new TypedByteArray("application/json", body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        coreService.initSession(in, new Callback<AccountPreferences>() {
            @Override
            public void success(AccountPreferences accountPreferences, Response response) {
                UnseenAccount.this.accountPreferences = accountPreferences;
                store();
            }

            @Override
            public void failure(RetrofitError error) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyBackendWithNewHandshakeKeyPair();
                    }
                }, (10 * 1000));
            }
        });
    }

    public HOKeyPair getHandshakeTokenPair() {
        return handshakeTokenPair;
    }

    public HOKeyPair getSessionTokenPair() {
        return sessionTokenPair;
    }

    /**
     * Failures are ignored, so local preferences change only when the server returns the updated
     * set.
     */
    public void updatePreferences(AccountPreferences preferences) {
        coreService.updatePreferences(preferences.getRetrofitTypedInput(), new Callback<AccountPreferences>() {
            @Override
            public void success(AccountPreferences accountPreferences, Response response) {
                UnseenAccount.this.accountPreferences = accountPreferences;
                UnseenAccount.this.store();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public boolean hasSchool() {
        return primarySchool != null;
    }
}
