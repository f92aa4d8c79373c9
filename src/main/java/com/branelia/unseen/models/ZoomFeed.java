/*
 * Feed link with a title and a path, treated as empty when the path is null or empty.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ZoomFeed {
    @JsonProperty("Title") public String title;
    @JsonProperty("Path")  public String path;

    public ZoomFeed() {}

    public boolean isEmpty() {
        return path == null || path.isEmpty();
    }
}
