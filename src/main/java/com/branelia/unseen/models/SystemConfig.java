/*
 * Server configuration, fetched through coreService and cached with Storage under a fixed key.
 * store writes this object and retrieve reads it back as a SystemConfig.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.security.Storage;
import com.fasterxml.jackson.annotation.JsonProperty;

import retrofit.Callback;

public class SystemConfig extends Model {

    @JsonProperty("ServiceCatalog") public ServiceCatalog serviceCatalog;

	private static final String SystemConfigPreference = "SystemConfigPreference";

    public void fetchServiceCatalog(Callback<SystemConfig> serviceCatalogCallback) {
        coreService.fetchServiceCatalog(serviceCatalogCallback);
    }

    public void store() {
        Storage.instance().write(SystemConfigPreference, this);
    }

    public static SystemConfig retrieve() {
        return Storage.instance().read(SystemConfigPreference, SystemConfig.class);
    }

    /**
     * Requires serviceCatalog to be non-null, as it is once set from JSON.
     */
    public String getCuratedFeedPath() {
        return serviceCatalog.curatedFeedPath;
    }
}
