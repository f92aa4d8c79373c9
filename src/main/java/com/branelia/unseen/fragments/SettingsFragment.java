/*
 * Settings tab whose buttons open the terms of use, a feedback email, the home-school update
 * screen, the preferences fragment and a share sheet. It supplies its layout id to BaseTabFragment
 * through getLayout.
 */
package com.branelia.unseen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.TermsOfUseActivity;
import com.branelia.unseen.activities.UpdateProfileActivity;
import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.util.ShareIntentBuilder;

public class SettingsFragment extends BaseTabFragment
{
    @Override
    protected int getLayout()
    {
        return R.layout.fragment_settings;
    }

    protected void openTermsOfUse()
    {
        Intent intent = new Intent(getActivity(), TermsOfUseActivity.class);
        Activity activity = getActivity();
        activity.startActivity(intent);
        // The slide transition is set right after startActivity so that it applies to that launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void presentSendFeedback()
    {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@app.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        StringBuilder emailBody = new StringBuilder();
        try
        {
            // If the package lookup fails, the version line is left out and the body starts with
            // the device line.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            emailBody.append(String.format("Version: %s \n", pInfo.versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // The body ends up as three lines: the version name, then manufacturer and product joined
        // by a colon, then the OS release.
        emailBody.append(String.format("Device: %s:%s \n", Build.MANUFACTURER, Build.PRODUCT));
        emailBody.append(String.format("OS: Android - %s", Build.VERSION.RELEASE));
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody.toString());
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));

        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void openChangeHomeSchool()
    {
        Intent intent = new Intent(getActivity(), UpdateProfileActivity.class);
        Activity activity = getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void openPreferences()
    {
        // Preferences are handed to pushFragment instead of being started as a new activity.
        pushFragment(new PreferencesFragment());
    }

    protected void shareApp()
    {
        Intent intent = new ShareIntentBuilder(getActivity()).build();
        startActivity(intent);
    }
}
