/*
 * Stand-in for the app's backend (API stand-in server): its in-memory state, the work each call
 * does on it, and the JSON the app's client code reads back.
 */
package com.branelia.unseen.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Accounts, schools, hoots, comments, notifications and chats kept in memory. Callers hold the
 * instance's lock around every call; errors are thrown as {@link ApiError}.
 */
final class ServerState {
    /** Hoots per feed page. */
    static final int PAGE_SIZE = 10;
    /** Distinct reporters that take down a hoot or a comment and block its author. */
    static final int REPORTS_TO_REMOVE = 2;
    /** A down vote that would bring down votes minus up votes to this needs confirming (451). */
    static final int DOWN_VOTE_MARGIN_TO_REMOVE = 2;
    /** How long an author whose post was taken down stays blocked. */
    static final Duration BLOCK_TIME = Duration.ofHours(24);
    /** How long unopened chat media stays available to its recipient. */
    static final Duration MEDIA_LIFETIME = Duration.ofHours(24);
    /** Widest zoom level of a school feed: 0 school, 1 region, 2 country. */
    static final int MAX_ZOOM = 2;
    static final String[][] COLOURS = {{"blue", "2F6FD0"}, {"red", "D0402F"}, {"green", "2F9E4A"},
            {"orange", "E08A1E"}, {"purple", "8A3FC0"}, {"teal", "1E9A9A"}};
    static final String[] ANIMALS = {"owl", "fox", "bear", "cat", "wolf", "hare", "deer"};
    static final DateTimeFormatter ZULU = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    /** System property that, when set, gives the school-change delay in seconds instead of the seed. */
    static final String CHANGE_DELAY_PROPERTY = "standin.schoolChangeDelaySeconds";
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

    /** An error answer: HTTP status and JSON body. */
    static final class ApiError extends RuntimeException {
        final int status;
        final ObjectNode body;

        ApiError(int status, ObjectNode body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** A stored upload: bytes and their MIME type. */
    static final class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One school or special (live) feed from the seed. */
    static final class School {
        String gov, name, shortName, abbreviation, color, region;
        boolean special, available;
        int membersNeeded, waiting;
        Instant startsAt, endsAt;

        boolean isLive(Instant now) {
            return special && !now.isBefore(startsAt) && !now.isAfter(endsAt);
        }
    }

    /** A user account made by the handshake. */
    static final class Account {
        String accountId, token, sessionId, publicId, language, appVersion, deviceToken;
        String handshakeKey, identityKey;
        boolean converse = true, responseNotes = true, messageNotes = true, commentNotes = true;
        School school, nextSchool;
        Instant switchAt;
        int timesBlocked;
        Instant blockedUntil;
        String blockMessage, lastBlockMediaUrl;
        final Map<Integer, HootNotice> notices = new LinkedHashMap<>();
    }

    /** A posted hoot. */
    static final class Hoot {
        int id;
        Account author;
        School school;
        final List<School> feeds = new ArrayList<>();
        String kind, caption, url, videoUrl;
        int views;
        boolean removed;
        final Set<Account> up = new HashSet<>(), down = new HashSet<>(), reporters = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
        final Map<Account, Integer> avatars = new HashMap<>();

        int score() {
            return up.size() - down.size();
        }
    }

    /** A comment on a hoot. */
    static final class Comment {
        int id;
        Hoot hoot;
        Account author;
        String text;
        final Set<Account> reporters = new HashSet<>();
    }

    /** One account's notification about one hoot. */
    static final class HootNotice {
        Hoot hoot;
        int unread;
        boolean muted;
        long order;
    }

    /** One participant's side of a chat. */
    static final class Side {
        String lastToken, lastVersion;
        int lastRead;
        boolean hidden;
    }

    /** A chat between two accounts about a hoot. */
    static final class Chat {
        int id;
        Hoot hoot;
        String subject;
        Account initiator, partner;
        int protocol;
        boolean blocked;
        long order;
        final List<Message> messages = new ArrayList<>();
        final Map<Account, Side> sides = new HashMap<>();

        Account other(Account a) {
            return a == initiator ? partner : initiator;
        }
    }

    /** A chat message, kept exactly as its sender encrypted it. */
    static final class Message {
        int id;
        Chat chat;
        Account sender;
        String mediaKind, textContent, hmac, senderVersion, partnerVersion, url;
        int count, disappearsIn;
        Instant createdAt, expiresAt;
        boolean viewed;
    }

    static final ObjectMapper JSON = new ObjectMapper();
    final String baseUrl;
    final String countryName, curatedTitle;
    final Duration changeDelay;
    final Map<String, School> schools = new LinkedHashMap<>();
    final Map<String, Account> accountsById = new HashMap<>();
    final Map<String, Account> accountsByToken = new HashMap<>();
    final Map<Integer, Hoot> hoots = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new HashMap<>();
    final Map<Integer, Chat> chats = new LinkedHashMap<>();
    final Map<Integer, Message> messages = new HashMap<>();
    final Map<String, Blob> media = new HashMap<>();
    int nextId = 1;
    long clock;

    /** Builds the state from the seed JSON; absolute URLs start with baseUrl. */
    ServerState(JsonNode seed, String baseUrl) {
        this.baseUrl = baseUrl;
        countryName = seed.path("CountryName").asText("Everywhere");
        curatedTitle = seed.path("CuratedTitle").asText("Curated");
        changeDelay = Duration.ofSeconds(seed.path("SchoolChangeDelaySeconds").asLong(86400));
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        for (JsonNode n : seed.path("Schools")) {
            School s = new School();
            s.gov = n.path("GovSchoolId").asText();
            s.name = n.path("Name").asText();
            s.shortName = n.path("ShortName").asText();
            s.abbreviation = n.path("Abbreviation").asText();
            s.color = n.path("Color").asText();
            s.region = n.path("Region").asText(countryName);
            s.special = "Special".equalsIgnoreCase(n.path("FeedType").asText());
            s.available = n.path("IsAvailable").asBoolean(true);
            s.membersNeeded = n.path("MembersNeeded").asInt(0);
            s.waiting = n.path("WaitingMembers").asInt(0);
            if (s.special) {
                s.startsAt = now.plus(Duration.ofHours(n.path("StartsInHours").asLong(0)));
                s.endsAt = now.plus(Duration.ofHours(n.path("EndsInHours").asLong(24)));
            }
            schools.put(s.gov, s);
        }
    }

    // ---------------------------------------------------------------- helpers

    static ApiError error(int status, String message) {
        return new ApiError(status, JSON.createObjectNode().put("Message", message));
    }

    ObjectNode obj() {
        return JSON.createObjectNode();
    }

    ArrayNode arr() {
        return JSON.createArrayNode();
    }

    int newId() {
        return nextId++;
    }

    /** Stores bytes under a new unique name and returns their absolute URL. */
    String store(byte[] bytes, String type, String extension) {
        String name = newId() + "." + extension;
        media.put(name, new Blob(bytes, type));
        return baseUrl + "/media/" + name;
    }

    String imageUrl(String hex) {
        return baseUrl + "/images/" + hex + ".png";
    }

    School school(String gov) {
        School s = schools.get(gov);
        if (s == null) throw error(404, "No such school");
        return s;
    }

    Hoot hoot(int id) {
        Hoot h = hoots.get(id);
        if (h == null || h.removed) throw error(404, "This post is no longer available");
        return h;
    }

    Comment comment(int id) {
        Comment c = comments.get(id);
        if (c == null || c.hoot.removed || !c.hoot.comments.contains(c)) throw error(404, "This comment is no longer available");
        return c;
    }

    Chat chat(Account me, int id) {
        Chat c = chats.get(id);
        if (c == null || (me != c.initiator && me != c.partner)) throw error(404, "No such chat");
        return c;
    }

    Message message(Account me, int id) {
        Message m = messages.get(id);
        if (m == null || (me != m.chat.initiator && me != m.chat.partner)) throw error(404, "No such message");
        return m;
    }

    /** Finds the account of a token, first carrying out a school change whose time has come. */
    Account authenticate(String token) {
        Account a = token == null ? null : accountsByToken.get(token);
        if (a == null) return null;
        if (a.switchAt != null && !Instant.now().isBefore(a.switchAt)) {
            a.school = a.nextSchool;
            a.nextSchool = null;
            a.switchAt = null;
        }
        return a;
    }

    // ---------------------------------------------------------------- accounts

    /** POST /handshake: finds or makes the account of the AccountId. */
    ObjectNode handshake(JsonNode body) {
        String id = body.path("AccountId").asText("");
        if (id.isEmpty()) throw error(400, "AccountId is required");
        Account a = accountsById.get(id);
        if (a == null) {
            a = new Account();
            a.accountId = id;
            a.token = UUID.randomUUID().toString().replace("-", "");
            a.publicId = String.format("U%06d", accountsById.size() + 1);
            accountsById.put(id, a);
            accountsByToken.put(a.token, a);
        }
        a.sessionId = UUID.randomUUID().toString();
        if (body.hasNonNull("Language")) a.language = body.get("Language").asText();
        if (body.hasNonNull("AppVersion")) a.appVersion = body.get("AppVersion").asText();
        return fullAccount(authenticate(a.token));
    }

    /** PATCH /account/initSession: keeps the two public keys. */
    ObjectNode initSession(Account a, JsonNode body) {
        if (!body.hasNonNull("handshakeKey") || !body.hasNonNull("identityKey")) throw error(400, "Both keys are required");
        a.handshakeKey = body.get("handshakeKey").asText();
        a.identityKey = body.get("identityKey").asText();
        return preferences(a);
    }

    /** POST /account/syncAppData: records app version and language. */
    ObjectNode syncAppData(Account a, JsonNode body) {
        if (body.hasNonNull("appVersion")) a.appVersion = body.get("appVersion").asText();
        if (body.hasNonNull("language")) a.language = body.get("language").asText();
        return fullAccount(a);
    }

    /** GET /account/profile: the service catalog. */
    ObjectNode profile() {
        ObjectNode o = obj();
        o.putObject("ServiceCatalog").put("CuratedFeedPath", "feeds/curated");
        return o;
    }

    /** POST /account/device: keeps the push token. */
    ObjectNode registerDevice(Account a, JsonNode body) {
        a.deviceToken = body.path("token").asText(null);
        return account(a);
    }

    /** PATCH /account/updateSettings: stores the flags sent as "1"/"0". */
    ObjectNode updateSettings(Account a, JsonNode body) {
        a.converse = flag(body, "IsWillingToConverseWithUsers", a.converse);
        a.responseNotes = flag(body, "IsWillingToReceiveResponseNotifications", a.responseNotes);
        a.messageNotes = flag(body, "IsWillingToReceiveMessageNotifications", a.messageNotes);
        a.commentNotes = flag(body, "IsWillingToReceiveCommentNotifications", a.commentNotes);
        return preferences(a);
    }

    static boolean flag(JsonNode body, String key, boolean old) {
        JsonNode v = body.get(key);
        if (v == null || v.isNull()) return old;
        return v.isBoolean() ? v.asBoolean() : v.asText().equals("1") || v.asText().equalsIgnoreCase("true");
    }

    // ---------------------------------------------------------------- schools

    /** PATCH /account/school/{gov}/migrate: sets the primary school at once. */
    ObjectNode migrate(Account a, String gov) {
        School s = school(gov);
        if (s.special) throw error(400, "A live feed can't be a home school");
        a.school = s;
        a.nextSchool = null;
        a.switchAt = null;
        return account(a);
    }

    /** PATCH /account/school/{gov}/change: schedules a school change. */
    ObjectNode scheduleChange(Account a, String gov) {
        School s = school(gov);
        if (s.special) throw error(400, "A live feed can't be a home school");
        a.nextSchool = s;
        Duration delay = Duration.ofSeconds(Long.getLong(CHANGE_DELAY_PROPERTY, changeDelay.getSeconds()));
        a.switchAt = Instant.now().plus(delay).truncatedTo(ChronoUnit.SECONDS);
        return account(a);
    }

    /** DELETE /account/school/cancel: drops the scheduled change. */
    ObjectNode cancelChange(Account a) {
        a.nextSchool = null;
        a.switchAt = null;
        return account(a);
    }

    /** GET /account/school/: the current primary school. */
    ObjectNode primarySchool(Account a) {
        if (a.school == null) throw error(404, "No school picked yet");
        return school(a.school);
    }

    /** GET /search/schools and /search/feeds: schools whose names contain the text. */
    ArrayNode search(String q, boolean availableOnly) {
        String needle = q == null ? "" : q.trim().toLowerCase();
        ArrayNode out = arr();
        for (School s : schools.values()) {
            String names = (s.name + "\n" + s.shortName + "\n" + s.abbreviation).toLowerCase();
            boolean wanted = availableOnly ? s.available : !s.special;
            if (wanted && names.contains(needle)) out.add(school(s));
        }
        return out;
    }

    /** GET /feeds/live: special feeds that are live now. */
    ArrayNode liveFeeds() {
        Instant now = Instant.now();
        ArrayNode out = arr();
        for (School s : schools.values()) if (s.isLive(now)) out.add(school(s));
        return out;
    }

    /** GET /account/browsableFeeds: live feeds, recently active schools and all open schools. */
    ObjectNode browsable() {
        Instant now = Instant.now();
        List<School> live = new ArrayList<>(), recent = new ArrayList<>(), open = new ArrayList<>();
        for (School s : schools.values()) {
            if (s.special && now.isBefore(s.endsAt)) live.add(s);
            if (!s.special && s.available) open.add(s);
        }
        List<Hoot> newest = new ArrayList<>(hoots.values());
        java.util.Collections.reverse(newest);
        for (Hoot h : newest) {
            if (!h.removed && h.school.available && !recent.contains(h.school)) recent.add(h.school);
        }
        open.sort(Comparator.comparing(s -> s.name));
        ObjectNode o = obj();
        ArrayNode sections = o.putArray("Sections");
        section(sections, "Live", true, live);
        section(sections, "Recent", false, recent);
        section(sections, "Schools", false, open);
        return o;
    }

    void section(ArrayNode sections, String name, boolean live, List<School> list) {
        if (list.isEmpty()) return;
        ObjectNode o = sections.addObject().put("Name", name).put("IsLive", live);
        ArrayNode feeds = o.putArray("Feeds");
        for (School s : list) feeds.add(school(s));
    }

    /** Waiting-list progress of a school not yet open: members so far against members needed. */
    int availability(School s) {
        if (s.available || s.membersNeeded <= 0) return 100;
        long members = s.waiting + accountsById.values().stream().filter(a -> a.school == s).count();
        return (int) Math.min(100, members * 100 / s.membersNeeded);
    }

    // ---------------------------------------------------------------- feeds

    /** GET schools/{gov}/feed/{sort}/{filter}[?zoom=z][&page=n]. */
    ObjectNode feed(Account me, String gov, String sort, String filter, int zoom, int page) {
        School s = school(gov);
        if (!sort.equals("recent") && !sort.equals("popular")) throw error(404, "No such sort");
        if (!filter.equals("all") && !filter.equals("media")) throw error(404, "No such filter");
        int z = s.special ? 0 : Math.max(0, Math.min(MAX_ZOOM, zoom));
        List<Hoot> list = hoots.values().stream().filter(h -> !h.removed && inZoom(h, s, z)).collect(Collectors.toList());
        ObjectNode o = page(me, list, sort, filter, page, feedPath(s, sort, filter, z, page + 1));
        o.put("Title", zoomTitle(s, z));
        o.put("IsAvailable", z > 0 || s.available);
        o.put("AvailabilityStatistics", z > 0 ? 100 : availability(s));
        if (z < MAX_ZOOM && !s.special) {
            o.putObject("NextFeed").put("Title", zoomTitle(s, z + 1)).put("Path", feedPath(s, sort, filter, z + 1, 0));
        } else {
            o.putNull("NextFeed");
        }
        if (z > 0) {
            o.putObject("PreviousFeed").put("Title", zoomTitle(s, z - 1)).put("Path", feedPath(s, sort, filter, z - 1, 0));
        } else {
            o.putNull("PreviousFeed");
        }
        o.putObject("Recent").put("AllPath", feedPath(s, "recent", "all", z, 0))
                .put("MediaPath", feedPath(s, "recent", "media", z, 0)).put("Selected", sort.equals("recent"));
        o.putObject("Popular").put("AllPath", feedPath(s, "popular", "all", z, 0))
                .put("MediaPath", feedPath(s, "popular", "media", z, 0)).put("Selected", sort.equals("popular"));
        return o;
    }

    /** GET feeds/curated[?page=n]: the most up-voted hoots of every feed. */
    ObjectNode curated(Account me, int page) {
        List<Hoot> list = hoots.values().stream().filter(h -> !h.removed).collect(Collectors.toList());
        ObjectNode o = page(me, list, "popular", "all", page, "feeds/curated?page=" + (page + 1));
        o.put("Title", curatedTitle).put("IsAvailable", true).put("AvailabilityStatistics", 100);
        o.putNull("NextFeed");
        o.putNull("PreviousFeed");
        o.putNull("Recent");
        o.putNull("Popular");
        return o;
    }

    /** Sorts, filters and cuts one page of hoots; sets Hoots and NextPagePath. */
    ObjectNode page(Account me, List<Hoot> list, String sort, String filter, int page, String nextPath) {
        Comparator<Hoot> newest = Comparator.comparingInt((Hoot h) -> h.id).reversed();
        list.sort(sort.equals("popular") ? Comparator.comparingInt(Hoot::score).reversed().thenComparing(newest) : newest);
        if (filter.equals("media")) list.removeIf(h -> h.kind.equals("text"));
        int from = Math.min(list.size(), page * PAGE_SIZE), to = Math.min(list.size(), from + PAGE_SIZE);
        ObjectNode o = obj();
        ArrayNode items = o.putArray("Hoots");
        for (Hoot h : list.subList(from, to)) items.add(hoot(h, me));
        o.put("NextPagePath", to < list.size() ? nextPath : "");
        return o;
    }

    static boolean inZoom(Hoot h, School s, int zoom) {
        for (School f : h.feeds) {
            if (zoom == 0 ? f == s : !f.special && (zoom == MAX_ZOOM || f.region.equals(s.region))) return true;
        }
        return false;
    }

    String zoomTitle(School s, int zoom) {
        return zoom == 0 ? s.name : zoom == 1 ? s.region : countryName;
    }

    static String feedPath(School s, String sort, String filter, int zoom, int page) {
        String path = "schools/" + s.gov + "/feed/" + sort + "/" + filter;
        String query = (zoom > 0 ? "&zoom=" + zoom : "") + (page > 0 ? "&page=" + page : "");
        return query.isEmpty() ? path : path + "?" + query.substring(1);
    }

    // ---------------------------------------------------------------- hoots

    /** POST /account/media: a new hoot in the poster's school feed and the chosen live feeds. */
    ObjectNode post(Account a, String kind, byte[] image, byte[] video, String caption, String feedIds) {
        if (a.school == null) throw error(400, "Pick a school first");
        if (!kind.equals("image") && !kind.equals("text") && !kind.equals("flick")) throw error(400, "Unknown media kind");
        if (image == null || image.length == 0 || (kind.equals("flick") && (video == null || video.length == 0))) {
            throw error(400, "Media is missing");
        }
        Hoot h = new Hoot();
        h.author = a;
        h.school = a.school;
        h.feeds.add(a.school);
        if (feedIds != null) {
            for (String id : feedIds.split(",")) {
                if (id.trim().isEmpty() || id.trim().equals(a.school.gov)) continue;
                School f = schools.get(id.trim());
                if (f == null || !f.isLive(Instant.now())) throw error(400, "Feed " + id.trim() + " is not live");
                if (!h.feeds.contains(f)) h.feeds.add(f);
            }
        }
        h.kind = kind;
        h.caption = caption == null ? "" : caption;
        h.url = store(image, "image/jpeg", "jpg");
        h.videoUrl = video == null ? "" : store(video, "video/mp4", "mp4");
        h.id = newId();
        h.avatars.put(a, 0);
        hoots.put(h.id, h);
        return hoot(h, a);
    }

    /** POST hoots/{id}/vote: toggles the caller's up vote. */
    ObjectNode upVote(Account me, Hoot h) {
        if (!h.up.remove(me)) {
            h.up.add(me);
            h.down.remove(me);
            if (me != h.author) bump(h.author, h);
        }
        return hoot(h, me);
    }

    /** POST hoots/{id}/vote/v2: toggles the caller's down vote; 451 when it would take the hoot down. */
    ObjectNode downVote(Account me, Hoot h) {
        if (h.down.remove(me)) return hoot(h, me);
        int up = h.up.size() - (h.up.contains(me) ? 1 : 0);
        if (h.down.size() + 1 - up >= DOWN_VOTE_MARGIN_TO_REMOVE) throw error(451, "This down vote will remove the post");
        h.up.remove(me);
        h.down.add(me);
        return hoot(h, me);
    }

    /** POST hoots/{id}/vote/confirm: applies the confirmed down vote, taking the hoot down when it must. */
    ObjectNode confirmDownVote(Account me, Hoot h) {
        h.up.remove(me);
        h.down.add(me);
        h.removed = h.down.size() - h.up.size() >= DOWN_VOTE_MARGIN_TO_REMOVE;
        return obj().put("Message", h.removed ? "Post removed" : "Vote counted");
    }

    /** POST hoots/{id}/flag/{type}: reports a hoot; enough reports take it down and block its author. */
    ObjectNode flagHoot(Account me, Hoot h, String type) {
        reportType(type);
        if (me != h.author) h.reporters.add(me);
        ObjectNode o = hoot(h, me);
        if (h.reporters.size() >= REPORTS_TO_REMOVE) {
            h.removed = true;
            block(h.author, h, "Your post was removed after reports of " + type + ".");
        }
        return o;
    }

    /** POST hoots/{id}/delete: the author removes the hoot for good. */
    ObjectNode hardDelete(Account me, Hoot h) {
        if (me != h.author) throw error(403, "Only the author can delete this post");
        ObjectNode o = hoot(h, me);
        h.removed = true;
        return o;
    }

    /** GET hoots/{id}/detail: the hoot with its comments; counts a view and clears my unread count. */
    ObjectNode fullHoot(Account me, Hoot h) {
        h.views++;
        HootNotice n = me.notices.get(h.id);
        if (n != null) n.unread = 0;
        ObjectNode o = hoot(h, me);
        o.put("SchoolShortName", shortName(h.school));
        ArrayNode list = o.putArray("Comments");
        for (Comment c : h.comments) list.add(comment(c, me));
        return o;
    }

    /** POST hoots/{id}/comments: appends a comment and notifies the author and earlier commenters. */
    ObjectNode addComment(Account me, Hoot h, JsonNode body) {
        String text = body.path("CommentText").asText(body.path("Text").asText(""));
        if (text.trim().isEmpty()) throw error(400, "Comment text is required");
        Comment c = new Comment();
        c.id = newId();
        c.hoot = h;
        c.author = me;
        c.text = text;
        Set<Account> told = new HashSet<>();
        told.add(me);
        if (told.add(h.author)) bump(h.author, h);
        for (Comment earlier : h.comments) if (told.add(earlier.author)) bump(earlier.author, h);
        h.comments.add(c);
        comments.put(c.id, c);
        return comment(c, me);
    }

    /** PATCH comments/{id}/delete: the hoot's author removes someone's comment. */
    ObjectNode deleteComment(Account me, Comment c) {
        if (me != c.hoot.author) throw error(403, "Only the author of the post can delete comments");
        c.hoot.comments.remove(c);
        return obj().put("Message", "Comment deleted");
    }

    /** PATCH comments/{id}/report/{type}: enough reports remove the comment and block its author. */
    ObjectNode reportComment(Account me, Comment c, String type) {
        reportType(type);
        if (me != c.author) c.reporters.add(me);
        boolean deleted = c.reporters.size() >= REPORTS_TO_REMOVE;
        if (deleted) {
            c.hoot.comments.remove(c);
            block(c.author, c.hoot, "Your comment was removed after reports of " + type + ".");
        }
        return obj().put("Message", deleted ? "Comment removed" : "Comment reported").put("Deleted", deleted);
    }

    static void reportType(String type) {
        if (!type.equals("spam") && !type.equals("bullying")) throw error(404, "No such report type");
    }

    void block(Account a, Hoot h, String message) {
        a.timesBlocked++;
        a.blockedUntil = Instant.now().plus(BLOCK_TIME);
        a.blockMessage = message;
        a.lastBlockMediaUrl = h.url;
    }

    // ---------------------------------------------------------------- notifications

    /** Adds one unread event to an account's notification about a hoot. */
    void bump(Account a, Hoot h) {
        HootNotice n = a.notices.computeIfAbsent(h.id, k -> new HootNotice());
        n.hoot = h;
        if (!n.muted) n.unread++;
        n.order = ++clock;
    }

    List<HootNotice> notices(Account a) {
        return a.notices.values().stream().filter(n -> !n.hoot.removed)
                .sorted(Comparator.comparingLong((HootNotice n) -> n.order).reversed()).collect(Collectors.toList());
    }

    /** GET notifications/hoots. */
    ArrayNode hootNotifications(Account a) {
        ArrayNode out = arr();
        for (HootNotice n : notices(a)) {
            ObjectNode o = out.addObject();
            o.put("Key", String.valueOf(n.hoot.id)).put("IsMuted", n.muted).put("UnreadCount", n.unread);
            o.set("Media", media(n.hoot));
            o.put("GovSchoolId", n.hoot.school.gov).put("ShareUrl", n.hoot.url).put("HootPathUrl", "hoots/" + n.hoot.id);
        }
        return out;
    }

    /** PUT notifications/hoots/{mute|unMute|delete}. */
    ObjectNode hootNotificationOperation(Account a, String op, JsonNode body) {
        if (!op.equals("mute") && !op.equals("unMute") && !op.equals("delete")) throw error(404, "No such operation");
        for (JsonNode k : body.path("Keys")) {
            Integer id = parseId(k.asText());
            HootNotice n = id == null ? null : a.notices.get(id);
            if (n == null) continue;
            if (op.equals("delete")) {
                a.notices.remove(id);
            } else {
                n.muted = op.equals("mute");
                if (n.muted) n.unread = 0;
            }
        }
        return obj().put("Message", "Done");
    }

    /** GET notifications/chats. */
    ArrayNode chatNotifications(Account a) {
        ArrayNode out = arr();
        for (Chat c : visibleChats(a)) {
            ObjectNode o = out.addObject();
            o.put("Key", String.valueOf(c.id)).put("ChatPath", "chats/" + c.id);
            o.set("PartnerAvatar", avatar(c.hoot, c.other(a)));
            o.put("UnreadMessagesCount", unread(c, a)).put("HootImageUrl", c.hoot.url);
        }
        return out;
    }

    /** PUT chats/delete: hides the chats from the caller's list. */
    ObjectNode deleteChats(Account a, JsonNode body) {
        for (JsonNode k : body.path("Keys")) {
            Integer id = parseId(k.asText());
            Chat c = id == null ? null : chats.get(id);
            if (c != null && (c.initiator == a || c.partner == a)) c.sides.get(a).hidden = true;
        }
        return obj().put("Message", "Done");
    }

    /** GET notifications/numberOfAllNotifications. */
    ObjectNode counts(Account a) {
        long hootCount = notices(a).stream().filter(n -> !n.muted && n.unread > 0).count();
        long chatCount = visibleChats(a).stream().filter(c -> unread(c, a) > 0).count();
        return obj().put("NumberOfHootNotifications", hootCount).put("NumberOfChatNotifications", chatCount);
    }

    /** The caller's chats, newest activity first: ones they started, or with messages, not hidden. */
    List<Chat> visibleChats(Account a) {
        return chats.values().stream()
                .filter(c -> (c.initiator == a || c.partner == a) && !c.sides.get(a).hidden
                        && (c.initiator == a || !c.messages.isEmpty()))
                .sorted(Comparator.comparingLong((Chat c) -> c.order).reversed()).collect(Collectors.toList());
    }

    int unread(Chat c, Account a) {
        Side s = c.sides.get(a);
        return (int) c.messages.stream().filter(m -> m.sender != a && m.id > s.lastRead).count();
    }

    static Integer parseId(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- chats

    /** The 450 answer for a blocked author, or nothing. */
    void checkBlocked(Account me) {
        if (me.blockedUntil != null && Instant.now().isBefore(me.blockedUntil)) {
            ObjectNode o = obj().put("Message", me.blockMessage).put("TimesBlocked", me.timesBlocked)
                    .put("LastBlockMediaUrl", me.lastBlockMediaUrl);
            throw new ApiError(450, o);
        }
    }

    /** GET comments/{id}/chat: opens (or reopens) the chat with the comment's author about its hoot. */
    ObjectNode openChat(Account me, Comment c) {
        checkBlocked(me);
        if (!chatAllowed(c, me)) throw error(403, "You can't chat with the author of this comment");
        Chat chat = null;
        for (Chat x : chats.values()) {
            boolean pair = (x.initiator == me && x.partner == c.author) || (x.initiator == c.author && x.partner == me);
            if (x.hoot == c.hoot && pair) chat = x;
        }
        if (chat == null) {
            chat = new Chat();
            chat.id = newId();
            chat.hoot = c.hoot;
            chat.subject = c.text;
            chat.initiator = me;
            chat.partner = c.author;
            chat.protocol = speaksOnlyFirstProtocol(me) || speaksOnlyFirstProtocol(c.author) ? 1 : 2;
            chat.order = ++clock;
            chat.sides.put(me, new Side());
            chat.sides.put(c.author, new Side());
            chats.put(chat.id, chat);
        }
        return fetchChat(me, chat);
    }

    /** Apps before version 1.0 speak chat protocol 1 only; a chat uses the newest both speak. */
    static boolean speaksOnlyFirstProtocol(Account a) {
        return a.appVersion != null && a.appVersion.startsWith("0.");
    }

    boolean chatAllowed(Comment c, Account me) {
        return me != c.author && c.author != c.hoot.author && c.author.converse;
    }

    /** GET chats/{id}: the chat as the caller sees it; reading it clears the caller's unread count. */
    ObjectNode fetchChat(Account me, Chat c) {
        checkBlocked(me);
        if (c.blocked) throw error(403, "This chat has been blocked.");
        c.sides.get(me).hidden = false;
        c.sides.get(me).lastRead = lastId(c);
        return chat(c, me);
    }

    /** GET chats/{id}/partner: the partner's latest ephemeral token. */
    ObjectNode partnerToken(Account me, Chat c) {
        return obj().put("PartnerEphemeralToken", partnerToken(c, me)[0]);
    }

    /** GET chats/{id}/unread/{after}: the partner's messages after the cursor, and the next cursor. */
    ObjectNode unreadMessages(Account me, Chat c, int after) {
        ObjectNode o = obj();
        ArrayNode list = arr();
        for (Message m : c.messages) if (m.sender != me && m.id > after) list.add(message(m, me));
        int last = Math.max(after, lastId(c));
        c.sides.get(me).lastRead = Math.max(c.sides.get(me).lastRead, last);
        o.put("UnreadMessagesPath", "chats/" + c.id + "/unread/" + last);
        o.set("Messages", list);
        return o;
    }

    /** POST chats/{id}/text and chats/{id}/media: stores a message exactly as sent. */
    ObjectNode send(Account me, Chat c, String mediaKind, String text, byte[] blob, Map<String, String> fields) {
        if (c.blocked) throw error(403, "This chat has been blocked.");
        if (fields.get("hmac") == null || fields.get("senderEphemeralToken") == null) throw error(400, "hmac and senderEphemeralToken are required");
        Message m = new Message();
        m.id = newId();
        m.chat = c;
        m.sender = me;
        m.mediaKind = mediaKind;
        m.textContent = text;
        m.hmac = fields.get("hmac");
        m.senderVersion = fields.get("senderEphemeralTokenVersion");
        m.partnerVersion = fields.get("partnerEphemeralTokenVersion");
        m.count = number(fields.get("messageCount"));
        m.disappearsIn = number(fields.get("disappearsIn"));
        m.createdAt = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        if (blob != null) {
            m.url = mediaKind.equals("video") ? store(blob, "video/mp4", "mp4") : store(blob, "image/jpeg", "jpg");
            m.expiresAt = m.createdAt.plus(MEDIA_LIFETIME);
        }
        Side mine = c.sides.get(me);
        mine.lastToken = fields.get("senderEphemeralToken");
        mine.lastVersion = m.senderVersion;
        mine.lastRead = m.id;
        mine.hidden = false;
        c.sides.get(c.other(me)).hidden = false;
        c.messages.add(m);
        messages.put(m.id, m);
        c.order = ++clock;
        return message(m, me);
    }

    static int number(String text) {
        if (text == null) return 0;
        try {
            return Integer.parseInt(text.replace("\"", "").trim());
        } catch (NumberFormatException e) {
            throw error(400, "Not a number: " + text);
        }
    }

    /** POST chats/{id}/block: blocks the chat for both sides. */
    ObjectNode blockChat(Account me, Chat c) {
        c.blocked = true;
        return chat(c, me);
    }

    /** POST messages/{id}: the recipient has opened the media. */
    ObjectNode mediaViewed(Account me, Message m) {
        if (m.sender != me && m.url != null) m.viewed = true;
        return message(m, me);
    }

    /** PATCH messages/{id}: the sender acknowledges the read receipt. */
    ObjectNode readReceipt(Account me, Message m) {
        return obj().put("Message", m.viewed ? "Viewed" : "Not viewed yet");
    }

    static int lastId(Chat c) {
        return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).id;
    }

    /** The partner's latest ephemeral token and version, or their handshake key as version "0". */
    static String[] partnerToken(Chat c, Account me) {
        Account p = c.other(me);
        Side s = c.sides.get(p);
        return s.lastToken != null ? new String[]{s.lastToken, s.lastVersion} : new String[]{p.handshakeKey, "0"};
    }

    // ---------------------------------------------------------------- JSON views

    ObjectNode account(Account a) {
        return obj().put("AccountId", a.accountId).put("AuthToken", a.token).put("SessionId", a.sessionId)
                .put("PrimarySchoolWillBeSwitchedAt", a.switchAt == null ? null : ZULU.format(a.switchAt));
    }

    ObjectNode fullAccount(Account a) {
        ObjectNode o = obj();
        o.set("Account", account(a));
        o.set("School", a.school == null ? null : school(a.school));
        if (a.handshakeKey == null) {
            o.putNull("AccountSecurity");
        } else {
            o.putObject("AccountSecurity").put("HandshakeToken", a.handshakeKey).put("SessionToken", a.identityKey);
        }
        String share = hoots.values().stream().filter(h -> h.author == a && !h.removed).map(h -> h.url)
                .reduce((x, y) -> y).orElse("");
        o.putObject("AccountScore").put("PublicId", a.publicId).put("ShareUrl", share);
        return o;
    }

    ObjectNode preferences(Account a) {
        return obj().put("IsWillingToReceiveMessageNotifications", a.messageNotes)
                .put("IsWillingToReceiveResponseNotifications", a.responseNotes)
                .put("IsWillingToConverseWithUsers", a.converse)
                .put("IsWillingToReceiveCommentNotifications", a.commentNotes);
    }

    ObjectNode school(School s) {
        ObjectNode o = obj().put("IsAvailable", s.available).put("GovSchoolId", s.gov).put("Abbreviation", s.abbreviation)
                .put("Color", s.color).put("Name", s.name).put("FeedType", s.special ? "Special" : "School")
                .put("ShortName", s.shortName).put("ThumbnailImageUrl", imageUrl(s.color.replace("0x", "")));
        if (s.special) o.put("StartsAt", ZULU.format(s.startsAt)).put("EndsAt", ZULU.format(s.endsAt));
        return o;
    }

    static String shortName(School s) {
        return s.shortName.isEmpty() ? s.abbreviation.isEmpty() ? s.name : s.abbreviation : s.shortName;
    }

    ObjectNode media(Hoot h) {
        return obj().put("Kind", h.kind).put("VideoUrl", h.videoUrl).put("Url", h.url);
    }

    ObjectNode hoot(Hoot h, Account me) {
        String p = "hoots/" + h.id;
        ObjectNode o = obj().put("ShareUrl", h.url).put("Views", h.views).put("SelfPath", p).put("Caption", h.caption)
                .put("UpVoteCount", h.up.size()).put("DownVoteCount", h.down.size())
                .put("UpVoted", h.up.contains(me)).put("DownVoted", h.down.contains(me))
                .put("CommentCount", h.comments.size()).put("IsOwn", h.author == me)
                .put("CommentsPath", p + "/comments").put("FlagPath", p + "/flag").put("DetailPath", p + "/detail")
                .put("UpVotePath", p + "/vote").put("DownVotePath", p + "/vote").put("DeleteHootPath", p + "/delete")
                .put("GovSchoolId", h.school.gov);
        ArrayNode links = o.putArray("Feeds");
        for (School f : h.feeds) {
            links.addObject().put("Title", f.name).put("Path", feedPath(f, "recent", "all", 0, 0))
                    .put("Type", f.special ? "special" : "school");
        }
        o.set("Media", media(h));
        return o;
    }

    ObjectNode comment(Comment c, Account me) {
        String p = "comments/" + c.id;
        ObjectNode o = obj().put("Text", c.text).put("CommentText", c.text).put("ReportPath", p + "/report")
                .put("IsOwn", c.author == me);
        o.set("Avatar", avatar(c.hoot, c.author));
        return o.put("SelfPath", p).put("ChatPath", chatAllowed(c, me) ? p + "/chat" : "");
    }

    /** The account's anonymous avatar within one hoot; the hoot's author is the "creator". */
    ObjectNode avatar(Hoot h, Account a) {
        int i = h.avatars.computeIfAbsent(a, k -> h.avatars.size());
        String[] colour = COLOURS[i % COLOURS.length];
        String animal = ANIMALS[i % ANIMALS.length];
        boolean creator = a == h.author;
        return obj().put("NewColorIndex", "0x" + colour[1]).put("Image", imageUrl(colour[1]))
                .put("DisplayName", creator ? "creator" : colour[0] + " " + animal).put("Name", creator ? "creator" : animal);
    }

    ObjectNode chat(Chat c, Account me) {
        String p = "chats/" + c.id;
        Account partner = c.other(me);
        ObjectNode o = obj().put("SelfPath", p).put("TextMessagePath", p + "/text").put("MediaMessagePath", p + "/media")
                .put("UnreadMessagesPath", p + "/unread/" + lastId(c)).put("BlockPath", p + "/block");
        o.set("Media", media(c.hoot));
        o.set("Hoot", hoot(c.hoot, me));
        o.put("Subject", c.subject);
        o.set("AccountAvatar", avatar(c.hoot, me));
        o.set("PartnerAvatar", avatar(c.hoot, partner));
        o.put("PartnerSchoolName", partner.school == null ? "" : partner.school.name);
        ArrayNode list = o.putArray("Messages");
        for (Message m : c.messages) list.add(message(m, me));
        String[] token = partnerToken(c, me);
        return o.put("ProtocolVersion", c.protocol).put("PartnerEphemeralToken", token[0]).put("IsInitiator", c.initiator == me)
                .put("PartnerEphemeralTokenVersion", token[1]).put("PartnerSessionToken", partner.identityKey);
    }

    ObjectNode message(Message m, Account me) {
        boolean own = m.sender == me;
        ObjectNode o = obj().put("CreatedAt", LOCAL.format(m.createdAt)).put("DisappearsIn", m.disappearsIn).put("IsOwn", own);
        if (m.url != null) {
            String state = m.viewed ? "VIEWED" : own ? "SENT" : Instant.now().isAfter(m.expiresAt) ? "EXPIRED" : "NEW";
            o.put("State", state);
        }
        o.put("SelfPath", "messages/" + m.id).put("SenderEphemeralTokenVersion", m.senderVersion)
                .put("PartnerEphemeralTokenVersion", m.partnerVersion);
        ObjectNode media = o.putObject("Media").put("Kind", m.mediaKind);
        if (m.url != null) media.put("Url", m.url);
        o.put("Kind", "NORMAL");
        if (m.expiresAt != null) o.put("ExpiresAt", m.expiresAt.toEpochMilli());
        o.put("MessageCount", m.count);
        if (m.textContent != null) o.put("TextContent", m.textContent);
        return o.put("Hmac", m.hmac);
    }
}
