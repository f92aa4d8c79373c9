/*
 * Represents a chat message as exchanged with the server in JSON, holding both its encrypted and
 * decrypted forms. Jackson fills the capitalized properties on read and writes textContent and
 * messageCount on output. decryptText and decryptMedia turn received bytes into rawTextContent or
 * imageData through the protocol strategy chosen for a ChatEphemeralToken, and encryptUsing and
 * encryptImageUsing go the other way. The count and hmac travel with every decrypt call.
 * Read-state changes go through coreService keyed by selfPath, which also defines equality.
 */
package com.branelia.unseen.models;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Base64;

import com.branelia.unseen.R;
import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.models.chat.ChatEphemeralToken;
import com.branelia.unseen.models.chat.EncryptedMessage;
import com.branelia.unseen.models.chat.ProtocolFactory;
import com.branelia.unseen.tracking.UnseenTracker;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@JsonPropertyOrder({"textContent", "kind"})
public class Message extends Model {

	// CreatedAt arrives as a string with no zone part and is parsed with this pattern.
	@JsonFormat(pattern="yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
	@JsonProperty("CreatedAt") public Date createdAt;
	@JsonProperty("DisappearsIn") public int disappearsIn;
	@JsonProperty("IsOwn") public boolean isOwn;
	@JsonProperty("State") public MessageMediaState state;
	public boolean hasAnimated;
	public int count;
	@JsonProperty("SelfPath") public String selfPath;
	@JsonProperty("SenderEphemeralTokenVersion") public String senderEphemeralTokenVersion;
	@JsonProperty("PartnerEphemeralTokenVersion") public String partnerEphemeralTokenVersion;
	public byte[] encryptedTextContent;
	public byte[] imageData;
	// Starts as an empty string rather than null, so isEmpty and getBytes can run on a message
	// that was never given text.
	public String rawTextContent = "";
    @JsonProperty("Media") public UnseenMedia media;
    @JsonProperty("Kind") public MessageKind kind;
    @JsonProperty("ExpiresAt") public Date expiresAt;
    @Inject protected transient UnseenTracker tracker;
    public byte[] hmac;
    // Set by the empty-report methods when decryption yields empty text. No code in this class
    // resets it to false.
    public boolean failDecryption;

	public Message() {}

	// Builds an outgoing message owned by the current user and stamps it with the local time.
	public Message(String messageText) {
		rawTextContent = messageText;
		isOwn = true;
		createdAt = new Date();
	}

	// Written as "messageCount" but read from "MessageCount" through the setter below, so one
	// field maps to differently cased names in each direction.
	@JsonGetter("messageCount")
	public int getMessageCount() {
		return count;
	}

    @JsonSetter("MessageCount")
    public void setMessageCount(int count) {
        this.count = count;
    }
	// Returns the base64 form of encryptedTextContent as bytes with NO_WRAP, so the output has no
	// line breaks.
	@JsonGetter("textContent")
	public byte[] getTextContent() {
		return Base64.encode(encryptedTextContent, Base64.NO_WRAP);
	}

    // A null TextContent leaves any earlier ciphertext in place.
    @JsonSetter("TextContent")
    public void setTextContent(String base64TextContent){
        if(null != base64TextContent) {
            encryptedTextContent = Base64.decode(base64TextContent, Base64.NO_WRAP);
        }
    }
	
	@JsonSetter("Hmac")
	public void setHmac(String base64Hmac) {
		hmac = Base64.decode(base64Hmac, Base64.NO_WRAP);
	}

    // Counts as text only when media is present and its kind is empty. A message with no media is
    // not text, so decryptText skips it.
    public boolean isTextMessage() {
        return media != null && media.kind.isEmpty();
    }

    // Picks decryptMyMessage or decryptPartnerMessage according to isOwn and decodes the result as
    // UTF-8 into rawTextContent. It then flags an empty result as a failure. Non-text messages are
    // left untouched.
    public void decryptText(ChatEphemeralToken token) {
        if (isTextMessage()) {
            String tokenPublicKey = token.getMyEphemeralTokenPair().getPublicKeyAsBase64();
            logger.log("Partner ChatEphemeralTokenVersion: "+tokenPublicKey);
            if(isOwn) {
                logger.log("Decrypting own message.");
                byte[] decrypted = ProtocolFactory.getProtocolStrategy(token).decryptMyMessage(encryptedTextContent, hmac, count);
                rawTextContent = new String(decrypted, Charset.forName("UTF-8"));
                emptyMessageOwnReport(token);
            }
            else{
                logger.log("Decrypting partner message.");
                byte[] decrypted = ProtocolFactory.getProtocolStrategy(token).decryptPartnerMessage(encryptedTextContent, hmac, count);
                rawTextContent = new String(decrypted, Charset.forName("UTF-8"));
                emptyMessagePartnerReport(token);
            }

        }
    }

    // Empty plaintext is treated as a failed decryption. The method logs the partner tokens,
    // reports an exception and sets failDecryption.
    private void emptyMessageOwnReport(ChatEphemeralToken token) {
        if (rawTextContent.isEmpty()) {
            logPartnerTokens(token);
            logger.logException(new RuntimeException("Own chat message is empty"));
            failDecryption = true;
        }
    }

    private void emptyMessagePartnerReport(ChatEphemeralToken token) {
        if (rawTextContent.isEmpty()) {
            logPartnerTokens(token);
            logger.logException(new RuntimeException("Partner chat message is empty"));
            failDecryption = true;
        }
    }

    private void logPartnerTokens(ChatEphemeralToken token) {
        logger.log("Partner ephemeral token: "+token.getPartnerEphemeralToken());
        logger.logKey("PARTNER_EPHEMERAL_TOKEN", describeLength(token.getPartnerEphemeralToken()));
        logger.log("Partner session token: "+token.getPartnerSessionToken());
        logger.logKey("PARTNER_SESSION_TOKEN", describeLength(token.getPartnerSessionToken()));
    }

    // Logs only the size, for example "32 bytes" for a 32-byte array, or "null".
    private static String describeLength(byte[] value) {
        return value == null ? "null" : value.length + " bytes";
    }

    // Media always goes through decryptPartnerMessage, whatever isOwn says. The ciphertext in
    // imageData is replaced in place by the plaintext.
    public void decryptMedia(ChatEphemeralToken token) {
        imageData = ProtocolFactory.getProtocolStrategy(token).decryptPartnerMessage(imageData, hmac, count);
    }
	
    // A message from today shows the localized today label, a comma, and the time in the
    // message_hours_format pattern. Other messages use messages_date_format. The locale is built
    // from the language only, so the country part of the default locale is dropped.
    @SuppressWarnings("deprecation")
	public String getCreatedDateAsString() {
    	Context context = UnseenApplication.getAppContext();
		Locale currentLocal = new Locale(Locale.getDefault().getLanguage());
		
		String dateAsString = "";
		if (DateUtils.isToday(createdAt.getTime())) {
			
			dateAsString += context.getString(R.string.message_today) + ", ";
			SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.message_hours_format),currentLocal);
			dateAsString += sdf.format(createdAt);
		} else {
			DateFormat.getDateTimeInstance().format(createdAt.getTime());
			dateAsString = new SimpleDateFormat(context.getString(R.string.messages_date_format), currentLocal).format(createdAt);
		}
		
		return dateAsString;		
	}
	
	// Identity comparison is enough because both overloads take enum types.
	public boolean is(MessageMediaState state) {
		return this.state == state; 
	}
	public boolean is(MessageKind kind) {
		return this.kind == kind; 
	}	
	
	public void markMediaMessageAsReadByRecipient(Callback<Message> callback) {
		coreService.markMediaMessageAsReadByRecipient(new UrlPath(selfPath), callback);	
	}

    // The state is set to VIEWED locally before the server call and stays VIEWED if the call
    // fails. A failure is only logged.
    public void didReadMessage() {
        state = MessageMediaState.VIEWED;
        coreService.didReadMessage(selfPath, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                logger.log("Message marked as read.");
            }

            @Override
            public void failure(RetrofitError error) {
                logger.logException(error);
            }
        });
    }

    // Encodes the text as UTF-8 before encryption, matching the UTF-8 decode in decryptText.
    public EncryptedMessage encryptUsing(ChatEphemeralToken token) {
        return ProtocolFactory.getProtocolStrategy(token).encryptMessage(rawTextContent.getBytes(Charset.forName("UTF-8")));
    }

    public EncryptedMessage encryptImageUsing(ChatEphemeralToken token) {
        return ProtocolFactory.getProtocolStrategy(token).encryptMessage(imageData);
    }

	// Two messages are equal only when both have a selfPath and the paths match. A message without
	// a path equals only itself.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		
		Message otherMessage = (Message)obj;
		if (selfPath != null && otherMessage.selfPath != null) {
			return selfPath.equals(otherMessage.selfPath);
		}
		
		return false;
	}
	
	// Hashes the same selfPath that equals compares.
	@Override
	public int hashCode() {
		return selfPath.hashCode();
	}
}
