// Stand-in for the app's company server (not the real server): the token service's JWTs,
// header.payload.signature in base64url, signed with HMAC-SHA256 under a key made at start.
package com.evrizo.mobile.android.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Tokens {
    static final long ACCESS_SECONDS = 3600;
    static final long REFRESH_SECONDS = 8 * 3600;

    private final byte[] key = new byte[32];
    /** Refresh tokens that may still be used; each is used once. */
    private final Set<String> liveRefreshTokens = new HashSet<>();

    Tokens() {
        new SecureRandom().nextBytes(key);
    }

    /** An access and refresh token pair for the identity, as {accessToken, refreshToken}. */
    JsonObject issue(String identity, String federationId, String realm, String client) {
        JsonObject pair = new JsonObject();
        pair.addProperty("accessToken", sign(claims(identity, federationId, realm, client, "access", ACCESS_SECONDS)));
        String refresh = sign(claims(identity, federationId, realm, client, "refresh", REFRESH_SECONDS));
        liveRefreshTokens.add(refresh);
        pair.addProperty("refreshToken", refresh);
        return pair;
    }

    /** The claims of an unused, unexpired refresh token, which is then spent; otherwise null. */
    JsonObject spendRefreshToken(String token) {
        JsonObject claims = verify(token);
        if (claims == null || !"refresh".equals(claims.get("typ").getAsString()) || !liveRefreshTokens.remove(token)) {
            return null;
        }
        return claims;
    }

    /** The claims of a token signed here and not yet expired; otherwise null. */
    JsonObject verify(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = mac(parts[0] + "." + parts[1]);
        byte[] given;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000 ? claims : null;
    }

    private static JsonObject claims(String identity, String federationId, String realm, String client, String typ, long seconds) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = new JsonObject();
        // the app keeps the second ':'-separated part of sub as the chat federation id
        c.addProperty("sub", "f:" + federationId + ":" + identity);
        c.addProperty("identity", identity);
        c.addProperty("realm", realm);
        c.addProperty("azp", client);
        c.addProperty("typ", typ);
        c.addProperty("jti", UUID.randomUUID().toString());
        c.addProperty("iat", now);
        c.addProperty("exp", now + seconds);
        return c;
    }

    private String sign(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64.encodeToString(mac(head + "." + body));
    }

    private byte[] mac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
