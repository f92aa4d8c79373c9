/*
 * Media attachment whose kind string, mapped from JSON, decides whether it is a flick, a video or
 * an image; the comparisons are exact and case-sensitive.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnseenMedia {
    @JsonProperty("Kind") public String kind;
    @JsonProperty("VideoUrl") public String videoURL;
    @JsonProperty("Url") public String url;

    public UnseenMedia() { }

    public UnseenMedia(String kind) {
        this.kind = kind;
    }

    public boolean isFlick() {
        return kind.equals("flick");
    }

    public boolean isVideo() {
        return kind.equals("video");
    }

    public boolean isImage() {
        return kind.equals("image");
    }
}
