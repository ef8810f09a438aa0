/*
 * Gives a locale's language code and a fresh random UUID as a 36-character string.
 */
package com.caltanix.sdk.utils;

import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    public static String getLanguage(Locale locale) {
        return locale.getLanguage();
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }
}
