// Stand-in for the analytics service's tracker, which is not rebuilt: send() writes the screen
// name and the hit to android.util.Log and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", screenName + " " + hit);
    }

    /**
     * Ignored here; the real call turns advertising id collection on or off.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
