/*
 * Holds the fields of a media message; because media is transient, serializers that skip transient
 * fields leave it out.
 */
package com.branelia.unseen.models;

import retrofit.mime.TypedByteArray;

public class MediaMessageSerializer {
    public transient TypedByteArray media;
    public String partnerEphemeralTokenVersion;
    public String senderEphemeralToken;
    public String senderEphemeralTokenVersion;
    public String hmac;
    public String mediaKind;
    public String disappearsIn;
    public String lat;
    public String lng;
    public int messageCount;
}
