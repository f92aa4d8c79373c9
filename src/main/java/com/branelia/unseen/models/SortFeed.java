/*
 * A sort option holding one path for all content and one for media only.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.enums.FeedFilter;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unseen model layer.
 */
public class SortFeed {
    @JsonProperty("AllPath")
    String allPath;
    @JsonProperty("MediaPath")
    String mediaPath;

    @JsonProperty("Selected")
    public Boolean selected;

    /**
     * Any filter other than ALL gets the media path.
     */
    public String getPath(FeedFilter filter) {
        return filter == FeedFilter.ALL? allPath : mediaPath;
    }

    /**
     * Available when either path is non-empty. Both paths must be non-null before this is called.
     */
    public boolean isAvailable() {
        return !allPath.isEmpty() || !mediaPath.isEmpty();
    }

    public boolean isSelected() {
        return selected;
    }
}
