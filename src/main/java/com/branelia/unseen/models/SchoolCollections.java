/*
 * The browsable school sections fetched from the server, plus a local step that inserts a
 * recent-schools section.
 */
package com.branelia.unseen.models;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import retrofit.Callback;

public class SchoolCollections extends Model {
	@JsonProperty("Sections") public ArrayList<SchoolCollection> collections;
    public void getBrowsableSchools(Callback<SchoolCollections> callback) {
        coreService.getBrowsableSchools(callback);
    }
    /**
     * Inserts the recent section first, or second when the first section is special so that
     * section stays on top. Nothing is added when collections is null or empty.
     */
    public void addRecentSchools(Context context) {
        if (collections != null && !collections.isEmpty()) {
            SchoolCollection firstCollection = collections.get(0);
            SchoolCollection recentSchools = SchoolCollection.getRecentSchools(context);
            if (firstCollection.isSpecial) {
                collections.add(1, recentSchools);
            } else {
                collections.add(0, recentSchools);
            }
        }
    }
}
