/*
 * Wraps a URL path, dropping one leading slash when created from a string, with equality and
 * hashing based on the stored path.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonCreator;

public class UrlPath {
    public String path;

    @JsonCreator
    public UrlPath(String path) {
        // Only a single leading slash goes: "/a/b" becomes "a/b", and "//a" becomes "/a".
        this.path = path.replaceFirst("^/", "");
    }

    public UrlPath() {}

    @Override public String toString() {
        return path;
    }

    @Override public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UrlPath urlPath = (UrlPath) o;

        return path.equals(urlPath.path);

    }

    @Override public int hashCode() {
        return path.hashCode();
    }
}
