/*
 * A school feed as the server sends it. Lookups go through coreService, and helpers derive display
 * values and feed state from the fields. Equality rests only on govSchoolId, which also builds the
 * initial feed path. getSpecialFeedState compares the current time against startsAt and endsAt.
 */
package com.branelia.unseen.models;

import android.graphics.Color;

import com.branelia.unseen.enums.SpecialFeedState;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;

/**
 * School
 */
public class School extends Model {
	@JsonProperty("IsAvailable") public boolean isAvailable;
	@JsonProperty("GovSchoolId") public String govSchoolId;
    @JsonProperty("Abbreviation") public String abbreviation;
    @JsonProperty("Color") public String color;
	@JsonProperty("Name") public String name;
    @JsonProperty("FeedType") public String feedType;
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'")
	@JsonProperty("EndsAt") public Date endsAt;
	@JsonProperty("ShortName") public String shortName;
	@JsonProperty("ThumbnailImageUrl") public String imageUrl;
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'")
	@JsonProperty("StartsAt") public Date startsAt;

    /**
     * A server value such as "0xFF3A3A3A" becomes "#FF3A3A3A" before parsing. A null or
     * unparseable color falls back to dark grey rgb(58, 58, 58).
     */
    public int getColor() {
        try {
            return Color.parseColor(color.replace("0x", "#"));
        } catch (Exception ex) {
            return Color.rgb(58, 58, 58);
        }
    }

	public void findByName(String schoolName, Callback<ArrayList<School>> callback) {
		coreService.findSchoolsByName(schoolName, callback);
	}

	public void findAvailableByName(String schoolName, Callback<ArrayList<School>> callback) {
		coreService.findAvailableSchoolsByName(schoolName, callback);
	}
	
	public void fetchLiveFeeds(Callback<ArrayList<School>> callback) {
		coreService.getLiveFeeds(callback);
	}
	
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Null or empty data returns null instead of attempting a parse.
	 */
	public static School resurrectFromJson(String data) {
		return StringUtils.isEmpty(data) ? null : new School().<School>fromJson(data);
	}

	/**
	 * Compares only govSchoolId, so two schools with null ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		School school = (School) o;

		if (govSchoolId != null ? !govSchoolId.equals(school.govSchoolId) : school.govSchoolId != null)
			return false;

		return true;
	}

    /**
     * Falls back from shortName to abbreviation to name, skipping null or empty values. For
     * example, shortName "" with abbreviation "ABC" gives "ABC".
     */
    @JsonIgnore
    public String getShortName() {
        if (isValidString(shortName)) {
            return shortName;
        } else if (isValidString(abbreviation)) {
            return abbreviation;
        } else {
            return name;
        }
    }

    @JsonIgnore
    private boolean isValidString(String attribute) {
        return attribute != null && !attribute.isEmpty();
    }

    /**
     * For example, govSchoolId "123" gives "/schools/123/feed/recent/all".
     */
    @JsonIgnore
    public String getInitialPath() {
        return "/schools/"+this.govSchoolId+"/feed/recent/all";
    }

    /**
     * Before startsAt is SOON and after endsAt is CLOSED. Any moment between them, including
     * either exact bound, is LIVE.
     */
    @JsonIgnore
    public SpecialFeedState getSpecialFeedState() {
        SpecialFeedState feedState;
        Date now = new Date();
        if (now.before(startsAt)) {
            feedState = SpecialFeedState.SOON;
        } else if (now.after(endsAt)) {
            feedState = SpecialFeedState.CLOSED;
        } else {
            feedState = SpecialFeedState.LIVE;
        }
        return feedState;
    }

    /**
     * Matching ignores case, so "special" and "SPECIAL" both count.
     */
    @JsonIgnore
    public boolean isSpecial() {
        return feedType !=null && feedType.equalsIgnoreCase("Special");
    }
}
