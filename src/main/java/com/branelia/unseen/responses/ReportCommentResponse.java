/*
 * Jackson binds a report reply's Message text and Deleted flag onto public fields.
 */
package com.branelia.unseen.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReportCommentResponse {

    @JsonProperty("Message")
    public String message;

    @JsonProperty("Deleted")
    public boolean deleted;


}
