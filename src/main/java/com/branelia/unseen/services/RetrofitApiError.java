/*
 * Holds an API error body, with each field filled by Jackson from the JSON key named in its
 * annotation.
 */
package com.branelia.unseen.services;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RetrofitApiError implements Serializable {
	@JsonProperty("LastBlockMediaUrl")
	public String hootImageURL;

	@JsonProperty("Message")
	public String message;

	@JsonProperty("TimesBlocked")
	public int timesBlocked;
	
	@JsonProperty("HttpError")
	public String httpError;

    @JsonProperty("httpStatusCode")
    public int httpStatusCode;
}
