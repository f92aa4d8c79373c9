/*
 * Stand-in for the app's backend (API stand-in server): the HTTP side. It answers the calls of
 * services/CoreService.java on loopback and serves uploaded media and placeholder images.
 */
package com.branelia.unseen.stubs.server;

import com.branelia.unseen.stubs.server.ServerState.Account;
import com.branelia.unseen.stubs.server.ServerState.Blob;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static com.branelia.unseen.stubs.server.ServerState.error;

/**
 * The API stand-in server: {@link #start(int)} starts it on 127.0.0.1, {@link #stop()} ends it,
 * {@link #main(String[])} runs it alone. State lives in memory and starts from the seed
 * (class-path resource {@code /seed.json}, else the file {@code stubs/resources/seed.json}).
 */
public final class ApiServer {
    /** The port the app's api_endpoint resource names. */
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final ExecutorService pool;
    private final ServerState state;

    private ApiServer(int port) throws IOException {
        state = new ServerState(ServerState.JSON.readTree(openSeed()), "http://localhost:" + port);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server with fresh state from the seed on 127.0.0.1:port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    /** Stops the server and frees its port. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server alone; the optional argument is the port (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + port);
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/seed.json");
        return in != null ? in : new FileInputStream(new File("stubs/resources/seed.json"));
    }

    /** One request: method, path segments (repeated slashes collapsed), query and body. */
    private static final class Request {
        final String method;
        final List<String> segments = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String contentType, authorization;
        final List<String> args = new ArrayList<>();

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            // A request line such as "GET //schools/1/feed" reads as an authority "schools".
            if (uri.getScheme() == null && uri.getRawAuthority() != null) path = uri.getRawAuthority() + "/" + path;
            for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s);
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            body = ex.getRequestBody().readAllBytes();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            authorization = ex.getRequestHeaders().getFirst("Authorization");
        }

        /** True if method and path match; each "*" segment is captured in args. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != segments.size()) return false;
            args.clear();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) {
                    args.add(segments.get(i));
                } else if (!p[i].equals(segments.get(i))) {
                    return false;
                }
            }
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        int id(int i) {
            Integer id = ServerState.parseId(args.get(i));
            if (id == null) throw error(404, "No such item");
            return id;
        }

        int intQuery(String key) {
            Integer n = ServerState.parseId(query.getOrDefault(key, "0"));
            return n == null ? 0 : n;
        }

        String token() {
            if (authorization == null || !authorization.startsWith("Basic ")) return null;
            try {
                return new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        JsonNode json() {
            if (body.length == 0) return ServerState.JSON.createObjectNode();
            try {
                return ServerState.JSON.readTree(body);
            } catch (IOException e) {
                throw error(400, "Body is not JSON");
            }
        }

        /** The multipart parts by name: their bytes. */
        Map<String, byte[]> parts() {
            String marker = "boundary=";
            int at = contentType == null ? -1 : contentType.indexOf(marker);
            if (at < 0) throw error(400, "Expected multipart/form-data");
            String boundary = contentType.substring(at + marker.length()).split(";")[0].replace("\"", "").trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, byte[]> parts = new HashMap<>();
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
                if (next < 0) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int name = headers.indexOf("name=\"");
                if (name >= 0) {
                    String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
                    parts.put(key, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                }
                pos = next;
            }
            return parts;
        }

        static int indexOf(byte[] data, byte[] target, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - target.length; i++) {
                for (int j = 0; j < target.length; j++) if (data[i + j] != target[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            int status = 200;
            byte[] out;
            String type = "application/json; charset=UTF-8";
            try {
                Request r = new Request(ex);
                if (r.is("GET", "media/*") || r.is("GET", "images/*")) {
                    Blob blob = r.segments.get(0).equals("media") ? media(r.arg(0)) : placeholder(r.arg(0));
                    out = blob.bytes;
                    type = blob.type;
                } else {
                    JsonNode reply;
                    synchronized (state) {
                        reply = route(r);
                    }
                    out = ServerState.JSON.writeValueAsBytes(reply);
                }
            } catch (ServerState.ApiError e) {
                status = e.status;
                out = ServerState.JSON.writeValueAsBytes(e.body);
            } catch (RuntimeException e) {
                status = 500;
                out = ServerState.JSON.writeValueAsBytes(ServerState.JSON.createObjectNode().put("Message", String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream body = ex.getResponseBody()) {
                body.write(out);
            }
        }
    }

    /** Sends a request to the state call its method and path name. */
    private JsonNode route(Request r) {
        if (r.is("POST", "handshake")) return state.handshake(r.json());
        Account me = state.authenticate(r.token());
        if (me == null) throw error(401, "Authorization required");
        if (r.is("PATCH", "account/initSession")) return state.initSession(me, r.json());
        if (r.is("POST", "account/syncAppData")) return state.syncAppData(me, r.json());
        if (r.is("GET", "account/profile")) return state.profile();
        if (r.is("POST", "account/device")) return state.registerDevice(me, r.json());
        if (r.is("PATCH", "account/updateSettings")) return state.updateSettings(me, r.json());
        if (r.is("GET", "account/browsableFeeds")) return state.browsable();
        if (r.is("PATCH", "account/school/*/migrate")) return state.migrate(me, r.arg(0));
        if (r.is("PATCH", "account/school/*/change")) return state.scheduleChange(me, r.arg(0));
        if (r.is("DELETE", "account/school/cancel")) return state.cancelChange(me);
        if (r.is("GET", "account/school")) return state.primarySchool(me);
        if (r.is("GET", "search/schools")) return state.search(r.query.get("q"), false);
        if (r.is("GET", "search/feeds")) return state.search(r.query.get("q"), true);
        if (r.is("GET", "feeds/live")) return state.liveFeeds();
        if (r.is("GET", "feeds/curated")) return state.curated(me, r.intQuery("page"));
        if (r.is("GET", "schools/*/feed/*/*")) {
            return state.feed(me, r.arg(0), r.arg(1), r.arg(2), r.intQuery("zoom"), r.intQuery("page"));
        }
        if (r.is("POST", "account/media")) {
            Map<String, byte[]> p = r.parts();
            return state.post(me, text(p, "mediaKind"), p.get("media"), p.get("video"), text(p, "caption"), text(p, "feedIds"));
        }
        if (r.is("GET", "notifications/hoots")) return state.hootNotifications(me);
        if (r.is("PUT", "notifications/hoots/*")) return state.hootNotificationOperation(me, r.arg(0), r.json());
        if (r.is("GET", "notifications/chats")) return state.chatNotifications(me);
        if (r.is("GET", "notifications/numberOfAllNotifications")) return state.counts(me);
        if (r.is("PUT", "chats/delete")) return state.deleteChats(me, r.json());
        if (r.is("GET", "hoots/*")) return state.hoot(state.hoot(r.id(0)), me);
        if (r.is("GET", "hoots/*/detail")) return state.fullHoot(me, state.hoot(r.id(0)));
        if (r.is("POST", "hoots/*/comments")) return state.addComment(me, state.hoot(r.id(0)), r.json());
        if (r.is("POST", "hoots/*/vote")) return state.upVote(me, state.hoot(r.id(0)));
        if (r.is("POST", "hoots/*/vote/v2")) return state.downVote(me, state.hoot(r.id(0)));
        if (r.is("POST", "hoots/*/vote/confirm")) return state.confirmDownVote(me, state.hoot(r.id(0)));
        if (r.is("POST", "hoots/*/flag/*")) return state.flagHoot(me, state.hoot(r.id(0)), r.arg(1));
        if (r.is("POST", "hoots/*/delete")) return state.hardDelete(me, state.hoot(r.id(0)));
        if (r.is("PATCH", "comments/*/delete")) return state.deleteComment(me, state.comment(r.id(0)));
        if (r.is("PATCH", "comments/*/report/*")) return state.reportComment(me, state.comment(r.id(0)), r.arg(1));
        if (r.is("GET", "comments/*/chat")) return state.openChat(me, state.comment(r.id(0)));
        if (r.is("GET", "chats/*")) return state.fetchChat(me, state.chat(me, r.id(0)));
        if (r.is("GET", "chats/*/partner")) return state.partnerToken(me, state.chat(me, r.id(0)));
        if (r.is("GET", "chats/*/unread/*")) return state.unreadMessages(me, state.chat(me, r.id(0)), r.id(1));
        if (r.is("POST", "chats/*/block")) return state.blockChat(me, state.chat(me, r.id(0)));
        if (r.is("POST", "chats/*/text")) {
            Map<String, String> fields = new HashMap<>();
            r.json().fields().forEachRemaining(e -> fields.put(e.getKey(), e.getValue().isNull() ? null : e.getValue().asText()));
            if (fields.get("textContent") == null) throw error(400, "textContent is required");
            return state.send(me, state.chat(me, r.id(0)), "", fields.get("textContent"), null, fields);
        }
        if (r.is("POST", "chats/*/media")) {
            Map<String, byte[]> p = r.parts();
            Map<String, String> fields = new HashMap<>();
            for (String key : p.keySet()) if (!key.equals("media")) fields.put(key, text(p, key));
            String kind = fields.get("mediaKind");
            if (p.get("media") == null || !("image".equals(kind) || "video".equals(kind))) throw error(400, "An image or video is required");
            return state.send(me, state.chat(me, r.id(0)), kind, null, p.get("media"), fields);
        }
        if (r.is("POST", "messages/*")) return state.mediaViewed(me, state.message(me, r.id(0)));
        if (r.is("PATCH", "messages/*")) return state.readReceipt(me, state.message(me, r.id(0)));
        throw error(404, "No such endpoint: " + r.method + " /" + String.join("/", r.segments));
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] b = parts.get(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private Blob media(String name) {
        Blob blob;
        synchronized (state) {
            blob = state.media.get(name);
        }
        if (blob == null) throw error(404, "No such media");
        return blob;
    }

    /** A 64x64 PNG of one solid colour, for "images/RRGGBB.png". */
    private static Blob placeholder(String name) {
        if (!name.matches("[0-9A-Fa-f]{6}\\.png")) throw error(404, "No such image");
        int rgb = Integer.parseInt(name.substring(0, 6), 16);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Blob(png.toByteArray(), "image/png");
    }
}
