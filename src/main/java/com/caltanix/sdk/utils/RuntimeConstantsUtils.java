/*
 * Holds the backup config endpoint in one static field for the whole process; it reads null until
 * the setter runs.
 */
package com.caltanix.sdk.utils;

/**
 * Runtime settings from the wider SDK's configuration, which is not part of this code: the app, or
 * a test, sets them here.
 */
public class RuntimeConstantsUtils {
    private static String configEndpointBackup;

    public static String getConfigEndpointBackup() {
        return configEndpointBackup;
    }

    public static void setConfigEndpointBackup(String configEndpointBackup) {
        RuntimeConstantsUtils.configEndpointBackup = configEndpointBackup;
    }
}
