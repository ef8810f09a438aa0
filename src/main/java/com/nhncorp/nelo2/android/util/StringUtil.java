/*
 * Writes a UUID as text with a separator the caller chooses.
 */
package com.nhncorp.nelo2.android.util;

import java.util.UUID;

public class StringUtil {
    /**
     * The UUID's five hex groups joined with the given separator.
     */
    public static String uuidToString(UUID uuid, String separator) {
        // All four hyphens are replaced, so a one-character separator keeps the length at 36.
        return uuid.toString().replace("-", separator);
    }
}
