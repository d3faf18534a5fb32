// Stand-in for the app's company server (not the real server): routes each request the app sends
// to its handler, grouped by area, and answers from State; the call-state events are a stream.
package com.evrizo.mobile.android.stubserver;

import com.evrizo.mobile.android.stubserver.Http.Call;
import com.evrizo.mobile.android.stubserver.Http.HttpError;
import com.evrizo.mobile.android.stubserver.Http.Reply;
import com.evrizo.mobile.android.stubserver.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static com.evrizo.mobile.android.stubserver.State.str;

final class Router implements HttpHandler {
    private static final Set<String> CONTACT_STATUSES = Set.of("FAVORITE", "CONTACT", "VIP", "BLOCKED");
    /** How long a call-state stream stays quiet before a comment line checks that the client is there. */
    private static final long KEEP_ALIVE_MILLIS = 15_000;

    private final State state;
    private final Supplier<String> baseUrl;

    Router(State state, Supplier<String> baseUrl) {
        this.state = state;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            String[] p = call.match("GET", "api/call/state/v1/sse/*/*");
            if (p != null) {
                User u;
                synchronized (state) {
                    u = own(call, p);
                }
                streamCallStates(exchange, u);
                return;
            }
            if (call.match("PUT", "api/eventchannel/v1") != null) {
                synchronized (state) {
                    reply = eventChannel(call);
                }
                reply.send(exchange);
                return;
            }
            synchronized (state) {
                reply = route(call);
            }
        } catch (HttpError e) {
            reply = Reply.json(e.status, e.body);
        } catch (RuntimeException e) {
            reply = Reply.json(500, new HttpError(500, String.valueOf(e)).body);
        }
        reply.send(exchange);
    }

    private Reply route(Call c) {
        String[] p;
        // device activation (no ticket yet)
        if (c.match("GET", "api/device/activation") != null) return activationStatus(c);
        if (c.match("POST", "api/device/activation") != null) return activateWithCode(c);
        if (c.match("POST", "api/device/activation/basic") != null) return activateWithPassword(c);
        // token service
        if ((p = c.match("POST", "api-user/login/mobiletoken/realm/*/client/*")) != null) return mobileToken(c, p[0], p[1]);
        if ((p = c.match("POST", "api-user/login/refreshtoken/realm/*/client/*")) != null) return refreshToken(c, p[0], p[1]);
        // configuration
        if (c.match("GET", "api/mobile/config") != null) return Reply.ok(withTokenService(state.config(auth(c))));
        if ((p = c.match("GET", "api/config/user/*/*")) != null) return Reply.ok(withTokenService(state.config(user(p[0], p[1]))));
        if ((p = c.match("GET", "application-support-service/realm/*/discovery")) != null) return discovery(p[0]);
        // external portal links
        if ((p = c.match("GET", "api/config/v1/user/links/*/*")) != null) return linkIds(own(c, p));
        if ((p = c.match("GET", "api/config/v1/user/links/*/*/*")) != null) return link(own(c, p), p[2]);
        // the chat home server's profiles (the in-memory chat SDK stand-in keeps the rest)
        if ((p = c.match("GET", "_matrix/client/v3/profile/*")) != null) return chatProfile(p[0]);
        // call recording
        if ((p = c.match("POST", "api/call/recording/v1/*/*/*/*")) != null) {
            return recordingAction(own(c, Arrays.copyOfRange(p, 1, 3)), p[0], p[3]);
        }
        // the recordings of ongoing calls, as the older list shows them
        if ((p = c.match("GET", "api/call/recording/*/*/list")) != null) return listRecordings(own(c, p));
        if ((p = c.match("POST", "api/call/recording/*/*/update/*")) != null) return updateRecording(own(c, p), p[2], c.required("action"));
        // server callback: the server rings the user's phone and connects it to the destination
        if ((p = c.match("POST", "api/calls/*/*/callback")) != null) return callback(own(c, p), c.required("destination"));
        // an incoming call this device can't take: the server stops offering it to the device's SIP instance
        if ((p = c.match("DELETE", "api/calls/*/mvoip/sip-instances/*")) != null) return refuseOnDevice(auth(c), p[0], p[1]);
        // transfer of the user's call in progress (a call on the phone network, which the server connects)
        if ((p = c.match("POST", "api/calls/*/*/transfer")) != null) return createTransfer(own(c, p), c.required("transferType"), c.required("destination"));
        if ((p = c.match("GET", "api/calls/*/*/transfer")) != null) return Reply.ok(transfer(own(c, p), null));
        if ((p = c.match("DELETE", "api/calls/*/*/transfer/*")) != null) return cancelTransfer(own(c, p), p[2]);
        // outbound caller id: the lines the user may call from, and the one in use
        if ((p = c.match("GET", "api/user/line/*/*")) != null) return Reply.list("lines", lines(own(c, p)));
        if ((p = c.match("GET", "api/user/line/*/*/status")) != null) return Reply.ok(lineInUse(own(c, p)));
        if ((p = c.match("PUT", "api/user/line/*/*/status")) != null) return useLine(c, own(c, p));
        // presence now
        if ((p = c.match("GET", "api/contacts/info/*/*/presence")) != null) return getPresence(c, p[1]);
        if ((p = c.match("PUT", "api/contacts/info/*/*/presence")) != null) return setPresence(c, p[1]);
        // directory fields of one's own card
        if ((p = c.match("GET", "api/contacts/info/*/*/fields")) != null) return Reply.ok(fields(own(c, p[1])));
        if ((p = c.match("PUT", "api/contacts/info/*/*/fields")) != null) return putFields(c, own(c, p[1]));
        // scheduled presence
        if (c.match("GET", "api/contacts/v1/info/timezones") != null) return timezones(c);
        if ((p = c.match("GET", "api/contacts/v1/info/*/*/presence")) != null) return listSchedule(c, p[1]);
        if ((p = c.match("POST", "api/contacts/v1/info/*/*/presence")) != null) return putSchedule(c, p[1], null);
        if ((p = c.match("PUT", "api/contacts/v1/info/*/*/presence/*")) != null) return putSchedule(c, p[1], p[2]);
        if ((p = c.match("DELETE", "api/contacts/v1/info/*/*/presence/*")) != null) return deleteSchedule(c, p[1], p[2]);
        // presence shortcuts
        if ((p = c.match("GET", "api/presence/shortcut/*/*")) != null) return listShortcuts(own(c, p));
        if ((p = c.match("POST", "api/presence/shortcut/*/*/*")) != null) return saveShortcut(c, own(c, p), p[2], true);
        if ((p = c.match("PUT", "api/presence/shortcut/*/*/*")) != null) return saveShortcut(c, own(c, p), p[2], false);
        if ((p = c.match("DELETE", "api/presence/shortcut/*/*/*")) != null) return deleteShortcut(own(c, p), p[2]);
        // contacts
        if ((p = c.match("GET", "api/contacts/info/*/*")) != null) return getContact(c, p[1]);
        if ((p = c.match("GET", "api/contacts/info/*/*/vcard")) != null) return vcard(c, p[1]);
        if ((p = c.match("GET", "api/contacts/info/*/*/image")) != null) return image(c, p[1]);
        if ((p = c.match("PUT", "api/user/info/*/*/photo")) != null) return putPhoto(c, own(c, p));
        if ((p = c.match("GET", "api/contacts/list/*/*")) != null) return listContacts(c, own(c, p));
        if ((p = c.match("PUT", "api/contacts/list/*/*/*")) != null) return addToList(own(c, p), contact(p[2]));
        if ((p = c.match("DELETE", "api/contacts/list/*/*/*")) != null) return removeFromList(own(c, p), contact(p[2]));
        if ((p = c.match("POST", "api/contacts/update/*/*/*")) != null) return setContactStatus(c, own(c, p), contact(p[2]));
        if ((p = c.match("POST", "api/buddy_list/*/*/*")) != null) return addToList(own(c, p), contact(p[2]));
        if ((p = c.match("DELETE", "api/buddy_list/*/*/*")) != null) return removeFromList(own(c, p), contact(p[2]));
        // a user's private contacts
        if ((p = c.match("POST", "api/personal_contacts/user/*/*")) != null) return savePersonalContact(c, own(c, p));
        if ((p = c.match("DELETE", "api/personal_contacts/user/*/*/*")) != null) return deletePersonalContact(own(c, p), p[2]);
        // directory (asked with the token service's access token)
        if (c.match("GET", "v2/versions") != null) return directoryVersions(jwt(c));
        if (c.match("GET", "v2/directory/sources") != null) return directorySources(jwt(c));
        if (c.match("GET", "v2/directory/contacts/search") != null) return directorySearch(jwt(c), c.param("filter"));
        if ((p = c.match("GET", "v2/directory/sources/*/contacts/*")) != null) return directoryContact(jwt(c), p[0], contact(p[1]));
        // diversions
        if ((p = c.match("GET", "api/diversion/*/*")) != null) return diversionNumber(own(c, p));
        if ((p = c.match("POST", "api/diversion/*/*")) != null) return setDiversionNumber(own(c, p), c.required("phoneNumber"));
        if ((p = c.match("DELETE", "api/diversion/*/*")) != null) return setDiversionNumber(own(c, p), "");
        if ((p = c.match("GET", "api/diversion/*/*/rules")) != null) return Reply.ok(state.diversion(own(c, p)));
        if ((p = c.match("GET", "api/diversion/*/*/rules/*")) != null) return Reply.ok(diversionLine(own(c, p), p[2]));
        if ((p = c.match("PUT", "api/diversion/*/*/rules")) != null) return putDiversion(c, own(c, p), null);
        if ((p = c.match("PUT", "api/diversion/*/*/rules/*")) != null) return putDiversion(c, own(c, p), p[2]);
        if ((p = c.match("DELETE", "api/diversion/*/*/rules/*/*")) != null) return deleteDiversionRule(own(c, p), p[2], p[3]);
        // the call log of the user's queues: statistics, assignment, handling state and note
        if ((p = c.match("GET", "api/user/distgroup/*/*/calllog")) != null) return queueCallLog(c, own(c, p), null, false);
        if ((p = c.match("GET", "api/user/distgroup/*/*/calllog/assigned")) != null) return queueCallLog(c, own(c, p), null, true);
        if ((p = c.match("GET", "api/user/distgroup/*/*/calllog/assigned/*")) != null) return queueCallLog(c, own(c, p), p[2], true);
        if ((p = c.match("GET", "api/user/distgroup/*/*/calllog/*")) != null) return queueCallLog(c, own(c, p), p[2], false);
        if ((p = c.match("PUT", "api/user/distgroup/*/*/calllog/*")) != null) return updateQueueCall(c, auth(c), p[0], p[1], p[2]);
        // activity-to-number diversion mappings
        if ((p = c.match("GET", "api/activitydiversionmapping/*/*")) != null) return Reply.ok(state.diversionMappings(own(c, p)));
        if ((p = c.match("PUT", "api/activitydiversionmapping/*/*")) != null) return putDiversionMappings(c, own(c, p));
        // meetings
        if ((p = c.match("GET", "api/event/v1/*/*")) != null) return listEvents(own(c, p));
        if ((p = c.match("POST", "api/event/v1/*/*")) != null) return saveEvent(c, own(c, p), null);
        if ((p = c.match("PUT", "api/event/v1/*/*/*")) != null) return saveEvent(c, own(c, p), p[2]);
        if ((p = c.match("DELETE", "api/event/v1/*/*/*")) != null) return Reply.ok(event(own(c, p), p[2], true));
        if ((p = c.match("GET", "api/event/v1/*/*/*/join")) != null) return joinEvent(own(c, p), p[2]);
        // communication log
        if ((p = c.match("GET", "api/communicationlog/*/*")) != null) return listHistory(c, own(c, p));
        if ((p = c.match("DELETE", "api/communicationlog/*/*")) != null) return deleteHistory(c, own(c, p));
        if ((p = c.match("PUT", "api/communicationlog/*/*")) != null) return markHistory(c, own(c, p), null);
        if ((p = c.match("PUT", "api/communicationlog/*/*/*")) != null) return markHistory(c, own(c, p), p[2]);
        if ((p = c.match("GET", "api/communicationlog/*/*/*/media")) != null) return historyMedia(c, p);
        // call queues (ACD); a federated queue carries its domain after its id
        if ((p = c.match("GET", "api/user/acd-attendant-group/*/*")) != null) return listQueues(c, own(c, p));
        if ((p = c.match("GET", "api/user/acd-attendant-group/*/*/*")) != null) return Reply.ok(queueView(c, own(c, p), queue(p[2])));
        if ((p = c.match("GET", "api/user/acd-attendant-group/*/*/*/*")) != null) return Reply.ok(queueView(c, own(c, p), queue(p[2])));
        if ((p = c.match("POST", "api/user/acd-attendant-group/*/*/*/agents/*")) != null) return agentAction(c, own(c, p), queue(p[2]), p[3]);
        if ((p = c.match("POST", "api/user/acd-attendant-group/*/*/*/*/agents/*")) != null) return agentAction(c, own(c, p), queue(p[2]), p[4]);
        throw new HttpError(404, "no such endpoint: " + c.method + " " + c.path);
    }

    // ---- access -------------------------------------------------------------------------------

    /** The user whose ticket the request carries as "Authorization: Bearer <ticket>"; else 401. */
    private User auth(Call c) {
        String header = c.header("Authorization");
        User u = header != null && header.startsWith("Bearer ") ? state.userByTicket(header.substring(7)) : null;
        // This 401 is sent without a WWW-Authenticate header, which HTTP requires on every 401
        // response; the body only names the error.
        if (u == null) throw new HttpError(401, "missing or invalid ticket");
        return u;
    }

    /** The authenticated user, who must be the one named by the path's domain and user. */
    private User own(Call c, String[] path) {
        User u = auth(c);
        if (!u.domain.equals(path[0]) || !u.name.equals(path[1])) throw new HttpError(403, "not your account");
        return u;
    }

    /** The user whose access token the request carries as "Authorization: Bearer <jwt>"; else 401. */
    private User jwt(Call c) {
        String header = c.header("Authorization");
        JsonObject claims = header != null && header.startsWith("Bearer ") ? state.tokens.verify(header.substring(7)) : null;
        // A failed Bearer access-token check likewise sends 401 without the WWW-Authenticate
        // challenge that RFC 6750 asks a resource server to return.
        if (claims == null || !"access".equals(str(claims, "typ"))) throw new HttpError(401, "missing or invalid access token");
        return state.users.get(str(claims, "identity"));
    }

    private User user(String domain, String name) {
        User u = state.users.get(name + "@" + domain);
        if (u == null) throw new HttpError(404, "unknown user " + name + "@" + domain);
        return u;
    }

    private String contact(String id) {
        if (!state.cards.containsKey(id)) throw new HttpError(404, "unknown contact " + id);
        return id;
    }

    private void requireWrite(String id, User u, String kind) {
        if (!"WRITE".equals(state.access(id, u, kind))) throw new HttpError(403, "no write access to " + kind + " of " + id);
    }

    // ---- device activation --------------------------------------------------------------------

    /** The app asks for an activation code for a phone number; known numbers get 200. */
    private Reply activationStatus(Call c) {
        String uid = c.required("uid");
        String instanceId = c.required("instanceId");
        c.required("deviceType");
        User u = state.userByNumber(uid);
        if (u == null) throw new HttpError(404, "unknown number " + uid);
        JsonObject status = new JsonObject();
        status.addProperty("uid", uid);
        status.addProperty("activated", u.devices.contains(instanceId));
        return Reply.ok(status);
    }

    private Reply activateWithCode(Call c) {
        String uid = c.required("uid");
        String instanceId = c.required("instanceId");
        c.required("deviceType");
        String code = c.required("activationCode");
        User u = state.userByNumber(uid);
        if (u == null) throw new HttpError(404, "unknown number " + uid);
        if (!code.equals(u.get("activationCode"))) throw new HttpError(400, "wrong activation code");
        return activated(u, instanceId);
    }

    private Reply activateWithPassword(Call c) {
        String uid = c.required("uid");
        String instanceId = c.required("instanceId");
        c.required("deviceType");
        String password = c.required("password");
        String verificationCode = c.param("verificationCode");
        User u = state.userByLogin(uid);
        if (u == null || !password.equals(u.get("password"))) throw new HttpError(403, "wrong user name or password");
        String expected = u.get("verificationCode");
        if (expected != null && !expected.equals(verificationCode)) throw new HttpError(401, "verification code required");
        return activated(u, instanceId);
    }

    private Reply activated(User u, String instanceId) {
        u.devices.add(instanceId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", u.name);
        info.addProperty("domain", u.domain);
        info.addProperty("ticket", u.get("ticket"));
        info.addProperty("baseUrl", baseUrl.get());
        return Reply.ok(info);
    }

    /** The realm's service URLs: this server is the chat home server too. */
    private Reply discovery(String realm) {
        if (!realm.equals(str(state.settings, "realm"))) throw new HttpError(404, "unknown realm");
        JsonObject d = new JsonObject();
        d.addProperty("cmmbServerUrl", baseUrl.get());
        d.addProperty("scpApiUrl", baseUrl.get());
        return Reply.ok(d);
    }

    /** A chat user's profile: the chat id is "@" + SHA-1 hex of "f:{federationId}:{address}" + ":" + this host. */
    private Reply chatProfile(String matrixId) {
        String host = java.net.URI.create(baseUrl.get()).getRawAuthority();
        for (User u : state.users.values()) {
            String id = "@" + sha1Hex("f:" + str(state.settings, "federationId") + ":" + u.address()) + ":" + host;
            if (id.equals(matrixId)) {
                // Matrix's profile reply carries displayname and avatar_url; this one carries
                // displayname and an extra contactIds list, and never avatar_url.
                JsonObject profile = new JsonObject();
                profile.addProperty("displayname", (u.get("firstname") + " " + u.get("lastname")).trim());
                JsonArray ids = new JsonArray();
                ids.add(u.address());
                profile.add("contactIds", ids);
                return Reply.ok(profile);
            }
        }
        // Matrix error bodies carry an "errcode" (M_NOT_FOUND for an unknown user) next to
        // "error"; this body has only "error", like every HttpError here.
        throw new HttpError(404, "no such chat user");
    }

    private static String sha1Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- token service ------------------------------------------------------------------------

    /** The token service's address, realm and client ride in the configuration as valued features. */
    private JsonObject withTokenService(JsonObject config) {
        JsonArray features = config.getAsJsonObject("features").getAsJsonArray("feature");
        String[][] values = {{"SmgConfigServerUrl", baseUrl.get()}, {"SmgConfigRealm", str(state.settings, "realm")},
                {"SmgConfigMobileClientId", str(state.settings, "mobileClientId")}};
        for (String[] v : values) {
            JsonObject f = new JsonObject();
            f.addProperty("name", v[0]);
            f.addProperty("enabled", true);
            f.addProperty("value", v[1]);
            features.add(f);
        }
        return config;
    }

    private void checkRealm(String realm, String client) {
        if (!realm.equals(str(state.settings, "realm")) || !client.equals(str(state.settings, "mobileClientId"))) {
            throw new HttpError(404, "unknown realm or client");
        }
    }

    /** Body {identity: "user@domain", ticket}; a matching ticket gets a token pair. */
    private Reply mobileToken(Call c, String realm, String client) {
        checkRealm(realm, client);
        JsonObject body = c.json();
        User u = state.users.get(str(body, "identity"));
        if (u == null || !u.get("ticket").equals(str(body, "ticket"))) throw new HttpError(401, "identity and ticket do not match");
        return Reply.ok(state.tokens.issue(u.address(), str(state.settings, "federationId"), realm, client));
    }

    /** Body {refreshToken}; an unused, unexpired refresh token is traded for a new pair. */
    private Reply refreshToken(Call c, String realm, String client) {
        checkRealm(realm, client);
        JsonObject body = c.json();
        String token = str(body, "refreshToken") != null ? str(body, "refreshToken") : str(body, "refresh_token");
        JsonObject claims = state.tokens.spendRefreshToken(token);
        if (claims == null || !realm.equals(str(claims, "realm"))) throw new HttpError(401, "invalid refresh token");
        return Reply.ok(state.tokens.issue(str(claims, "identity"), str(state.settings, "federationId"), realm, client));
    }

    // ---- presence -----------------------------------------------------------------------------

    /** Body {activity:{id, expiration, available}, note, role, idle}; absent parts stay. */
    private Reply getPresence(Call c, String id) {
        User me = auth(c);
        return Reply.ok(state.presenceView(contact(id), me));
    }

    private Reply setPresence(Call c, String id) {
        User me = auth(c);
        contact(id);
        JsonObject body = c.json();
        JsonObject current = state.presenceOf(id);
        if (body.has("activity") && body.get("activity").isJsonObject()) {
            requireWrite(id, me, "activityAccess");
            JsonObject a = body.getAsJsonObject("activity");
            JsonObject activity = state.activity(str(a, "id"));
            if (activity == null) throw HttpError.field("contact.presence.invalid.activity", "unknown activity " + str(a, "id"));
            String expiration = state.resolveExpiration(str(a, "expiration"));
            if (expiration == null) throw HttpError.field("contact.presence.invalid.date", "expiration must be a future date");
            Boolean available = a.has("available") ? a.get("available").getAsBoolean() : null;
            current.add("activity", state.activityState(activity, expiration, available));
        }
        if (body.has("note") && !body.get("note").isJsonNull()) {
            requireWrite(id, me, "noteAccess");
            current.addProperty("note", body.get("note").getAsString());
        }
        if (body.has("role") && !body.get("role").isJsonNull()) {
            requireWrite(id, me, "roleAccess");
            String role = body.get("role").getAsString();
            if (!role.isEmpty() && !state.isRole(role)) throw HttpError.field("contact.presence.invalid.role", "unknown role " + role);
            current.addProperty("role", role);
        }
        if (body.has("idle") && !body.get("idle").isJsonNull()) {
            current.addProperty("idle", Boolean.parseBoolean(body.get("idle").getAsString()));
        }
        return Reply.ok(state.presenceView(id, me));
    }

    private Reply timezones(Call c) {
        auth(c);
        JsonArray zones = new JsonArray();
        new TreeSet<>(ZoneId.getAvailableZoneIds()).forEach(zones::add);
        return Reply.list("timezones", zones);
    }

    /**
     * Events overlapping [startDate, endDate] (either may be absent) as {presence:[...]}, with the state of the
     * owner's calendar sync (a user's seeded calendarSyncStatus, else not enabled).
     */
    private Reply listSchedule(Call c, String id) {
        User me = auth(c);
        contact(id);
        if ("NONE".equals(state.access(id, me, "futurePresenceAccess"))) throw new HttpError(403, "no access to schedule of " + id);
        Instant from = State.parseDate(c.param("startDate"));
        Instant to = State.parseDate(c.param("endDate"));
        JsonArray events = new JsonArray();
        for (JsonObject e : state.schedules.getOrDefault(id, Map.of()).values()) {
            Instant start = State.parseDate(str(e, "dt-start"));
            Instant end = State.parseDate(str(e, "dt-end"));
            boolean recurring = e.has("recur");
            if (!recurring && from != null && end != null && end.isBefore(from)) continue;
            if (!recurring && to != null && start != null && start.isAfter(to)) continue;
            JsonObject view = scheduleView(e, id, me);
            if (recurring && "true".equals(c.param("expandRecurrence"))) {
                JsonArray instances = expandRecurrence(e, start, end, from, to);
                if (instances.size() == 0) continue;
                view.add("instances", instances);
            }
            events.add(view);
        }
        JsonObject reply = new JsonObject();
        reply.add("presence", events);
        User owner = state.users.get(id);
        String sync = owner == null ? null : owner.get("calendarSyncStatus");
        reply.addProperty("calendar-sync-status", sync == null ? "calendar-sync-not-enabled" : sync);
        return Reply.ok(reply);
    }

    /**
     * The occurrences of a recurring entry that overlap [from, to], as {instanceId, dt-start, dt-end, deleted}.
     * The rule is the entry's "recur": freq DAILY, WEEKLY (on the days of "byday", else the start's weekday),
     * MONTHLY (the start's day of the month; months without it are skipped) or YEARLY, up to "until"; the
     * days are counted in the entry's "tzid" (UTC without one) and each occurrence keeps the entry's length.
     */
    private static JsonArray expandRecurrence(JsonObject event, Instant start, Instant end, Instant from, Instant to) {
        JsonArray instances = new JsonArray();
        if (start == null || end == null) return instances;
        JsonObject recur = event.getAsJsonObject("recur");
        String freq = str(recur, "freq") == null ? "DAILY" : str(recur, "freq");
        Instant until = State.parseDate(str(recur, "until"));
        ZoneId zone = ZoneId.of("UTC");
        try {
            if (str(event, "tzid") != null) zone = ZoneId.of(str(event, "tzid"));
        } catch (RuntimeException ignored) {
            // an unknown zone counts days in UTC
        }
        ZonedDateTime first = start.atZone(zone);
        Duration length = Duration.between(start, end);
        Set<DayOfWeek> days = new HashSet<>();
        for (String day : String.valueOf(str(recur, "byday")).split(",")) {
            for (DayOfWeek d : DayOfWeek.values()) {
                if (d.name().startsWith(day.trim())) days.add(d);
            }
        }
        if (days.isEmpty()) days.add(first.getDayOfWeek());
        Instant last = to != null ? to : start.plus(Duration.ofDays(366));
        for (int step = 0; ; step++) {
            ZonedDateTime at;
            switch (freq) {
                case "WEEKLY": at = first.plusDays(step); break;
                case "MONTHLY": at = first.plusMonths(step); break;
                case "YEARLY": at = first.plusYears(step); break;
                default: at = first.plusDays(step);
            }
            Instant begin = at.toInstant();
            if (begin.isAfter(last) || (until != null && begin.isAfter(until))) break;
            if (freq.equals("WEEKLY") && !days.contains(at.getDayOfWeek())) continue;
            if (at.getDayOfMonth() != first.getDayOfMonth() && (freq.equals("MONTHLY") || freq.equals("YEARLY"))) continue;
            if (from != null && !begin.plus(length).isAfter(from)) continue;
            JsonObject instance = new JsonObject();
            instance.addProperty("instanceId", str(event, "presenceId") + "-" + begin.getEpochSecond());
            instance.addProperty("dt-start", begin.truncatedTo(ChronoUnit.SECONDS).toString());
            instance.addProperty("dt-end", begin.plus(length).truncatedTo(ChronoUnit.SECONDS).toString());
            instance.addProperty("deleted", false);
            instances.add(instance);
        }
        return instances;
    }

    /** Adds an event (eventId null) or replaces one; the reply is the stored event. */
    private JsonObject scheduleView(JsonObject event, String id, User viewer) {
        JsonObject copy = event.deepCopy();
        copy.addProperty("futurePresenceAccess", state.access(id, viewer, "futurePresenceAccess"));
        return copy;
    }

    private Reply putSchedule(Call c, String id, String eventId) {
        User me = auth(c);
        contact(id);
        requireWrite(id, me, "futurePresenceAccess");
        Map<String, JsonObject> events = state.schedules.computeIfAbsent(id, k -> new LinkedHashMap<>());
        if (eventId != null && !events.containsKey(eventId)) throw new HttpError(404, "unknown event " + eventId);
        JsonObject event = c.json();
        if (event.has("activity") && state.activity(str(event, "activity")) == null) {
            throw HttpError.field("contact.presence.invalid.activity", "unknown activity " + str(event, "activity"));
        }
        Instant start = State.parseDate(str(event, "dt-start"));
        Instant end = State.parseDate(str(event, "dt-end"));
        if (start == null || end == null || !end.isAfter(start)) {
            throw HttpError.field("contact.presence.invalid.date", "dt-start and dt-end must be dates, start before end");
        }
        String key = eventId != null ? eventId : state.newId();
        event.addProperty("presenceId", key);
        // entries made through this API are the server's own; calendar-synced ones name their calendar
        if (!event.has("source")) event.addProperty("source", "INTERNAL");
        event.remove("futurePresenceAccess");
        events.put(key, event);
        return Reply.ok(scheduleView(event, id, me));
    }

    private Reply deleteSchedule(Call c, String id, String eventId) {
        User me = auth(c);
        contact(id);
        requireWrite(id, me, "futurePresenceAccess");
        JsonObject removed = state.schedules.getOrDefault(id, new LinkedHashMap<>()).remove(eventId);
        if (removed == null) throw new HttpError(404, "unknown event " + eventId);
        return Reply.ok(scheduleView(removed, id, me));
    }

    // ---- presence shortcuts -------------------------------------------------------------------

    private Reply listShortcuts(User u) {
        JsonArray list = new JsonArray();
        u.shortcuts.values().stream()
                .sorted(Comparator.comparingInt(s -> s.has("order") ? s.get("order").getAsInt() : 0))
                .forEach(list::add);
        return Reply.list("presenceShortcut", list);
    }

    private Reply saveShortcut(Call c, User u, String id, boolean create) {
        if (create == u.shortcuts.containsKey(id)) throw new HttpError(create ? 409 : 404, (create ? "existing" : "unknown") + " shortcut " + id);
        JsonObject shortcut = c.json();
        if (state.activity(str(shortcut, "activityId")) == null) {
            throw HttpError.field("presence.shortcut.invalid.activity", "unknown activity " + str(shortcut, "activityId"));
        }
        shortcut.addProperty("id", id);
        u.shortcuts.put(id, shortcut);
        return Reply.ok(shortcut);
    }

    private Reply deleteShortcut(User u, String id) {
        JsonObject removed = u.shortcuts.remove(id);
        if (removed == null) throw new HttpError(404, "unknown shortcut " + id);
        return Reply.ok(removed);
    }

    // ---- contacts -----------------------------------------------------------------------------

    private Reply getContact(Call c, String id) {
        User me = auth(c);
        return Reply.ok(state.contactView(contact(id), me));
    }

    private Reply vcard(Call c, String id) {
        auth(c);
        return Reply.ok(state.vcard(contact(id)));
    }

    private Reply image(Call c, String id) {
        auth(c);
        byte[] photo = state.photos.get(contact(id));
        if (photo == null) throw new HttpError(404, "no image of " + id);
        return Reply.bytes("image/jpeg", photo);
    }

    /** One's own photo, a JPEG; each upload counts up the card's image version. */
    private Reply putPhoto(Call c, User u) {
        byte[] photo = c.bytes();
        if (photo.length < 3 || (photo[0] & 0xff) != 0xff || (photo[1] & 0xff) != 0xd8) throw new HttpError(400, "not a JPEG image");
        state.photos.put(u.address(), photo);
        JsonObject card = state.cards.get(u.address());
        card.addProperty("image", card.has("image") ? card.get("image").getAsInt() + 1 : 1);
        return Reply.ok(state.contactView(u.address(), u));
    }

    /** Without query: the user's list; with query: every other contact that matches it. */
    private Reply listContacts(Call c, User u) {
        String query = c.param("query");
        JsonArray contacts = new JsonArray();
        if (query == null || query.isEmpty()) {
            u.list.keySet().forEach(id -> contacts.add(state.contactView(id, u)));
        } else {
            state.cards.keySet().stream()
                    .filter(id -> state.visibleTo(id, u) && state.matches(id, query))
                    .forEach(id -> contacts.add(state.contactView(id, u)));
        }
        JsonObject reply = new JsonObject();
        reply.add("contact", contacts);
        if (query != null) reply.addProperty("query", query);
        return Reply.ok(reply);
    }

    private Reply addToList(User u, String id) {
        u.list.putIfAbsent(id, "CONTACT");
        return Reply.ok(state.contactView(id, u));
    }

    private Reply removeFromList(User u, String id) {
        if (u.list.remove(id) == null) throw new HttpError(404, id + " is not in the list");
        return Reply.ok(state.contactView(id, u));
    }

    /** Body {contactStatus}: FAVORITE, CONTACT, VIP or BLOCKED; the contact joins the list. */
    private Reply setContactStatus(Call c, User u, String id) {
        String status = str(c.json(), "contactStatus");
        if (!CONTACT_STATUSES.contains(status)) throw new HttpError(400, "unknown contactStatus " + status);
        u.list.put(id, status);
        return Reply.ok(state.contactView(id, u));
    }

    /**
     * Body: the contact (cid when it exists, firstname, lastname, company, email, phoneNumbers
     * [{phoneNumber, preferredNumber}], showInDefaultContactList, contactStatus). A contact shown in
     * the default list, or given a status, is in the user's list (FAVORITE unless given another).
     */
    private Reply savePersonalContact(Call c, User u) {
        JsonObject body = c.json();
        String id = str(body, "cid");
        if (id != null && !u.address().equals(str(state.cards.get(contact(id)), "owner"))) throw new HttpError(404, "no private contact " + id);
        if (str(body, "firstname") == null && str(body, "lastname") == null) throw new HttpError(400, "a name is needed");
        if (id == null) id = "pc" + state.newId() + "." + u.address();
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("type", "PERSONAL");
        card.addProperty("owner", u.address());
        for (String key : new String[]{"firstname", "lastname", "company", "email"}) {
            if (str(body, key) != null) card.addProperty(key, str(body, key));
        }
        if (body.has("phoneNumbers")) {
            for (JsonElement e : body.getAsJsonArray("phoneNumbers")) {
                JsonObject number = e.getAsJsonObject();
                boolean preferred = number.has("preferredNumber") && number.get("preferredNumber").getAsBoolean();
                if (preferred || !card.has("preferredNumber")) card.addProperty("preferredNumber", str(number, "phoneNumber"));
                if (!preferred) card.addProperty("number", str(number, "phoneNumber"));
            }
        }
        String status = str(body, "contactStatus");
        if (status != null && !CONTACT_STATUSES.contains(status)) throw new HttpError(400, "unknown contactStatus " + status);
        state.cards.put(id, card);
        boolean listed = !body.has("showInDefaultContactList") || body.get("showInDefaultContactList").getAsBoolean();
        if (status != null || listed) u.list.put(id, status != null ? status : "FAVORITE");
        else u.list.remove(id);
        return Reply.ok(state.contactView(id, u));
    }

    private Reply deletePersonalContact(User u, String id) {
        JsonObject card = state.cards.get(id);
        if (card == null || !u.address().equals(str(card, "owner"))) throw new HttpError(404, "no private contact " + id);
        state.cards.remove(id);
        u.list.remove(id);
        return Reply.ok(new JsonObject());
    }

    // ---- directory ----------------------------------------------------------------------------

    private Reply directoryVersions(User u) {
        JsonObject versions = new JsonObject();
        versions.addProperty("directory", str(state.settings, "serverVersion"));
        JsonObject reply = new JsonObject();
        reply.add("versions", versions);
        return Reply.ok(reply);
    }

    /** The one source: the company directory that the seed names. */
    private Reply directorySources(User u) {
        JsonObject seed = state.settings.getAsJsonObject("directorySource");
        JsonObject provider = new JsonObject();
        provider.addProperty("kind", "company");
        provider.addProperty("name", str(seed, "provider"));
        JsonObject source = new JsonObject();
        source.addProperty("id", str(seed, "id"));
        source.add("provider", provider);
        JsonArray sources = new JsonArray();
        sources.add(source);
        JsonObject reply = new JsonObject();
        reply.add("sources", sources);
        return Reply.ok(reply);
    }

    /** Every directory card that matches the filter (all of them for an empty one). */
    private Reply directorySearch(User u, String filter) {
        JsonArray contacts = new JsonArray();
        state.cards.keySet().stream()
                .filter(id -> !state.cards.get(id).has("owner") && (filter == null || filter.isEmpty() || state.matches(id, filter)))
                .forEach(id -> contacts.add(directoryEntry(id)));
        JsonObject reply = new JsonObject();
        reply.add("contacts", contacts);
        return Reply.ok(reply);
    }

    private Reply directoryContact(User u, String sourceId, String id) {
        if (!sourceId.equals(str(state.settings.getAsJsonObject("directorySource"), "id"))) throw new HttpError(404, "unknown source " + sourceId);
        return Reply.ok(directoryEntry(id));
    }

    /** A card as the directory gives it; users of the company have a chat identity (uepId). */
    private JsonObject directoryEntry(String id) {
        JsonObject card = state.cards.get(id);
        JsonObject vcard = state.vcard(id).getAsJsonObject("Description");
        JsonObject e = new JsonObject();
        e.addProperty("contactId", id);
        e.addProperty("uid", id);
        e.addProperty("sourceId", str(state.settings.getAsJsonObject("directorySource"), "id"));
        e.addProperty("firstName", str(card, "firstname"));
        e.addProperty("lastName", str(card, "lastname"));
        e.addProperty("company", str(card, "company"));
        e.addProperty("displayName", vcard.get("FN").getAsString());
        JsonArray phones = new JsonArray();
        for (JsonElement tel : vcard.getAsJsonArray("TEL")) {
            JsonObject phone = new JsonObject();
            phone.addProperty("value", str(tel.getAsJsonObject(), "value"));
            phone.addProperty("type", "work");
            phones.add(phone);
        }
        e.add("phoneNumbers", phones);
        JsonArray emails = new JsonArray();
        if (vcard.has("EMAIL")) {
            JsonObject email = new JsonObject();
            email.addProperty("value", str(vcard.getAsJsonObject("EMAIL"), "value"));
            email.addProperty("type", "work");
            emails.add(email);
        }
        e.add("email", emails);
        boolean user = state.users.containsKey(id);
        JsonObject permissions = new JsonObject();
        permissions.addProperty("chat", user);
        e.add("permissions", permissions);
        if (user) e.addProperty("uepId", sha1Hex("f:" + str(state.settings, "federationId") + ":" + id));
        return e;
    }

    // ---- diversions ---------------------------------------------------------------------------

    private Reply diversionNumber(User u) {
        JsonObject reply = new JsonObject();
        reply.addProperty("diversion-number", u.diversionNumber);
        return Reply.ok(reply);
    }

    private Reply setDiversionNumber(User u, String number) {
        u.diversionNumber = number;
        return diversionNumber(u);
    }

    /** The diversion document with only the lines of the given lineOrderType. */
    private JsonObject diversionLine(User u, String lineOrderType) {
        JsonObject doc = state.diversion(u).deepCopy();
        JsonArray lines = new JsonArray();
        for (JsonElement line : doc.getAsJsonArray("userDiversionLineRules")) {
            if (lineOrderType.equals(str(line.getAsJsonObject(), "lineOrderType"))) lines.add(line);
        }
        doc.add("userDiversionLineRules", lines);
        return doc;
    }

    /** Body: a diversion document; its lines (of lineOrderType, when given) replace the stored ones. */
    private Reply putDiversion(Call c, User u, String lineOrderType) {
        JsonObject body = c.json();
        if (!body.has("userDiversionLineRules")) throw new HttpError(400, "userDiversionLineRules missing");
        JsonArray stored = state.diversion(u).getAsJsonArray("userDiversionLineRules");
        for (JsonElement e : body.getAsJsonArray("userDiversionLineRules")) {
            JsonObject line = e.getAsJsonObject();
            String type = str(line, "lineOrderType");
            if (!"PRIMARY".equals(type) && !"SECONDARY".equals(type)) throw new HttpError(400, "unknown lineOrderType " + type);
            if (lineOrderType != null && !lineOrderType.equals(type)) continue;
            removeIf(stored, l -> type.equals(str(l, "lineOrderType")));
            stored.add(line);
        }
        return Reply.ok(state.diversion(u));
    }

    private Reply deleteDiversionRule(User u, String lineOrderType, String ruleType) {
        boolean removed = false;
        for (JsonElement e : state.diversion(u).getAsJsonArray("userDiversionLineRules")) {
            JsonObject line = e.getAsJsonObject();
            if (lineOrderType.equals(str(line, "lineOrderType")) && line.has("userDiversionRules")) {
                removed |= removeIf(line.getAsJsonArray("userDiversionRules"), r -> ruleType.equals(str(r, "diversionRoutingRulesType")));
            }
        }
        if (!removed) throw new HttpError(404, "no " + ruleType + " rule on line " + lineOrderType);
        return Reply.ok(state.diversion(u));
    }

    private static boolean removeIf(JsonArray array, Predicate<JsonObject> test) {
        boolean removed = false;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    // ---- call state and recording -------------------------------------------------------------

    /**
     * Server-sent events: the user's calls as {"calls":[...]} at once and after each change, a
     * comment line when quiet. Ends when the client goes or the server stops.
     */
    private void streamCallStates(HttpExchange exchange, User u) {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(200, 0);
            long sent = -1;
            while (true) {
                String text = ": keep-alive\n\n";
                synchronized (state) {
                    if (u.callsVersion == sent) state.wait(KEEP_ALIVE_MILLIS);
                    if (u.callsVersion != sent) {
                        sent = u.callsVersion;
                        JsonArray calls = new JsonArray();
                        u.calls.forEach(call -> calls.add(callView(call)));
                        JsonObject data = new JsonObject();
                        data.add("calls", calls);
                        text = "id: " + sent + "\ndata: " + data + "\n\n";
                    }
                }
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the client has gone, or the server stops
        }
    }

    /** The call with the recording actions it offers now, as {action, deviceIds}. */
    private static JsonObject callView(JsonObject call) {
        JsonObject view = call.deepCopy();
        JsonArray actions = new JsonArray();
        for (String name : recordingActions(call)) {
            JsonObject action = new JsonObject();
            action.addProperty("action", name);
            action.add("deviceIds", call.has("deviceIds") ? call.get("deviceIds").deepCopy() : new JsonArray());
            actions.add(action);
        }
        view.add("actions", actions);
        return view;
    }

    /** A running external recording can be paused or resumed, saved (kept) or, once saved, discarded; else the user's own starts or stops. */
    private static List<String> recordingActions(JsonObject call) {
        if (flag(call, "externalRecording")) {
            return List.of(flag(call, "externalRecordingPaused") ? "RESUME_REC" : "PAUSE_REC", flag(call, "externalRecordingSaved") ? "DISCARD_REC" : "SAVE_REC");
        }
        if (flag(call, "recording")) return List.of("STOP_REC");
        return flag(call, "recordable") ? List.of("START_REC") : List.of();
    }

    /** A callback call: listed among the user's calls as initiated, toward the destination. */
    private Reply callback(User u, String destination) {
        JsonObject remote = new JsonObject();
        remote.addProperty("partyId", destination);
        remote.addProperty("displayName", destination);
        remote.addProperty("displayNumber", destination);
        JsonObject call = new JsonObject();
        call.addProperty("callId", "callback-" + (u.calls.size() + 1));
        call.addProperty("stateToken", "st-callback-" + (u.calls.size() + 1));
        call.addProperty("userId", u.name);
        call.add("remoteParty", remote);
        call.addProperty("inbound", false);
        call.addProperty("status", "INITIATED");
        call.addProperty("callback", true);
        u.calls.add(call);
        state.callsChanged(u);
        return Reply.ok(callView(call));
    }

    /** The call is no longer offered to the instance (listed in its "refusedInstances"); unknown calls are 404. */
    private Reply refuseOnDevice(User u, String callId, String instance) {
        JsonObject call = u.calls.stream().filter(x -> callId.equals(str(x, "callId")))
                .findFirst().orElseThrow(() -> new HttpError(404, "no call " + callId));
        JsonArray refused = call.has("refusedInstances") ? call.getAsJsonArray("refusedInstances") : new JsonArray();
        refused.add(instance);
        call.add("refusedInstances", refused);
        state.callsChanged(u);
        return Reply.ok(callView(call));
    }

    // ---- transfer -----------------------------------------------------------------------------

    /**
     * Transfers the user's active call: a blind transfer hands its remote party to the destination at
     * once (the call leaves the user); an attended one stays open until the user ends the call or
     * cancels it. One transfer at a time.
     */
    private Reply createTransfer(User u, String type, String destination) {
        if (u.transfer != null) throw transferError(409, "calls.transfer.already_in_progress");
        if (!type.equals("BLIND_TRANSFER") && !type.equals("ATTENDED_TRANSFER")) throw transferError(400, "calls.transfer.invalid_type");
        JsonObject call = u.calls.stream()
                .filter(x -> "ACTIVE".equals(str(x, "status")))
                .findFirst().orElseThrow(() -> transferError(404, "calls.transfer.no_active_call"));
        JsonObject transfer = new JsonObject();
        transfer.addProperty("id", "transfer-" + state.newId());
        transfer.addProperty("callId", str(call, "callId"));
        transfer.addProperty("transferType", type);
        transfer.addProperty("destination", destination);
        if (type.equals("BLIND_TRANSFER")) {
            call.addProperty("status", "TERMINATED");
            call.addProperty("transferredTo", destination);
            state.callsChanged(u);
        } else {
            u.transfer = transfer;
        }
        JsonObject reply = new JsonObject();
        reply.add("transferId", transfer);
        return Reply.ok(reply);
    }

    /** The open transfer (with the given id, if one is given); else 404. */
    private JsonObject transfer(User u, String id) {
        if (u.transfer == null || id != null && !id.equals(str(u.transfer, "id"))) throw new HttpError(404, "no such transfer");
        return u.transfer;
    }

    private Reply cancelTransfer(User u, String id) {
        JsonObject cancelled = transfer(u, id);
        u.transfer = null;
        return Reply.ok(cancelled);
    }

    /** An error whose body names its code as the app reads it: {"field":[{"code"}]}. */
    private static HttpError transferError(int status, String code) {
        HttpError e = new HttpError(status, code);
        JsonObject field = new JsonObject();
        field.addProperty("code", code);
        JsonArray fields = new JsonArray();
        fields.add(field);
        e.body.add("field", fields);
        return e;
    }

    // ---- outbound caller id -------------------------------------------------------------------

    private JsonArray lines(User u) {
        JsonArray lines = new JsonArray();
        u.lines.forEach(lines::add);
        return lines;
    }

    private JsonObject lineInUse(User u) {
        return u.lines.stream().filter(l -> l.has("active") && l.get("active").getAsBoolean())
                .findFirst().orElseThrow(() -> new HttpError(404, "no line in use"));
    }

    /** The body names one of the user's lines by groupId and type; it becomes the one in use. */
    private Reply useLine(Call c, User u) {
        JsonObject body = c.json();
        String type = str(body, "type");
        String groupId = str(body, "groupId");
        JsonObject chosen = u.lines.stream()
                .filter(l -> type != null && type.equals(str(l, "type")) && groupId != null && groupId.equals(str(l, "groupId")))
                .findFirst().orElseThrow(() -> HttpError.field("user.line.unknown", "no line " + type + " " + groupId));
        u.lines.forEach(l -> l.addProperty("active", l == chosen));
        return Reply.ok(chosen);
    }

    /** Action start, stop, pause, resume, save or discard, when the call offers it; the reply is the call. */
    private Reply recordingAction(User u, String action, String callId) {
        JsonObject call = u.calls.stream()
                .filter(x -> callId.equals(str(x, "callId")) && !"TERMINATED".equals(str(x, "status")))
                .findFirst().orElseThrow(() -> new HttpError(404, "no call " + callId));
        String name = action.toUpperCase(Locale.ROOT) + "_REC";
        if (!recordingActions(call).contains(name)) throw new HttpError(409, "call " + callId + " does not offer " + action);
        switch (name) {
            case "START_REC":
            case "STOP_REC":
                call.addProperty("recording", name.equals("START_REC"));
                call.addProperty("event", name.equals("START_REC") ? "RECORDING_STARTED" : "RECORDING_STOPPED");
                break;
            case "PAUSE_REC":
            case "RESUME_REC":
                call.addProperty("externalRecordingPaused", name.equals("PAUSE_REC"));
                call.addProperty("event", name.equals("PAUSE_REC") ? "EXTERNAL_RECORDING_PAUSED" : "EXTERNAL_RECORDING_RESUMED");
                break;
            default:
                call.addProperty("externalRecordingSaved", name.equals("SAVE_REC"));
                call.addProperty("event", name.equals("SAVE_REC") ? "EXTERNAL_RECORDING_SAVED" : "EXTERNAL_RECORDING_DISCARDED");
        }
        state.callsChanged(u);
        return Reply.ok(callView(call));
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    // ---- communication log --------------------------------------------------------------------

    /**
     * Newest first, filtered by itemType (repeatable), contactId, since/olderThan (item ids) and
     * limit, as {"communicationLog":{generatedAt, hintCount, historyItems:[{historyItem:{...}}]}};
     * a voicemail or recording carries the url of its audio.
     */
    private Reply listHistory(Call c, User u) {
        List<String> types = c.params("itemType");
        String contactId = c.param("contactId");
        Integer since = number(c.param("since"));
        Integer olderThan = number(c.param("olderThan"));
        Integer limit = number(c.param("limit"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : u.history) {
            int itemId = item.get("itemId").getAsInt();
            if (!types.isEmpty() && !types.contains(str(item, "itemType"))) continue;
            if (contactId != null && !contactId.equals(str(item, "contactId"))) continue;
            if (since != null && itemId <= since) continue;
            if (olderThan != null && itemId >= olderThan) continue;
            found.add(item);
        }
        found.sort(Comparator.comparing((JsonObject i) -> str(i, "startTime"), Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject item : found.subList(0, limit == null ? found.size() : Math.min(limit, found.size()))) {
            JsonObject wrapped = new JsonObject();
            if (List.of("VOICEMAIL", "RECORDING").contains(str(item, "itemType"))) {
                item = item.deepCopy();
                item.addProperty("url", baseUrl.get() + "/api/communicationlog/" + u.domain + "/" + u.name + "/" + item.get("itemId").getAsString() + "/media");
            }
            wrapped.add("historyItem", item);
            items.add(wrapped);
        }
        JsonObject log = new JsonObject();
        log.addProperty("generatedAt", State.UTC.format(Instant.now()));
        log.addProperty("hintCount", found.size());
        log.add("historyItems", items);
        JsonObject reply = new JsonObject();
        reply.add("communicationLog", log);
        return Reply.ok(reply);
    }

    /**
     * The audio of a voicemail or recording, asked with the ticket as the "t" parameter (a media
     * player sends no headers): a WAV file, 8 kHz 8-bit mono, of the item's duration in seconds.
     */
    private Reply historyMedia(Call c, String[] p) {
        User u = state.userByTicket(c.param("t"));
        if (u == null || !u.domain.equals(p[0]) || !u.name.equals(p[1])) throw new HttpError(401, "missing or invalid ticket");
        JsonObject item = u.history.stream().filter(i -> p[2].equals(i.get("itemId").getAsString())).findFirst()
                .orElseThrow(() -> new HttpError(404, "no item " + p[2]));
        if (!List.of("VOICEMAIL", "RECORDING").contains(str(item, "itemType"))) throw new HttpError(404, "item " + p[2] + " has no audio");
        int samples = 8000 * Integer.parseInt(str(item, "duration"));
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return Reply.bytes("audio/wav", wav.array());
    }

    /** Deletes by itemId, else by itemType (up to untilItemId), else everything up to untilItemId. */
    private Reply deleteHistory(Call c, User u) {
        int removed = 0;
        for (JsonObject item : selectHistory(c, u, null)) {
            u.history.remove(item);
            removed++;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("deleted", removed);
        return Reply.ok(reply);
    }

    /** Sets isSeen or isPlayed (query flags) on the selected items. */
    private Reply markHistory(Call c, User u, String pathItemId) {
        List<JsonObject> selected = selectHistory(c, u, pathItemId);
        for (String flag : new String[]{"isSeen", "isPlayed"}) {
            String value = c.param(flag);
            if (value != null) selected.forEach(item -> item.addProperty(flag, Boolean.parseBoolean(value)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("updated", selected.size());
        return Reply.ok(reply);
    }

    private List<JsonObject> selectHistory(Call c, User u, String pathItemId) {
        List<String> ids = new ArrayList<>(c.params("itemId"));
        if (pathItemId != null) ids.add(pathItemId);
        List<String> types = c.params("itemType");
        Integer until = number(c.param("untilItemId"));
        if (ids.isEmpty() && types.isEmpty() && until == null) throw new HttpError(400, "itemId, itemType or untilItemId required");
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject item : u.history) {
            String itemId = item.get("itemId").getAsString();
            boolean hit = !ids.isEmpty() ? ids.contains(itemId)
                    : (types.isEmpty() || types.contains(str(item, "itemType"))) && (until == null || Integer.parseInt(itemId) <= until);
            if (hit) selected.add(item);
        }
        return selected;
    }

    private static Integer number(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "not a number: " + value);
        }
    }

    // ---- directory fields ----------------------------------------------------------------------

    /** The user named by an address (name@domain), who must be the authenticated one. */
    private User own(Call c, String address) {
        int at = address.lastIndexOf('@');
        return own(c, new String[]{address.substring(at + 1), address.substring(0, at)});
    }

    /** The server's directory fields with the user's values; a field without "editable": false can be changed. */
    private JsonObject fields(User u) {
        JsonArray list = new JsonArray();
        JsonObject values = state.cards.get(u.address()).getAsJsonObject("fields");
        for (JsonElement e : State.array(state.settings.getAsJsonObject("userconfig").getAsJsonObject("fields"), "field")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String value = values == null ? null : str(values, str(f, "id"));
            f.addProperty("currentValue", value == null ? "" : value);
            // a change takes effect at once, so the value asked for is the one in force
            f.addProperty("requestedValue", value == null ? "" : value);
            if (!f.has("editable")) f.addProperty("editable", true);
            list.add(f);
        }
        JsonObject reply = new JsonObject();
        reply.add("field", list);
        return reply;
    }

    private Reply putFields(Call c, User u) {
        JsonObject card = state.cards.get(u.address());
        if (!card.has("fields")) card.add("fields", new JsonObject());
        JsonObject known = new JsonObject();
        fields(u).getAsJsonArray("field").forEach(f -> known.add(str(f.getAsJsonObject(), "id"), f));
        for (JsonElement e : State.array(c.json(), "field")) {
            String id = str(e.getAsJsonObject(), "id");
            if (!known.has(id)) throw HttpError.field("fields.unknown", "unknown field " + id);
            if (!known.getAsJsonObject(id).get("editable").getAsBoolean()) throw new HttpError(403, "field " + id + " is not editable");
            card.getAsJsonObject("fields").addProperty(id, str(e.getAsJsonObject(), "requestedValue"));
        }
        return Reply.ok(fields(u));
    }

    // ---- call queues (ACD) --------------------------------------------------------------------

    private JsonObject queue(String id) {
        for (JsonObject q : state.queues) {
            if (str(q, "id").equals(id)) return q;
        }
        throw new HttpError(404, "no queue " + id);
    }

    /** The queues where the user is an agent or a supervisor; ignoreAgents=true leaves out the agents. */
    private Reply listQueues(Call c, User u) {
        JsonArray groups = new JsonArray();
        for (JsonObject q : state.queues) {
            if (q.getAsJsonObject("agents").has(u.address()) || State.array(q, "supervisors").contains(new JsonPrimitive(u.address()))) {
                groups.add(queueView(c, u, q));
            }
        }
        JsonObject list = new JsonObject();
        list.add("groups", groups);
        JsonObject reply = new JsonObject();
        reply.add("acdAttendantGroups", list);
        return Reply.ok(reply);
    }

    /** A queue as the user sees it: own roles and login, statistics counted from the agents' state. */
    private JsonObject queueView(Call c, User u, JsonObject q) {
        JsonObject agents = q.getAsJsonObject("agents");
        boolean supervisor = State.array(q, "supervisors").contains(new JsonPrimitive(u.address()));
        JsonObject g = new JsonObject();
        g.addProperty("id", q.get("id").getAsInt());
        g.addProperty("name", str(q, "name"));
        g.addProperty("type", str(q, "type"));
        g.addProperty("domain", str(q, "domain"));
        g.addProperty("isLoggedIn", agents.has(u.address()) && agents.get(u.address()).getAsBoolean());
        g.addProperty("isNightMode", q.get("isNightMode").getAsBoolean());
        JsonArray roles = new JsonArray();
        for (String role : new String[]{"agent", "supervisor"}) {
            if (role.equals("agent") ? agents.has(u.address()) : supervisor) {
                JsonObject r = new JsonObject();
                r.addProperty("type", role);
                roles.add(r);
            }
        }
        g.add("roles", roles);
        int loggedIn = 0;
        int free = 0;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> a : agents.entrySet()) {
            boolean in = a.getValue().getAsBoolean();
            User agent = state.users.get(a.getKey());
            boolean busy = agent != null && agent.calls.stream().anyMatch(x -> "ACTIVE".equals(str(x, "status")));
            if (in) loggedIn++;
            if (in && !busy) free++;
            JsonObject card = state.cards.get(a.getKey());
            JsonObject dto = new JsonObject();
            dto.addProperty("id", a.getKey());
            dto.addProperty("firstName", str(card, "firstname"));
            dto.addProperty("lastName", str(card, "lastname"));
            dto.addProperty("isLoggedIn", in);
            list.add(dto);
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("numberOfLoggedInAgents", loggedIn);
        statistic.addProperty("numberOfFreeAgents", free);
        statistic.addProperty("numberOfCallsInQueue", q.get("callsInQueue").getAsInt());
        g.add("statistic", statistic);
        if (!"true".equals(c.param("ignoreAgents")) && (supervisor || agents.has(u.address()))) g.add("agents", list);
        return g;
    }

    /** Logs an agent in or out: agents themselves, or the queue's supervisor for any of its agents. */
    private Reply agentAction(Call c, User u, JsonObject q, String agent) {
        String action = c.required("action");
        JsonObject agents = q.getAsJsonObject("agents");
        String id = agent.contains("@") ? agent : agent + "@" + u.domain;
        if (!agents.has(id)) throw new HttpError(404, agent + " is no agent of queue " + str(q, "id"));
        boolean supervisor = State.array(q, "supervisors").contains(new JsonPrimitive(u.address()));
        if (!id.equals(u.address()) && !supervisor) throw new HttpError(403, "only a supervisor logs in other agents");
        if (!action.equals("login") && !action.equals("logout")) throw new HttpError(400, "unknown action " + action);
        agents.addProperty(id, action.equals("login"));
        return Reply.ok(queueView(c, u, q));
    }

    // ---- activity diversion mappings ----------------------------------------------------------

    /** Replaces the whole list: each known activity at most once, each with a dialable number. */
    private Reply putDiversionMappings(Call c, User u) {
        JsonArray list = State.array(c.json(), "diversion-mapping");
        Set<String> seen = new TreeSet<>();
        for (JsonElement e : list) {
            String activity = str(e.getAsJsonObject(), "activityId");
            String number = str(e.getAsJsonObject(), "phoneNumber");
            if (activity == null || state.activity(activity) == null) throw HttpError.field("activityId", "unknown activity " + activity);
            if (!seen.add(activity)) throw HttpError.field("activityId", "activity " + activity + " mapped twice");
            if (number == null || !number.matches("\\+?[0-9*#]+")) throw HttpError.field("phoneNumber", "not a phone number: " + number);
        }
        state.diversionMappings(u).add("diversion-mapping", list.deepCopy());
        return Reply.ok(state.diversionMappings(u));
    }

    // ---- recordings of ongoing calls (older list) ----------------------------------------------

    /** Each ongoing call that the system records: pause or resume it, save it or undo the save. */
    private Reply listRecordings(User u) {
        JsonArray list = new JsonArray();
        for (JsonObject call : u.calls) {
            if (!flag(call, "externalRecording") || "TERMINATED".equals(str(call, "status"))) continue;
            JsonObject party = call.getAsJsonObject("remoteParty");
            JsonObject r = new JsonObject();
            r.addProperty("id", str(call, "callId"));
            r.addProperty("callId", str(call, "callId"));
            r.addProperty("contactId", str(party, "partyId"));
            r.addProperty("displayName", str(party, "displayName"));
            r.addProperty("number", str(party, "displayNumber"));
            r.addProperty("duration", call.get("duration").getAsInt());
            r.addProperty("recordDuration", call.get("externalRecordingDuration").getAsInt());
            r.addProperty("isPaused", flag(call, "externalRecordingPaused"));
            r.addProperty("isSaved", flag(call, "externalRecordingSaved"));
            r.addProperty("isLocalDevice", false);
            JsonArray actions = new JsonArray();
            actions.add(flag(call, "externalRecordingPaused") ? "RESUME" : "PAUSE");
            actions.add(flag(call, "externalRecordingSaved") ? "DISCARD" : "SAVE");
            r.add("allowedActions", actions);
            list.add(r);
        }
        return Reply.list("callRecordings", list);
    }

    private Reply updateRecording(User u, String id, String action) {
        JsonObject call = u.calls.stream()
                .filter(x -> id.equals(str(x, "callId")) && flag(x, "externalRecording") && !"TERMINATED".equals(str(x, "status")))
                .findFirst().orElseThrow(() -> new HttpError(404, "no recording " + id));
        switch (action) {
            case "PAUSE":
            case "RESUME":
                if (flag(call, "externalRecordingPaused") == action.equals("PAUSE")) throw new HttpError(409, "recording " + id + " is already " + action.toLowerCase(Locale.ROOT) + "d");
                call.addProperty("externalRecordingPaused", action.equals("PAUSE"));
                break;
            case "SAVE":
            case "DISCARD":
                call.addProperty("externalRecordingSaved", action.equals("SAVE"));
                break;
            default:
                throw new HttpError(400, "unknown action " + action);
        }
        state.callsChanged(u);
        return Reply.ok(new JsonObject());
    }

    // ---- queue call log -----------------------------------------------------------------------

    private boolean inQueue(User u, String queueId) {
        JsonObject q = queue(queueId);
        return q.getAsJsonObject("agents").has(u.address()) || State.array(q, "supervisors").contains(new JsonPrimitive(u.address()));
    }

    private static boolean assignedTo(JsonObject item, User u) {
        JsonObject status = item.getAsJsonObject("handledStatus");
        JsonObject agent = status == null ? null : status.getAsJsonObject("agent");
        return agent != null && "INPROGRESS".equals(str(status, "state")) && u.address().equals(str(agent, "userId"));
    }

    /**
     * The calls of the user's queues (or one queue), newest first, with the counts of answered,
     * forwarded and missed calls; itemType, callerNumber, olderThan and limit narrow the list.
     */
    private Reply queueCallLog(Call c, User u, String queueId, boolean assignedOnly) {
        if (queueId != null && !inQueue(u, queueId)) throw new HttpError(403, "not in queue " + queueId);
        List<JsonObject> calls = new ArrayList<>();
        int answered = 0, forwarded = 0, missed = 0, assigned = 0;
        for (JsonObject item : state.queueCalls) {
            String group = str(item, "groupId");
            if (!inQueue(u, group) || (queueId != null && !queueId.equals(group))) continue;
            if (assignedTo(item, u)) assigned++;
            if (assignedOnly && !assignedTo(item, u)) continue;
            switch (str(item, "itemType")) {
                case "ANSWERED": answered++; break;
                case "FORWARDED": forwarded++; break;
                default: missed++;
            }
            String type = c.param("itemType");
            String caller = c.param("callerNumber");
            String olderThan = c.param("olderThan");
            if (type != null && !type.equals(str(item, "itemType"))) continue;
            if (caller != null && !str(item, "callerNumber").contains(caller)) continue;
            if (olderThan != null && item.get("itemId").getAsLong() >= Long.parseLong(olderThan)) continue;
            calls.add(item);
        }
        calls.sort(Comparator.comparing((JsonObject x) -> str(x, "startTime")).reversed());
        String limit = c.param("limit");
        JsonArray items = new JsonArray();
        calls.stream().limit(limit == null ? Long.MAX_VALUE : Long.parseLong(limit)).forEach(items::add);
        JsonObject log = new JsonObject();
        log.addProperty("generatedAt", State.UTC.format(Instant.now()));
        log.addProperty("flushCache", false);
        log.addProperty("hintCount", assigned);
        log.addProperty("callCountAnswered", answered);
        log.addProperty("callCountForwarded", forwarded);
        log.addProperty("callCountMissed", missed);
        log.add("callLogItem", items);
        return Reply.ok(log);
    }

    /** Sets a call's handling state (INPROGRESS hands it to the agent the path names) and/or its note. */
    private Reply updateQueueCall(Call c, User u, String domain, String agentName, String itemId) {
        JsonObject item = state.queueCalls.stream().filter(x -> itemId.equals(str(x, "itemId")))
                .findFirst().orElseThrow(() -> new HttpError(404, "no call log item " + itemId));
        if (!u.domain.equals(domain) || !inQueue(u, str(item, "groupId"))) throw new HttpError(403, "not in the call's queue");
        User agent = state.users.get(agentName + "@" + domain);
        JsonObject body = c.json();
        String newState = str(body, "state");
        JsonObject status = item.getAsJsonObject("handledStatus");
        if (newState != null) {
            if (!Set.of("UNHANDLED", "INPROGRESS", "HANDLED").contains(newState)) throw HttpError.field("state", "unknown state " + newState);
            if (agent == null || !queue(str(item, "groupId")).getAsJsonObject("agents").has(agent.address())) {
                throw HttpError.field("agent", agentName + " is no agent of the call's queue");
            }
            status.addProperty("state", newState);
            JsonObject who = new JsonObject();
            who.addProperty("userId", agent.address());
            who.addProperty("name", (agent.get("firstname") + " " + agent.get("lastname")).trim());
            who.addProperty("number", agent.get("phoneNumber"));
            status.add("agent", who);
            status.addProperty("timeStamp", State.UTC.format(Instant.now()));
        }
        if (body.has("note")) {
            status.addProperty("note", str(body, "note"));
            item.addProperty("noteIncluded", str(body, "note") != null && !str(body, "note").isEmpty());
        }
        return Reply.ok(item);
    }

    // ---- external portal links ----------------------------------------------------------------

    private Reply linkIds(User u) {
        JsonObject reply = new JsonObject();
        JsonArray ids = new JsonArray();
        if (state.settings.has("links")) state.settings.getAsJsonObject("links").keySet().forEach(ids::add);
        reply.add("linkIds", ids);
        return Reply.ok(reply);
    }

    /** A portal link for this user: the portal's address with the user named in it. */
    private Reply link(User u, String id) {
        String portal = state.settings.has("links") ? str(state.settings.getAsJsonObject("links"), id) : null;
        if (portal == null) throw new HttpError(404, "unknown link " + id);
        JsonObject reply = new JsonObject();
        reply.addProperty("url", portal + "?user=" + u.address());
        reply.addProperty("linkId", id);
        return Reply.ok(reply);
    }

    // ---- meetings -----------------------------------------------------------------------------

    private Reply listEvents(User u) {
        JsonArray list = new JsonArray();
        u.events.values().forEach(e -> list.add(withRule(e)));
        return Reply.list("event", list);
    }

    private JsonObject event(User u, String id, boolean remove) {
        JsonObject e = remove ? u.events.remove(id) : u.events.get(id);
        if (e == null) throw new HttpError(404, "unknown event " + id);
        return e;
    }

    /** A new meeting gets an id, the user as organizer, a pin code and the dial-in numbers; an edit keeps them. */
    private Reply saveEvent(Call c, User u, String id) {
        JsonObject e = c.json();
        String name = str(e, "name");
        if (name == null || name.isBlank()) throw HttpError.field("event.name.empty", "a meeting needs a name");
        Instant start = instant(str(e, "dateTimeStart"));
        Instant end = instant(str(e, "dateTimeEnd"));
        if (!end.isAfter(start)) throw HttpError.field("event.end.before.start", "the end must come after the start");
        if (id == null) {
            id = state.newId();
            JsonObject organizer = new JsonObject();
            organizer.addProperty("id", u.address());
            organizer.addProperty("firstName", u.get("firstname"));
            organizer.addProperty("lastName", u.get("lastname"));
            e.add("organizer", organizer);
            e.addProperty("pincode", String.format(Locale.ROOT, "%06d", Math.abs((u.address() + id).hashCode()) % 1_000_000));
            e.add("dialInNumbers", state.settings.get("dialInNumbers"));
        } else {
            JsonObject old = event(u, id, false);
            for (String kept : new String[]{"organizer", "pincode", "dialInNumbers"}) e.add(kept, old.get(kept));
        }
        e.addProperty("id", Integer.valueOf(id));
        u.events.put(id, e);
        return Reply.ok(withRule(e));
    }

    /** Joining by phone: the server calls the user's phone and connects it to the meeting's room. */
    private Reply joinEvent(User u, String id) {
        return callback(u, "meeting " + str(event(u, id, false), "pincode"));
    }

    private static Instant instant(String utc) {
        try {
            return Instant.parse(utc);
        } catch (RuntimeException ex) {
            throw HttpError.field("event.invalid.date", "not a UTC time: " + utc);
        }
    }

    /** The meeting with its recurrence written as an RFC 5545 rule (rRule) from its recurrence fields. */
    private static JsonObject withRule(JsonObject e) {
        String type = str(e, "recurringType");
        e.remove("rRule");
        if (type == null || type.equals("NONE")) return e;
        String freq = type.replaceAll("_.*", "");
        StringBuilder rule = new StringBuilder("FREQ=").append(freq);
        if (e.has("interval") && !e.get("interval").isJsonNull()) rule.append(";INTERVAL=").append(e.get("interval").getAsInt());
        List<String> days = new ArrayList<>();
        State.array(e, "daysOfWeek").forEach(d -> days.add(d.getAsString()));
        String position = str(e, "weekPosition");
        String ordinal = position == null || position.equals("NONE") ? "" : position.equals("LAST") ? "-1"
                : String.valueOf(List.of("FIRST", "SECOND", "THIRD", "FOURTH").indexOf(position) + 1);
        if (type.endsWith("RELATIVE")) days.replaceAll(d -> ordinal + d);
        if (freq.equals("YEARLY") && str(e, "monthOfYear") != null) rule.append(";BYMONTH=").append(str(e, "monthOfYear"));
        if (!days.isEmpty() && !freq.equals("DAILY")) {
            rule.append(";BYDAY=").append(String.join(",", days));
        } else if ((freq.equals("MONTHLY") || freq.equals("YEARLY")) && str(e, "dayOfMonth") != null) {
            rule.append(";BYMONTHDAY=").append(str(e, "dayOfMonth"));
        }
        String range = str(e, "recurrenceRangeType");
        if ("NUMBERED".equals(range)) rule.append(";COUNT=").append(str(e, "numberOfOccurrences"));
        if ("END_DATE".equals(range)) rule.append(";UNTIL=").append(str(e, "endDate").replaceAll("[-:]", ""));
        e.addProperty("rRule", rule.toString());
        return e;
    }

    /**
     * The legacy chat's event channel, one long poll: "t" is the user's ticket, "id" the connection
     * (none: a new one, announced by CONNECTED), the body the client's messages. Each request gets
     * its response; a MESSAGE is held for the user its event name addresses. The reply brings what
     * is held for this user, waiting up to a second for something to arrive. A connection that no
     * poll renews within its Expires time is gone (410).
     */
    private Reply eventChannel(Call c) {
        User u = state.userByTicket(c.param("t"));
        if (u == null) throw new HttpError(401, "missing or invalid ticket");
        String id = c.param("id");
        long now = System.currentTimeMillis();
        if (id != null && (!id.equals(u.channelId) || now > u.channelExpiry)) throw new HttpError(410, "connection gone");
        u.channelExpiry = now + 1800_000L;
        // one char per byte, since body lengths count bytes
        StringBuilder out = new StringBuilder();
        if (id == null) {
            u.channelId = java.util.UUID.randomUUID().toString();
            out.append("CONNECTED 0 ").append(u.channelId).append("\r\nExpires: 1800\r\n\r\n");
        }
        String in = new String(c.body().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        int i = 0;
        while (i < in.length()) {
            int eol = in.indexOf("\r\n", i);
            int end = in.indexOf("\r\n\r\n", i);
            if (eol < 0 || end < 0) throw new HttpError(400, "malformed event message");
            String[] first = in.substring(i, eol).split(" ", 3);
            String head = in.substring(eol + 2, end + 2);
            int next = end + 4 + Integer.parseInt(first[1]);
            String msg = in.substring(i, next);
            i = next;
            java.util.regex.Matcher request = java.util.regex.Pattern.compile("(?m)^Request: (\\S+)").matcher(head);
            if (!request.find()) {
                // a response goes back to the sender of the request it answers; acks end here
                java.util.regex.Matcher response = java.util.regex.Pattern.compile("(?m)^Response: (\\S+)").matcher(head);
                User sender = response.find() ? state.requestSenders.remove(response.group(1)) : null;
                if (sender != null) sender.inbox.add(msg);
                continue;
            }
            int code = 200;
            if ("MESSAGE".equals(first[0])) {
                String to = first.length > 2 ? first[2].replaceAll("^<?(sip:)?([^;>]*).*$", "$2") : "";
                User dest = state.users.get(to);
                if (dest == null) {
                    code = 404;
                } else {
                    dest.inbox.add(msg);
                    state.requestSenders.put(request.group(1), u);
                    state.notifyAll();
                }
            }
            out.append(first[0]).append(" 0\r\nResponse: ").append(request.group(1)).append(code == 200 ? " 200 OK" : " 404 Not Found").append("\r\n\r\n");
        }
        long until = System.currentTimeMillis() + 1000;
        while (u.inbox.isEmpty() && out.length() == 0 && System.currentTimeMillis() < until) {
            try {
                state.wait(Math.max(1, until - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (id != null && System.currentTimeMillis() > u.channelExpiry) throw new HttpError(410, "connection gone");
        u.inbox.forEach(out::append);
        u.inbox.clear();
        String body = new String(out.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return Reply.text(200, "application/x-evrizo-data-channel", body);
    }
}
