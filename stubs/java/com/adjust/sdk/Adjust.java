package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK (its servers are unreachable here). Its attribution server attributes
 * the install on the main thread after initSdk; with no ad click recorded here the attribution is
 * organic. Events and ad revenue are written to the log, one line each, as they would be sent.
 */
public final class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustAttribution attribution;
    private static final List<OnAttributionReadListener> waiting = new ArrayList<>();

    private Adjust() {}

    public static void initSdk(AdjustConfig config) {
        Log.i(TAG, "initSdk app token " + config.appToken + ", environment " + config.environment);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdjustAttribution organic = new AdjustAttribution();
            organic.trackerName = "Organic";
            organic.network = "Organic";
            attribution = organic;
            if (config.onAttributionChangedListener != null) {
                config.onAttributionChangedListener.onAttributionChanged(organic);
            }
            for (OnAttributionReadListener listener : waiting) {
                listener.onAttributionRead(organic);
            }
            waiting.clear();
        });
    }

    /** Answers the attribution once the install is attributed. */
    public static void getAttribution(OnAttributionReadListener listener) {
        if (attribution == null) {
            waiting.add(listener);
        } else {
            AdjustAttribution current = attribution;
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionRead(current));
        }
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "Event tracked: token " + event.eventToken + ", callback parameters " + event.callbackParameters);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "Ad revenue tracked: source " + adRevenue.source + ", revenue " + adRevenue.revenue + " " + adRevenue.currency);
    }
}
