// Stand-in for the app's company server (not the real server): the in-memory state of users,
// contacts, presence, schedules, shortcuts, diversions, call history and live calls, seeded from
// stub-server-data.json. Every reply of the stand-in is built from here.
package com.evrizo.mobile.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class State {
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX");

    /** Server-wide settings: realm, client id, features, activities, roles, user config flags. */
    final JsonObject settings;
    /** Users by address (name@domain). */
    final Map<String, User> users = new LinkedHashMap<>();
    /** Directory cards by contact id; users appear under their address. */
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** The photo each contact has uploaded (JPEG bytes); its card's "image" counts the uploads. */
    final Map<String, byte[]> photos = new HashMap<>();
    /** Current presence by contact id. */
    private final Map<String, JsonObject> presence = new HashMap<>();
    /** Scheduled presence events by contact id, then by presenceId. */
    final Map<String, Map<String, JsonObject>> schedules = new HashMap<>();
    final Tokens tokens = new Tokens();
    /** Call queues (ACD): agents (address to logged in), supervisors, calls waiting. */
    final List<JsonObject> queues = new ArrayList<>();
    /** The calls that reached the queues, as their call log lists them. */
    final List<JsonObject> queueCalls = new ArrayList<>();
    private int lastId = 1000;
    /** The senders of the event-channel requests held for others, by request id, for their responses. */
    final Map<String, User> requestSenders = new HashMap<>();

    static final class User {
        final JsonObject seed;
        final String name;
        final String domain;
        /** Contact list: contact id to contactStatus. */
        final Map<String, String> list = new LinkedHashMap<>();
        final Map<String, JsonObject> shortcuts = new LinkedHashMap<>();
        /** Meetings the user organizes, by id. */
        final Map<String, JsonObject> events = new LinkedHashMap<>();
        final List<JsonObject> history = new ArrayList<>();
        /** The user's calls now, as the call-state events carry them. */
        final List<JsonObject> calls = new ArrayList<>();
        /** The lines the user may show as caller id; the one in use has "active" true. */
        final List<JsonObject> lines = new ArrayList<>();
        /** The attended transfer of a call that is open now, or null. */
        JsonObject transfer;
        /** Counts the changes of calls, so that the call-state streams see each one. */
        long callsVersion;
        final Set<String> devices = new LinkedHashSet<>();
        JsonObject diversion;
        /** Which number calls divert to while an activity is set: {"diversion-mapping":[{activityId, phoneNumber}]}. */
        final JsonObject diversionMappings = new JsonObject();
        String diversionNumber;
        /** The legacy chat's event channel: the open connection's id and the messages held for the user. */
        String channelId;
        /** When the connection expires unless a poll renews it (wall clock, ms). */
        long channelExpiry;
        final List<String> inbox = new ArrayList<>();

        User(JsonObject seed) {
            this.seed = seed;
            this.name = str(seed, "name");
            this.domain = str(seed, "domain");
            this.diversionNumber = str(seed, "diversionNumber") == null ? "" : str(seed, "diversionNumber");
        }

        String address() {
            return name + "@" + domain;
        }

        String get(String key) {
            return str(seed, key);
        }
    }

    State(JsonObject seed) {
        settings = seed;
        for (JsonElement e : array(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(o);
            users.put(u.address(), u);
            JsonObject card = o.deepCopy();
            for (String secret : new String[]{"password", "activationCode", "verificationCode", "ticket", "list", "history", "calls", "events", "lines", "features"}) {
                card.remove(secret);
            }
            card.addProperty("id", u.address());
            cards.put(u.address(), card);
            JsonObject list = o.getAsJsonObject("list");
            if (list != null) {
                list.entrySet().forEach(en -> u.list.put(en.getKey(), en.getValue().getAsString()));
            }
            for (JsonElement h : array(o, "history")) {
                JsonObject item = h.getAsJsonObject().deepCopy();
                lastId = Math.max(lastId, item.get("itemId").getAsInt());
                u.history.add(item);
            }
            for (JsonElement call : array(o, "calls")) {
                u.calls.add(call.getAsJsonObject().deepCopy());
            }
            for (JsonElement event : array(o, "events")) {
                JsonObject ev = event.getAsJsonObject().deepCopy();
                lastId = Math.max(lastId, ev.get("id").getAsInt());
                u.events.put(str(ev, "id"), ev);
            }
            for (JsonElement line : array(o, "lines")) {
                u.lines.add(line.getAsJsonObject().deepCopy());
            }
        }
        for (JsonElement e : array(seed, "contacts")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            cards.put(str(o, "id"), o);
        }
        for (JsonElement e : array(seed, "queues")) {
            queues.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : array(seed, "queueCalls")) {
            queueCalls.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject seeded = seed.getAsJsonObject("presence");
        if (seeded != null) {
            seeded.entrySet().forEach(en -> presence.put(en.getKey(), en.getValue().getAsJsonObject().deepCopy()));
        }
    }

    /** Marks a change of the user's calls and wakes the call-state streams, which wait on this. */
    void callsChanged(User u) {
        u.callsVersion++;
        notifyAll();
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    User userByTicket(String ticket) {
        for (User u : users.values()) {
            if (ticket != null && ticket.equals(u.get("ticket"))) return u;
        }
        return null;
    }

    User userByNumber(String number) {
        for (User u : users.values()) {
            if (number != null && number.equals(u.get("number"))) return u;
        }
        return null;
    }

    /** Finds a user by "name@domain", or by a bare name when that name is unique. */
    User userByLogin(String login) {
        if (login == null) return null;
        if (login.contains("@")) return users.get(login);
        User found = null;
        for (User u : users.values()) {
            if (u.name.equals(login)) {
                if (found != null) return null;
                found = u;
            }
        }
        return found;
    }

    JsonObject activity(String id) {
        for (JsonElement e : array(settings, "activities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject defaultActivity() {
        for (JsonElement e : array(settings, "activities")) {
            if (e.getAsJsonObject().get("default").getAsBoolean()) return e.getAsJsonObject();
        }
        return array(settings, "activities").get(0).getAsJsonObject();
    }

    boolean isRole(String id) {
        for (JsonElement e : array(settings, "roles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    /**
     * The stored presence of a contact, or null for an unknown contact. A user without one gets
     * the default activity; an activity whose expiry has passed falls back to the default.
     */
    JsonObject presenceOf(String id) {
        if (!cards.containsKey(id)) return null;
        JsonObject p = presence.computeIfAbsent(id, k -> new JsonObject());
        JsonObject act = p.getAsJsonObject("activity");
        Instant expires = act == null ? null : parseDate(str(act, "expiration"));
        if (act == null || (expires != null && !expires.isAfter(Instant.now()))) {
            p.add("activity", activityState(defaultActivity(), "never", null));
        }
        return p;
    }

    JsonObject activityState(JsonObject activity, String expiration, Boolean available) {
        JsonObject a = new JsonObject();
        a.addProperty("id", activity.get("id").getAsString());
        a.addProperty("expiration", expiration);
        a.addProperty("available", available != null ? available : activity.get("available").getAsBoolean());
        return a;
    }

    /** The presence as the viewer sees it; the owner has write access to every part. */
    JsonObject presenceView(String id, User viewer) {
        JsonObject p = presenceOf(id).deepCopy();
        boolean own = viewer != null && id.equals(viewer.address());
        // a private contact has no presence to see
        boolean personal = cards.containsKey(id) && cards.get(id).has("owner");
        for (String access : new String[]{"activityAccess", "roleAccess", "noteAccess", "futurePresenceAccess"}) {
            p.addProperty(access, own ? "WRITE" : personal ? "NONE" : p.has(access) ? p.get(access).getAsString() : "READ");
        }
        p.addProperty("available", p.getAsJsonObject("activity").get("available").getAsBoolean());
        if (!p.has("idle")) p.addProperty("idle", false);
        if (!p.has("note")) p.addProperty("note", "");
        return p;
    }

    String access(String id, User viewer, String kind) {
        return presenceView(id, viewer).get(kind).getAsString();
    }

    JsonObject contactView(String id, User viewer) {
        JsonObject card = cards.get(id);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        for (String key : new String[]{"firstname", "lastname", "company", "preferredNumber"}) {
            if (card.has(key)) c.add(key, card.get(key));
        }
        // the app reads PERSONAL (a user's private contact); any other kind is a company user
        c.addProperty("type", card.has("type") ? card.get("type").getAsString() : "USER");
        c.addProperty("image", card.has("image") ? card.get("image").getAsInt() : 0);
        c.addProperty("vcard", 1);
        c.addProperty("inlist", viewer.list.containsKey(id));
        if (viewer.list.containsKey(id)) c.addProperty("contactStatus", viewer.list.get(id));
        c.addProperty("incall", false);
        c.addProperty("collaboration", false);
        c.add("presence", presenceView(id, viewer));
        return c;
    }

    /** A private contact is seen by its owner alone. */
    boolean visibleTo(String id, User viewer) {
        JsonObject card = cards.get(id);
        return !card.has("owner") || viewer.address().equals(str(card, "owner"));
    }

    boolean matches(String id, String query) {
        JsonObject card = cards.get(id);
        String q = query.toLowerCase(Locale.ROOT);
        String full = vcard(id).getAsJsonObject("Description").get("FN").getAsString().toLowerCase(Locale.ROOT);
        if (full.contains(q) || id.toLowerCase(Locale.ROOT).contains(q)) return true;
        for (String key : new String[]{"company", "preferredNumber", "number", "phoneNumber"}) {
            String v = str(card, key);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return false;
    }

    JsonObject vcard(String id) {
        JsonObject card = cards.get(id);
        JsonObject d = new JsonObject();
        String given = str(card, "firstname");
        String family = str(card, "lastname");
        d.addProperty("FN", ((given == null ? "" : given) + " " + (family == null ? "" : family)).trim());
        JsonObject n = new JsonObject();
        n.addProperty("Given", given);
        n.addProperty("Family", family);
        d.add("N", n);
        JsonArray tel = new JsonArray();
        addTel(tel, str(card, "preferredNumber"), "work");
        addTel(tel, str(card, "phoneNumber"), "work");
        addTel(tel, str(card, "number"), "cell");
        d.add("TEL", tel);
        if (str(card, "email") != null) {
            JsonObject email = new JsonObject();
            email.addProperty("value", str(card, "email"));
            email.add("type", type("work"));
            d.add("EMAIL", email);
        }
        if (str(card, "company") != null) {
            JsonObject org = new JsonObject();
            org.addProperty("Orgname", str(card, "company"));
            d.add("ORG", org);
        }
        JsonObject v = new JsonObject();
        v.add("Description", d);
        return v;
    }

    private static void addTel(JsonArray tel, String number, String type) {
        if (number == null) return;
        for (JsonElement e : tel) {
            if (e.getAsJsonObject().get("value").getAsString().equals(number)) return;
        }
        JsonObject t = new JsonObject();
        t.addProperty("value", number);
        JsonArray types = new JsonArray();
        types.add(type(type));
        t.add("type", types);
        tel.add(t);
    }

    private static JsonObject type(String resource) {
        JsonObject t = new JsonObject();
        t.addProperty("resource", resource);
        return t;
    }

    /** The user's configuration as the mobile and user config endpoints hand it out. */
    JsonObject config(User u) {
        JsonObject c = new JsonObject();
        c.add("serverVersion", settings.get("serverVersion"));
        c.addProperty("phoneNumber", u.get("number"));
        c.addProperty("displayName", (u.get("firstname") + " " + u.get("lastname")).trim());
        c.addProperty("domain", u.domain);
        c.addProperty("userId", u.name);
        c.addProperty("callControlPrefix", u.get("callControlPrefix"));
        c.add("emergency-number", array(settings, "emergencyNumbers").deepCopy());
        c.add("legalUrl", settings.get("legalUrl"));
        c.add("privacyUrl", settings.get("privacyUrl"));
        JsonObject features = new JsonObject();
        JsonArray all = array(settings, "features").deepCopy();
        all.addAll(array(u.seed, "features")); // the user's own features follow, and the app applies the last
        features.add("feature", all);
        c.add("features", features);
        JsonObject uc = settings.has("userconfig") ? settings.getAsJsonObject("userconfig").deepCopy() : new JsonObject();
        uc.addProperty("defaultPresenceState", defaultActivity().get("id").getAsString());
        uc.add("activities", wrap("activity", array(settings, "activities")));
        uc.add("roles", wrap("role", array(settings, "roles")));
        c.add("userconfig", uc);
        return c;
    }

    private static JsonObject wrap(String key, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(key, items.deepCopy());
        return o;
    }

    /** The diversion document of a user, made on first use with an empty primary line. */
    JsonObject diversion(User u) {
        if (u.diversion == null) {
            JsonObject user = new JsonObject();
            user.addProperty("domain", u.domain);
            user.addProperty("userid", u.name);
            JsonObject line = new JsonObject();
            line.addProperty("lineNumber", u.get("phoneNumber"));
            line.addProperty("lineOrderType", "PRIMARY");
            line.add("userDiversionRules", new JsonArray());
            JsonArray lines = new JsonArray();
            lines.add(line);
            u.diversion = new JsonObject();
            u.diversion.add("user", user);
            u.diversion.add("userDiversionLineRules", lines);
        }
        return u.diversion;
    }

    JsonObject diversionMappings(User u) {
        if (!u.diversionMappings.has("diversion-mapping")) u.diversionMappings.add("diversion-mapping", new JsonArray());
        return u.diversionMappings;
    }

    /**
     * Turns an expiration as the app sends it ("never", "nextworkingday" or a UTC date) into the
     * stored form; null when it is not a date or lies in the past.
     */
    String resolveExpiration(String expiration) {
        if (expiration == null || "never".equals(expiration)) return "never";
        if ("nextworkingday".equalsIgnoreCase(expiration)) {
            ZonedDateTime day = ZonedDateTime.now(ZoneOffset.UTC).plusDays(1);
            while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                day = day.plusDays(1);
            }
            return UTC.format(day.toLocalDate().atTime(8, 0).toInstant(ZoneOffset.UTC));
        }
        Instant at = parseDate(expiration);
        return at == null || !at.isAfter(Instant.now()) ? null : UTC.format(at);
    }

    static Instant parseDate(String text) {
        if (text == null) return null;
        try {
            return Instant.parse(text);
        } catch (RuntimeException ignored) {
        }
        try {
            return OffsetDateTime.parse(text, OFFSET).toInstant();
        } catch (RuntimeException ignored) {
        }
        try {
            return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
