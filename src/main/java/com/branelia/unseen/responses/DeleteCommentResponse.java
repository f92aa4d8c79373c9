/*
 * Jackson maps the Message field of a comment deletion reply to message.
 */
package com.branelia.unseen.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteCommentResponse {

    @JsonProperty("Message")
    public String message;

}
