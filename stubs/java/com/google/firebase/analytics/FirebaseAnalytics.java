package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (not served whole; its service is unreachable here): logEvent
 * records the event as the SDK's debug log does, one line under the tag "FA" with its name and
 * parameters.
 */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: origin=app,name=" + name + ",params=" + params);
    }
}
