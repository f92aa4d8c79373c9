/*
 * Holds an account's public id and share URL, and saves or loads the whole object in Storage under
 * one fixed key.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.security.Storage;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AccountScore {

    /**
     * Shared key that ties store and retrieve to the same stored entry.
     */
    private static final String AccountScorePreference = "AccountScorePreference";

    @JsonProperty("PublicId")
    public String publicId;

    @JsonProperty("ShareUrl")
    public String shareUrl;

    public void store() {
        Storage.instance().write(AccountScorePreference, this);
    }

    public static AccountScore retrieve() {
        return Storage.instance().read(AccountScorePreference,
                                       AccountScore.class);
    }

}
