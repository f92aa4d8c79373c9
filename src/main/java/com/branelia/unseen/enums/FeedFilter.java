/*
 * Feed filter choices, each carrying the lowercase string that getFilter returns.
 */
package com.branelia.unseen.enums;

public enum FeedFilter {
    ALL("all"),
    MEDIA("media");

    private final String filter;

    FeedFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
