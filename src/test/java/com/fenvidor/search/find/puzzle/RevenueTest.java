/*
 * Follows one paid interstitial to each place it is reported (analytics, Facebook app events,
 * Adjust and the game). It also checks that the per-type paid counters move only while a user
 * segment is set, and that cached user data is returned until it is replaced.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 10, where each paid event goes and the paid counters, and job 12, the cached user data. */
@RunWith(ProvidersRunner.class)
public class RevenueTest {
    /**
     * Assigned by every test; endSession destroys it, and it would throw if a test left it null.
     */
    private ActivityController<AppActivity> activity;

    @After
    public void endSession() {
        activity.pause().stop().destroy();
    }

    @Test
    public void aPaidEventReachesAnalyticsFacebookAdjustAndTheGame() throws Exception {
        activity = Host.start();
        // No load call is made: this shows the interstitial loaded at start, whose paid value of
        // 0.0085 USD every assertion below expects.
        ApplovinHelper.showInterstitialedAd();
        Host.idle();

        assertEquals(1, Host.events("ad_impression_revenue", "format=InterstitialAd", "value=0.0085", "currency=USD").size());
        // Each parameter must match a whole "key=value" inside the event line, so several checks
        // on one event can be split across calls.
        assertEquals(1, Host.events("ad_impression_revenue", "adUnit=YOUR_AD_UNIT_ID_INTERSTITIAL_A", "layer=1001").size());
        assertEquals(1, Host.events("Ad_New", "format=InterstitialAd", "value=0.0085").size());
        assertEquals(1, Host.events("ad_impression_revenue_new", "format_new=Interstitial_new", "value_new=0.0085").size());
        assertEquals(1, Host.events("ad_show", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_A", "value=0.0085").size());
        assertEquals(1, Host.count(Host.log("AppEvents"), "Event: AdImpression, valueToSum 0.0085"));
        assertEquals(1, Host.count(Host.log("AppEvents"), "Event: Ad_New"));
        assertTrue(Host.log("Adjust").contains("Ad revenue tracked: source admob_sdk, revenue 0.0085 USD"));
        assertTrue(Host.game().contains("ApplovinHelper.onAdRevenue(0.0085)"));
    }

    @Test
    public void paidCountersCountToFiveOnlyWhileASegmentIsSet() {
        ApplovinHelper.setAdUserSegGroup(0);
        // With segment group 0 the first banner's paid event is not counted, hence 0.
        activity = Host.start(); // the first banner is paid
        assertEquals(0, ApplovinHelper.getInstance().getCachedCount(ApplovinHelper.userAdType.BANNER));

        ApplovinHelper.setAdUserSegGroup(1);
        // Each banner round takes 20 s, so 120 s of looper time gives six paid banners; the
        // counter stops at 5.
        Host.run(Duration.ofSeconds(20 * 6)); // six more banner rounds, each paid
        assertEquals(5, ApplovinHelper.getInstance().getCachedCount(ApplovinHelper.userAdType.BANNER));
        // Only banners were paid, so the interstitial counter stays at 0.
        assertEquals(0, ApplovinHelper.getInstance().getCachedCount(ApplovinHelper.userAdType.INTERSTITIAL));
    }

    @Test
    public void userDataIsCachedUntilReplaced() {
        activity = Host.start();
        assertNull(ApplovinHelper.getCachedUserData());
        ApplovinHelper.getInstance().cacheUserData("{\"level\":12}");
        assertEquals("{\"level\":12}", ApplovinHelper.getCachedUserData());
        // Passing null clears the cache rather than keeping the old value.
        ApplovinHelper.getInstance().cacheUserData(null);
        assertNull(ApplovinHelper.getCachedUserData());
    }
}
