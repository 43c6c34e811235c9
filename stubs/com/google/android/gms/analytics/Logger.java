// Stand-in for the analytics service's logger, which is not rebuilt.
package com.google.android.gms.analytics;

public class Logger {
    /**
     * Ignored here; the real logger changes how much the service logs.
     */
    public void setLogLevel(int level) {
    }

    public static class LogLevel {
        public static final int VERBOSE = 0;
    }
}
