/*
 * Lazily created singleton wrapping a Facebook AppEventsLogger. Every logging method first tries
 * to create the logger, which only happens when A.F() returns true, and returns silently while it
 * is still null, so calls made earlier are lost rather than queued. It logs plain named events, ad
 * impressions that carry a revenue value, and Ad_New events without a value.
 */
package com.fenvidor.search.find.puzzle;

import android.os.Bundle;
import android.util.Log;

import com.facebook.A;
import com.facebook.appevents.AppEventsLogger;

public class FacebookHelper {
    private AppEventsLogger mLogger;
    private static final String AdImpression = "AdImpression";

    private static final String Ad_New = "Ad_New";

    /**
     * Holder-class idiom: the helper is built on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class FacebookHelperFactory {
        private static final FacebookHelper helper = new FacebookHelper();
    }

    public static FacebookHelper getInstance() {
        return FacebookHelperFactory.helper;
    }

    private void initLogger() {
        // When A.F() is false, mLogger stays null and creation is retried on the next logging
        // call.
        if(A.F()) {
            mLogger = AppEventsLogger.newLogger(App.sInstance);
        }
    }

    public void init() {
        A.V(true);
    }

    public static void logEvent(String eventName) {
        if (getInstance().mLogger == null) {
            getInstance().initLogger();
        }

        if (getInstance().mLogger == null) {
            return;
        }

        getInstance().mLogger.logEvent(eventName);
        Log.i(App.TAG, "Facebook track event:"+eventName);
    }

    public void facebookLogApplovinRevenue(double revenue, String format) {
        if (getInstance().mLogger == null) {
            getInstance().initLogger();
        }

        if (getInstance().mLogger == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putDouble("fb_mobile_add_to_cart", revenue);
        params.putString("fb_currency", "USD");
        params.putString("format", format);
        // Revenue is passed both as the event's value to sum and inside the bundle, with the
        // currency fixed to USD.
        getInstance().mLogger.logEvent(AdImpression, revenue, params);
        Log.i(App.TAG, "Facebook track event, format: "+format+"params: " + params);
    }

    public void logApplovinRevenue(String format) {
        if (getInstance().mLogger == null) {
            getInstance().initLogger();
        }

        if (getInstance().mLogger == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");
        params.putString("format", format);
        getInstance().mLogger.logEvent(Ad_New, params);
        Log.i(App.TAG, "Facebook track event, format: "+format+"params: " + params);
    }
}
