/*
 * Payload with the app version name and language, captured from UnseenApplication when the object
 * is built.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.UnseenApplication;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncAppData {
    @JsonProperty("appVersion") public final String appVersion = UnseenApplication.getAppVersionName();
    @JsonProperty("language") public final String language = UnseenApplication.getLanguage();
}
