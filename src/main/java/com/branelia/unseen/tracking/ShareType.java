/*
 * Share channels, each with a longName used as the Google Analytics event label and a shortName
 * used as its action.
 */
package com.branelia.unseen.tracking;

public enum ShareType {
    FACEBOOK("Shared via Facebook", "Facebook"),
    TWITTER("Shared via Twitter", "Twitter"),
    COPY("Copied Link", "Copy"),
    EMAIL("Shared via Email", "Email"),
    SMS("Shared via SMS", "SMS");

    public String longName;
    public String shortName;

    ShareType(String longName, String shortName) {
        this.longName = longName;
        this.shortName = shortName;
    }
}
