/*
 * Groups account, school, security and score from one JSON response.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FullPublicAccount {
    @JsonProperty("Account") public UnseenAccount account;
    @JsonProperty("School") public School school;
    @JsonProperty("AccountSecurity") public AccountSecurity accountSecurity;
    @JsonProperty("AccountScore") public AccountScore accountScore;

    public boolean hasSchool() {
        return school != null;
    }

    public void store() {
        // Persists only account and score, so both must be non-null.
        account.store();
        accountScore.store();
    }

}
