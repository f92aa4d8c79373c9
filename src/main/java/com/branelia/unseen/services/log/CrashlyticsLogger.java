/*
 * Sends exceptions, messages and integer or string keys to Crashlytics, mapping each logger method
 * onto the matching static Crashlytics call.
 */
package com.branelia.unseen.services.log;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsLogger implements UnseenLogger {
  public CrashlyticsLogger(Context context) {
    // Sets up the Crashlytics kit through Fabric, so the static Crashlytics calls below have a kit
    // to report to.
    Fabric.with(context, new Crashlytics());
  }

  @Override
  public void logException(Exception ex) {
    Crashlytics.logException(ex);
  }

  @Override
  public void log(String log) {
    Crashlytics.log(log);
  }

  @Override
  public void logKey(String key, int value) {
    Crashlytics.setInt(key, value);
  }

  @Override
  public void logKey(String key, String value) {
    Crashlytics.setString(key, value);
  }
}
