/*
 * Serializable avatar description mapped from JSON. Its helpers turn the color string into Android
 * color ints and the display name into chat-label and mention forms.
 */
package com.branelia.unseen.models;

import android.graphics.Color;
import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.commons.lang3.text.WordUtils;

public class Avatar implements Serializable {

    @JsonProperty("NewColorIndex")
    public String hexColor;

    @JsonProperty("Image")
    public String image;

    @JsonProperty("DisplayName")
    public String displayName;

    @JsonProperty("Name")
    public String name;

    public Avatar() {}

    public String getHexColor() {
        // Turns a 0x-prefixed color such as 0xFF8800 into #FF8800, and falls back to white when no
        // color is set.
        return hexColor != null ? hexColor.replace("0x", "#") : "#FFFFFF";
    }

    public Uri getImageResource() {
        return Uri.parse(image);
    }

    public int getColor() {
        return Color.parseColor(getHexColor());
    }

    public int getColorWithTransparency() {
        // Inserts 80 after the hash, so #FF8800 becomes #80FF8800, an ARGB value at roughly half
        // opacity.
        String hexStringWithTransparency = getHexColor().replace("#", "#80");
        return Color.parseColor(hexStringWithTransparency);
    }

    public String getChatDisplayName() {
        // Spaces become line breaks before underscores become spaces, so "Blue_Owl Night" gives
        // "BLUE OWL" and "NIGHT" on two lines.
        return displayName.replace(" ", "\n").replace("_", " ").toUpperCase();
    }

    public String getMention() {
        // Capitalizes each word split on spaces or underscores, then removes those separators. For
        // example "blue_owl night" becomes "@BlueOwlNight".
        return "@" + WordUtils.capitalizeFully(displayName, '\u0020', '_')
                .replace(" ", "")
                .replace("_", "");
    }

    @JsonIgnore
    public boolean isCreator() {
        return name.equals("creator");
    }

}
