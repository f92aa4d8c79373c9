package com.branelia.unseen;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.branelia.unseen.framework.InjectionModule;

import java.util.Locale;
import java.util.UUID;

/**
 * Keeps the application context for the static getters and makes the object graph before any
 * activity, service or receiver runs.
 */
public class UnseenApplication extends Application {

    private static Context appContext;
    private static String sessionId;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        sessionId = UUID.randomUUID().toString();
        InjectionModule.createGraph(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The versionCode, which invalidates the GCM registration id after an upgrade.
     */
    public static int getAppVersion() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The versionName that is sent to the server.
     */
    public static String getAppVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * An id for this launch of the app, independent of the account.
     */
    public static String getSessionId() {
        return sessionId;
    }
}
