/*
 * A named list of schools as the server sends it in a section. getRecentSchools builds one locally
 * from the stored account's recent schools.
 */
package com.branelia.unseen.models;

import android.content.Context;

import com.branelia.unseen.R;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SchoolCollection extends Model {
    @JsonProperty("Feeds") public ArrayList<School> schools;
    @JsonProperty("Name") public String name;
    /**
     * The server's IsLive flag lands in isSpecial.
     */
    @JsonProperty("IsLive") public boolean isSpecial;


    public SchoolCollection() {

    }

    public SchoolCollection(String name, ArrayList<School> schools, boolean isSpecial) {
        this.name = name;
        this.schools = schools;
        this.isSpecial = isSpecial;
    }

    /**
     * Puts the primary school at the front of the recent list when that school is available, the
     * list is non-empty and the school is not already first. For example, recent [A, B] with
     * available primary P becomes [P, A, B]. The account's own list is changed in place.
     */
    public static SchoolCollection getRecentSchools(Context context) {
        UnseenAccount user = UnseenAccount.retrieve();
        ArrayList<School> schools = user.recentSchools;

        if (user.primarySchool.isAvailable) {
            if (schools != null && !schools.isEmpty()) {
                if (!schools.get(0).equals(user.primarySchool)) {
                    schools.add(0, user.primarySchool);
                }
            }
        }
        return new SchoolCollection(context.getString(R.string.recent_schools), schools, false);
    }
}
