/*
 * Sets the app's logging contract. Because it extends Retrofit's log, log(String) also receives
 * Retrofit's request logging.
 */
package com.branelia.unseen.services.log;

import retrofit.RestAdapter;

public interface UnseenLogger extends RestAdapter.Log {
  public void logException(Exception ex);
  public void log(String log);
  public void logKey(String key, int value);
  public void logKey(String key, String value);
}
