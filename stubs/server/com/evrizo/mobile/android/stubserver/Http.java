// Stand-in for the app's company server (not the real server): the request and reply plumbing
// on top of the JDK's com.sun.net.httpserver.
package com.evrizo.mobile.android.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Http() {
    }

    /** One request: method, decoded path segments, query parameters, headers and body. */
    static final class Call {
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        private final HttpExchange exchange;
        private String body;
        private byte[] raw;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) segments.add(decode(s));
            }
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
                }
            }
        }

        /**
         * The path segments that stand where the pattern has "*", or null when the method or path
         * differs. Empty segments (a trailing slash) are ignored.
         */
        String[] match(String method, String pattern) {
            if (!this.method.equals(method)) return null;
            String[] parts = pattern.split("/");
            if (parts.length != segments.size()) return null;
            List<String> caught = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) {
                    caught.add(segments.get(i));
                } else if (!parts[i].equals(segments.get(i))) {
                    return null;
                }
            }
            return caught.toArray(new String[0]);
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            return query.getOrDefault(name, Collections.emptyList());
        }

        /** The named parameter; a missing or empty one is a bad request. */
        String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) throw new HttpError(400, "missing parameter " + name);
            return value;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String body() {
            if (body == null) {
                body = new String(bytes(), StandardCharsets.UTF_8);
            }
            return body;
        }

        /** The body as it came, for binary content. */
        byte[] bytes() {
            if (raw == null) {
                try {
                    raw = exchange.getRequestBody().readAllBytes();
                } catch (IOException e) {
                    throw new HttpError(400, "unreadable body");
                }
            }
            return raw;
        }

        /** The body as a JSON object; an empty body is an empty object. */
        JsonObject json() {
            if (body().isBlank()) return new JsonObject();
            try {
                return JsonParser.parseString(body()).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "body is not a JSON object");
            }
        }

        private static String decode(String s) {
            // URLDecoder alone turns '+' into a space, as HTML form encoding does, but escaping it
            // to %2B first keeps it literal, so the query "n=+49 1" (with its space sent as %20)
            // gives "+49 1" where a form decoder would give " 49 1".
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
        }

        static Reply ok(JsonElement body) {
            return json(200, body);
        }

        static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType, body);
        }

        static Reply list(String key, JsonArray items) {
            JsonObject o = new JsonObject();
            o.add(key, items);
            return ok(o);
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Ends a request with an error status and a JSON body. */
    static final class HttpError extends RuntimeException {
        final int status;
        final JsonObject body;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty("error", message);
        }

        /** A 400 whose body names the field error as {"fields":[{"code","message"}]}. */
        static HttpError field(String code, String message) {
            HttpError e = new HttpError(400, message);
            JsonObject field = new JsonObject();
            field.addProperty("code", code);
            field.addProperty("message", message);
            JsonArray fields = new JsonArray();
            fields.add(field);
            e.body.add("fields", fields);
            return e;
        }
    }
}
