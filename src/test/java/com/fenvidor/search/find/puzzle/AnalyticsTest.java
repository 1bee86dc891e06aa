/*
 * Checks what the analytics helpers pass on once Host.start has run the whole start-up: Firebase
 * events with parameters taken from JSON, remote config values, the FCM token copied to the
 * clipboard, Facebook events, and Adjust events and ad revenue. Each test reads back what the SDKs
 * logged, through Host.events, or through Host.log by log tag.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.google.android.gms.ads.AdValue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * Jobs 14 to 18: Firebase events, remote config, the FCM token, Facebook and Adjust, once the app
 * has started.
 */
@RunWith(ProvidersRunner.class)
public class AnalyticsTest {
    @Test
    public void jsonParametersAreTypedAndOtherValuesDropped() {
        Host.start();
        // Numbers, booleans and strings are kept, with 3.0 logged as 3; the null, array and object
        // values are left out of the event.
        FirebaseHelper.logEvent("level_end", "{\"whole\":3,\"tenth\":3.5,\"point\":3.0,\"won\":true,\"name\":\"forest\","
                + "\"none\":null,\"list\":[1],\"map\":{\"a\":1}}");
        FirebaseHelper.logEvent("game_open");
        List<String> logged = Host.events("level_end", "whole=3", "tenth=3.5", "point=3", "won=true", "name=forest");
        assertEquals(1, logged.size());
        assertFalse(logged.get(0).matches(".*(none|list|map)=.*"));
        // An event logged without JSON goes out with params null.
        assertTrue(Host.log("FA").contains("Logging event: origin=app,name=game_open,params=null"));
    }

    @Test
    public void remoteConfigAnswersTheActiveValueAsADouble() {
        Host.start();
        // The answer is a double written as a string: a configured key gives 3.0 and an unknown
        // key gives 0.0.
        assertEquals("3.0", FirebaseHelper.getRemoteConfig("inter_ad_interval"));
        assertEquals("0.0", FirebaseHelper.getRemoteConfig("no_such_key"));
    }

    @Test
    public void theFcmTokenIsCopiedOnceFetched() {
        ClipboardManager clipboard = (ClipboardManager) Host.start().get().getSystemService(Context.CLIPBOARD_SERVICE);
        FirebaseHelper.copyTextToClipboard();
        // Before any fetch, the clipboard gets a fixed text instead of a token.
        assertEquals("未获取到token", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Once the fetch has run on the looper, the copied text is the token that
        // getMFirebaseToken holds.
        FirebaseHelper.getFCMToken();
        Host.idle();
        FirebaseHelper.copyTextToClipboard();
        String token = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertFalse(token.isEmpty());
        assertEquals(FirebaseHelper.getMFirebaseToken(), token);
    }

    @Test
    public void facebookAndAdjustRecordEventsAndRevenue() {
        Host.start();
        FacebookHelper.logEvent("level_up");
        AdjustHelper.trackEvent("abc123");
        AdjustHelper.trackEventParams("def456", "level", "3");
        AdjustHelper.trackAppLovinMaxRevenue(0.25);
        // AdValue amounts are in micros, so 1500000 becomes 1.5 and 2000001 becomes 2.000001,
        // which is above 2.0 and dropped. The cap looks only at the amount, so 3.0 JPY passes.
        AdjustHelper.trackAdmobRevenue(new AdValue("USD", 1500000));
        AdjustHelper.trackAdmobRevenue(new AdValue("USD", 2000001)); // over 2.0: dropped
        AdjustHelper.trackAdmobRevenue(new AdValue("JPY", 3000000)); // the cap is in dollars

        assertTrue(Host.log("AppEvents").contains("Event: level_up"));
        List<String> adjust = Host.log("Adjust");
        // trackEvent logs empty callback parameters, while trackEventParams adds its one key and
        // value.
        assertTrue(adjust.contains("Event tracked: token abc123, callback parameters {}"));
        assertTrue(adjust.contains("Event tracked: token def456, callback parameters {level=3}"));
        assertTrue(adjust.contains("Ad revenue tracked: source applovin_max_sdk, revenue 0.25 USD"));
        assertTrue(adjust.contains("Ad revenue tracked: source admob_sdk, revenue 1.5 USD"));
        assertEquals(0, Host.count(adjust, "revenue 2.000001"));
        assertTrue(adjust.contains("Ad revenue tracked: source admob_sdk, revenue 3.0 JPY"));
    }
}
