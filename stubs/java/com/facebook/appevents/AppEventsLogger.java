package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook app events (the service is unreachable here): each event is written to the
 * log, one line under the tag "AppEvents", as it would be sent.
 */
public final class AppEventsLogger {
    private static final String TAG = "AppEvents";

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "Event: " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "Event: " + eventName + ", parameters " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, "Event: " + eventName + ", valueToSum " + valueToSum + ", parameters " + parameters);
    }
}
