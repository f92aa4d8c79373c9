/*
 * Keeps local user display settings, here whether text posts are hidden, persisted as a whole
 * object through Storage under one key.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.security.Storage;

public class UserPreferences {
    public static final String UserPreferences = "UserPreferences";

    private boolean hideTextPosts;

    public UserPreferences() {}

    public void store() {
        Storage.instance().write(UserPreferences, this);
    }

    public static UserPreferences retrieve() {
        return Storage.instance().read(UserPreferences, UserPreferences.class);
    }

    public boolean shouldHideTextPosts() {
        return hideTextPosts;
    }

    /**
     * Writes through at once, so every change is saved immediately.
     */
    public void setHideTextPosts(boolean hideTextPosts) {
        this.hideTextPosts = hideTextPosts;
        this.store();
    }
}
