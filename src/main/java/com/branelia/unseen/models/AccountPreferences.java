/*
 * Holds four boolean account settings that Jackson maps by their JSON names, and can rebuild them
 * from a stored JSON string through the inherited fromJson. It also serializes them for Retrofit
 * as a JSON body in which each flag is sent as the string "1" or "0" rather than as a JSON
 * boolean.
 */
package com.branelia.unseen.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class AccountPreferences extends Model {

    @JsonProperty("IsWillingToReceiveMessageNotifications")
    public boolean isWillingToReceiveMessageNotifications;

    @JsonProperty("IsWillingToReceiveResponseNotifications")
    public boolean isWillingToReceiveResponseNotifications;

    @JsonProperty("IsWillingToConverseWithUsers")
    public boolean isWillingToConverseWithUsers;

    @JsonProperty("IsWillingToReceiveCommentNotifications")
    public boolean isWillingToReceiveCommentNotifications;

    /**
     * A null or empty string yields a new instance with every flag false, and no parsing is
     * attempted.
     */
    public static AccountPreferences resurrectFromJson(String preferencesJsonString) {
        return StringUtils.isEmpty(preferencesJsonString) ?
            new AccountPreferences() :
            new AccountPreferences().fromJson(preferencesJsonString);
    }

    public TypedInput getRetrofitTypedInput() {
        // The body is built by hand in a fixed key order. With only conversing enabled it reads
        // {"IsWillingToConverseWithUsers":"1","IsWillingToReceiveResponseNotifications":"0","IsWillingToReceiveMessageNotifications":"0","IsWillingToReceiveCommentNotifications":"0"}.
        String json = "{";
            json += "\"IsWillingToConverseWithUsers\":" + (isWillingToConverseWithUsers ? "\"1\"" : "\"0\"");
            json += ",\"IsWillingToReceiveResponseNotifications\":" + (isWillingToReceiveResponseNotifications ? "\"1\"" : "\"0\"");
            json += ",\"IsWillingToReceiveMessageNotifications\":" + (isWillingToReceiveMessageNotifications ? "\"1\"" : "\"0\"");
            json += ",\"IsWillingToReceiveCommentNotifications\":" + (isWillingToReceiveCommentNotifications ? "\"1\"": "\"0\"");
        json += "}";

        TypedInput typedInput = null;

        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run. If it did, the method would return null.
            typedInput = new TypedByteArray("application/json", json.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return typedInput;
    }

}
