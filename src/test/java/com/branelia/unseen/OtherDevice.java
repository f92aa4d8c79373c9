package com.branelia.unseen;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * A second user on another device, acting through the API stand-in's HTTP API as that device's
 * app would.
 */
public class OtherDevice {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String endpoint;
    public final JsonNode account;
    private final String token;

    /**
     * Registers a new account (POST /handshake) on the given endpoint.
     */
    public OtherDevice(String endpoint) throws IOException {
        this.endpoint = endpoint;
        ObjectNode handshake = MAPPER.createObjectNode().put("AccountId", UUID.randomUUID().toString());
        account = send("POST", "handshake", handshake, null);
        token = account.path("Account").path("AuthToken").asText();
    }

    /**
     * Sends a JSON call (body may be null) to a path the stand-in names and returns its answer.
     */
    public JsonNode call(String method, String path, Object body) throws IOException {
        return send(method, path, body, token);
    }

    /**
     * Posts a hoot as the app does (multipart POST /account/media) with the given text fields.
     */
    public JsonNode postHoot(Map<String, String> fields, byte[] image) throws IOException {
        return postMultipart("account/media", fields, image);
    }

    /**
     * Posts text fields and, if given, the bytes of a "media" file as multipart to the path.
     */
    public JsonNode postMultipart(String path, Map<String, String> fields, byte[] image) throws IOException {
        String boundary = "b" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        if (image != null) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"media\"; filename=\"media.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(image);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return exchange("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray(), token);
    }

    private JsonNode send(String method, String path, Object body, String auth) throws IOException {
        return exchange(method, path, "application/json", body == null ? null : MAPPER.writeValueAsBytes(body), auth);
    }

    private JsonNode exchange(String method, String path, String type, byte[] body, String auth) throws IOException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(endpoint + "/" + path.replaceFirst("^/+", "")))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body))
                .header("Content-Type", type);
        if (auth != null) {
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        }
        try {
            HttpResponse<byte[]> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() >= 400) {
                throw new IOException(method + " " + path + " answered " + response.statusCode() + ": " + new String(response.body(), StandardCharsets.UTF_8));
            }
            return response.body().length == 0 ? MAPPER.nullNode() : MAPPER.readTree(response.body());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
