/*
 * Extends the Hoot model with the school short name and the comment list, bound by Jackson from
 * SchoolShortName and Comments.
 */
package com.branelia.unseen.responses;

import com.branelia.unseen.models.Comment;
import com.branelia.unseen.models.Hoot;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class FullHoot extends Hoot {

    @JsonProperty("SchoolShortName")
    public String schoolShortName;

    @JsonProperty("Comments")
    public ArrayList<Comment> comments;

}
