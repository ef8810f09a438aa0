/*
 * Builds a log line field by field and prints it with a module prefix, at a priority picked from
 * its level. A CGLogUtil holds the module and tag. Its setBuilder or setTerminalBuilder gives a
 * fresh Builder, and each call on that Builder appends a name=value pair to its one CGLog.
 * logToTerminal then prints that log.
 */
package com.caltanix.sdk.utils;

import android.util.Log;

/**
 * Structured logs of a module: built with CGLogUtil's builders, written to the terminal.
 */
public class LogUtils {
    public static class CGLog {
        public enum LogLevel {
            d, e, m
        }

        public enum LogType {
            rum
        }

        /**
         * Holds the fields in call order, each followed by a space; the level is kept apart and
         * never printed.
         */
        final StringBuilder text = new StringBuilder();
        /**
         * Debug unless the builder sets another level.
         */
        LogLevel logLevel = LogLevel.d;

        public static class Builder {
            private final CGLog log = new CGLog();

            /**
             * Appends name=value and a space. For example, methodName("init") then logs("ok")
             * gives method=init logs=ok, with a trailing space that logToTerminal trims. A null
             * value prints as null.
             */
            private Builder field(String name, Object value) {
                log.text.append(name).append('=').append(value).append(' ');
                return this;
            }

            public Builder logLevel(LogLevel logLevel) {
                log.logLevel = logLevel;
                return this;
            }

            public Builder logType(LogType logType) {
                return field("type", logType);
            }

            public Builder methodName(String methodName) {
                return field("method", methodName);
            }

            public Builder eTag(String eTag) {
                return field("etag", eTag);
            }

            public Builder eventParams(String eventParams) {
                return field("params", eventParams);
            }

            public Builder currentState(String currentState) {
                return field("state", currentState);
            }

            public Builder logs(String logs) {
                return field("logs", logs);
            }

            /**
             * Returns the builder's one log, not a copy, so calls on the builder after build still
             * change it.
             */
            public CGLog build() {
                return log;
            }
        }
    }

    public static class CGLogUtil {
        private final String module;
        private final String tag;

        public CGLogUtil(String module, String tag) {
            this.module = module;
            this.tag = tag;
        }

        public CGLog.Builder setBuilder() {
            return new CGLog.Builder();
        }

        public CGLog.Builder setTerminalBuilder() {
            return setBuilder();
        }

        /**
         * d is debug, e error, m a monitoring note (info).
         */
        public void logToTerminal(CGLog log) {
            int priority = log.logLevel == CGLog.LogLevel.e ? Log.ERROR : log.logLevel == CGLog.LogLevel.m ? Log.INFO : Log.DEBUG;
            // The line reads [module] followed by the fields, e.g. [pay] method=init logs=ok.
            Log.println(priority, tag, "[" + module + "] " + log.text.toString().trim());
        }
    }
}
