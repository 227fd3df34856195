/*
 * Stand-in for Realtek's RtkConfigure: the logging settings RtkCore starts with.
 */
package com.realsil.sdk.core;

public class RtkConfigure {
    public boolean debugEnabled;
    public boolean printLog;
    public String logTag;

    public static class Builder {
        private final RtkConfigure configure = new RtkConfigure();

        public Builder debugEnabled(boolean enabled) {
            configure.debugEnabled = enabled;
            return this;
        }

        public Builder printLog(boolean printLog) {
            configure.printLog = printLog;
            return this;
        }

        public Builder logTag(String tag) {
            configure.logTag = tag;
            return this;
        }

        public RtkConfigure build() {
            return configure;
        }
    }
}
