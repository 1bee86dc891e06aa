/*
 * Drives interstitials through ApplovinHelper's static calls and checks two things: the analytics
 * events that Host.events reads back from the "FA" log, and the bridge lines the game received.
 * The cases cover the unit chosen for each show, the prepare-info report, and the segment unit,
 * which comes into play once enough paid interstitials are counted.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 7: interstitials from the script. */
@RunWith(ProvidersRunner.class)
public class InterstitialTest {
    /**
     * Each test assigns this field so that endSession can destroy the activity; a test that never
     * calls Host.start would make endSession throw a NullPointerException.
     */
    private ActivityController<AppActivity> activity;

    @After
    public void endSession() {
        activity.pause().stop().destroy();
    }

    @Test
    public void showTakesAFirstThenThePrimaryAndReloadsTheShownUnit() throws Exception {
        activity = Host.start();
        assertTrue(ApplovinHelper.isInterReady());
        // With the network cut, the reload requested on show (the scene=3 request below) cannot
        // fill, which is why nothing is ready at the end.
        Host.network(false);

        ApplovinHelper.showInterstitialedAd();
        Host.idle();
        assertEquals(1, Host.events("ad_show", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_A").size());
        assertEquals(1, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_A", "scene=3").size());
        Host.closeAd();
        List<String> game = Host.game();
        // The last three bridge lines fix the order: show, then the paid value 0.0085, then close.
        assertEquals(List.of("ApplovinHelper.onAdsShow()", "ApplovinHelper.onAdRevenue(0.0085)", "ApplovinHelper.onAdClose()"),
                game.subList(game.size() - 3, game.size()));

        ApplovinHelper.loadInterstitialedAd();
        ApplovinHelper.showInterstitialedAd();
        Host.idle();
        // Host.events wants the value to be followed by "," or "}", so
        // "id=YOUR_AD_UNIT_ID_INTERSTITIAL" does not also count the _A or _SEG units.
        assertEquals(1, Host.events("ad_show", "id=YOUR_AD_UNIT_ID_INTERSTITIAL").size());
        assertEquals(1, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_INTERSTITIAL", "scene=3").size());
        Host.closeAd();
        assertFalse(ApplovinHelper.isInterReady());
    }

    @Test
    public void reportInterPrepareInfoLogsTheTimeAndTheNetworkState() {
        activity = Host.start();
        ApplovinHelper.reportInterPrepareInfo();
        assertEquals(1, Host.events("Ad_data_startLoad_to_prepare", "type=inter").size());
        // The state must be the same value that NativeHelper.getNetworkType reports when the test
        // runs.
        assertEquals(1, Host.events("Ad_data_prepare_netState", "type=inter", "state=" + NativeHelper.getNetworkType()).size());
    }

    @Test
    public void notReadyLoadsTheSegmentUnitOnceFourPaidInterstitialsAreCounted() {
        Host.network(false);
        activity = Host.start();
        ApplovinHelper.setAdUserSegGroup(1);
        for (int paid = 0; paid < 3; paid++) {
            ApplovinHelper.getInstance().tryCacheRevenue(ApplovinHelper.userAdType.INTERSTITIAL);
        }
        // Three paid interstitials are not enough; no segment request has been made yet.
        assertFalse(ApplovinHelper.isInterReady());
        assertEquals(0, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_SEG").size());

        ApplovinHelper.getInstance().tryCacheRevenue(ApplovinHelper.userAdType.INTERSTITIAL);
        Host.network(true);
        // With four counted, this not-ready answer is what issues the segment unit's request
        // (layer=1004, scene=2); the answer arrives only when the looper is idled below.
        assertFalse(ApplovinHelper.isInterReady());
        assertEquals(1, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_SEG", "layer=1004", "scene=2").size());
        Host.idle();
        Host.network(false); // its reload on show fails
        ApplovinHelper.showInterstitialedAd();
        Host.idle();
        assertEquals(1, Host.events("ad_show", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_SEG").size());
        Host.closeAd();

        Host.network(true);
        ApplovinHelper.setAdUserSegGroup(2); // the segment preloader, started once
        ApplovinHelper.isInterReady();
        Host.idle();
        ApplovinHelper.isInterReady();
        // Three requests: the first one, the failed reload on show, and one from the group-2
        // preloader, which is started only once despite the two isInterReady calls.
        assertEquals(3, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_SEG").size());
        ApplovinHelper.showInterstitialedAd();
        Host.idle();
        assertEquals(2, Host.events("ad_show", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_SEG").size());
    }
}
