/*
 * Stores the game's id and key and the current user in static fields shared by the whole process,
 * and signs request parameters with that key. setGame must run before makeSignatureV3, which reads
 * gameKey; until then every getter gives null.
 */
package com.caltanix.sdk.utils;

import com.caltanix.sdk.internal.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * What the wider SDK's configuration and sign-in know: the game, its key and the current user.
 * They are not part of this code: the app, or a test, sets them here.
 */
public class ContextUtils {
    private static String gameId;
    private static String gameKey;
    private static UserInfo currentUser;

    public static void setGame(String gameId, String gameKey) {
        ContextUtils.gameId = gameId;
        ContextUtils.gameKey = gameKey;
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static String getGameId() {
        return gameId;
    }

    /**
     * HMAC-SHA256, in hex, of the parameters as key=value pairs sorted by key and joined by "&",
     * keyed with the game's key.
     */
    public static String makeSignatureV3(Map<String, String> parameters) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy orders entries by key, so {b=2, a=1} gives the text a=1&b=2. A null
        // value appears as the word null, and a null key makes the copy throw before the try.
        for (Map.Entry<String, String> parameter : new TreeMap<>(parameters).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(parameter.getKey()).append('=').append(parameter.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(gameKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // A SHA-256 MAC is 32 bytes, so the result is always 64 lowercase hex digits.
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null gameKey fails in getBytes and also ends here, as this IllegalStateException.
            throw new IllegalStateException("cannot sign: " + e.getMessage(), e);
        }
    }
}
