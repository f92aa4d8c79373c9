/*
 * Server-provided paths; here only the curated feed path.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServiceCatalog {
    @JsonProperty("CuratedFeedPath") public String curatedFeedPath;
}
