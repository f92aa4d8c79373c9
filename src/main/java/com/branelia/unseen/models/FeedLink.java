/*
 * Link to a feed as parsed from JSON; a link counts as the live feed when its type equals
 * "special", ignoring case.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FeedLink {
    @JsonProperty("Title") public String title;
    @JsonProperty("Path") public String path;
    @JsonProperty("Type") public String type;

    public boolean isLiveFeedLink() {
        // type must be non-null; for example "SPECIAL" also matches.
        return type.equalsIgnoreCase(FeedType.LIVE.getName());
    }

    enum FeedType {
        LIVE("special"),
        SCHOOL("school");

        private String name;

        FeedType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
