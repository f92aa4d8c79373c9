/*
 * Wraps another logger. Exceptions and messages are echoed to Android logcat and then passed on to
 * it; keys are only passed on and never echoed.
 */
package com.branelia.unseen.services.log;

import android.util.Log;

public class DebugLogger implements UnseenLogger {
  /**
   * Receives every call after any logcat echo.
   */
  private final UnseenLogger logger;

  public DebugLogger(UnseenLogger crashlyticsLogger) {
    logger = crashlyticsLogger;
  }

  @Override
  public void logException(Exception ex) {
    Log.e("UnseenApp", "ERROR", ex);
    logger.logException(ex);
  }

  @Override
  public void log(String log) {
    Log.d("Unseen", log);
    logger.log(log);
  }

  @Override
  public void logKey(String key, int value) {
    logger.logKey(key, value);
  }

  @Override
  public void logKey(String key, String value) {
    logger.logKey(key, value);
  }
}
