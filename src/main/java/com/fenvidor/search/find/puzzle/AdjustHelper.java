/*
 * Forwards ad revenue and game events to the Adjust SDK, logging each report under the "Cocos"
 * tag. AdMob values arrive in micros and are converted to whole currency units before reporting,
 * while AppLovin MAX revenue is taken as already being US dollars. Events carry a token and, in
 * the parameter variant, one callback key and value. All methods are static and keep no state.
 */
package com.fenvidor.search.find.puzzle;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.ads.AdValue;

public class AdjustHelper {
    public static void trackAdmobRevenue(AdValue adValue) {
        // Micros are millionths of a unit, so 1,500,000 micros becomes 1.5.
        double revenue = adValue.getValueMicros() / 1000000.0;
        // Ignore implausibly large single revenue values; the cap is in US dollars, so amounts in
        // other currencies pass.
        if ("USD".equals(adValue.getCurrencyCode()) && revenue > 2.0) {
            return;
        }
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        adRevenue.setRevenue(revenue, adValue.getCurrencyCode());
        Adjust.trackAdRevenue(adRevenue);
        Log.i("Cocos", "adjust track revenue:" + revenue);
    }

    public static void trackAppLovinMaxRevenue(double revenue) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        // The caller's amount is reported unconverted, with the currency fixed to USD.
        adRevenue.setRevenue(revenue, "USD");
        Adjust.trackAdRevenue(adRevenue);
        Log.i("Cocos", "adjust track revenue:" + revenue);
    }

    public static void trackEvent(String token) {
        AdjustEvent adjustEvent = new AdjustEvent(token);
        Adjust.trackEvent(adjustEvent);
        Log.i("Cocos", "adjust track event:" + token);
    }

    public static void trackEventParams(String token,String key,String value) {
        AdjustEvent adjustEvent = new AdjustEvent(token);
        adjustEvent.addCallbackParameter(key,value);
        Adjust.trackEvent(adjustEvent);
        Log.i("Cocos", "adjust track event:" + token + "key:" + key  + "value:" + value);
    }
}
