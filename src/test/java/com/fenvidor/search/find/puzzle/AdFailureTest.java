/*
 * Checks how ApplovinHelper recovers when ad loads fail, by turning the network off through Host
 * so that every request fails. Each test starts AppActivity through Host, moves simulated time on
 * with Host.run and counts the "ad_request" events logged for each unit. endSession tears the
 * activity down after each test, so the next test starts a fresh session.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;

import com.cocos.game.AppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** Job 9: retries, the queue's hand-over and timeout, and the segment backoff. */
@RunWith(ProvidersRunner.class)
public class AdFailureTest {
    private ActivityController<AppActivity> activity;

    @After
    public void endSession() {
        activity.pause().stop().destroy();
    }

    /**
     * The count covers the whole test so far, so later asserts compare against running totals
     * rather than against counts for one step.
     */
    private static int requests(String adUnitId) {
        return Host.events("ad_request", "id=" + adUnitId).size();
    }

    @Test
    public void eachFailedUnitIsRetriedSixTimesAndTheQueueMovesOnOnceOrAfterThirtySeconds() {
        Host.network(false);
        activity = Host.start();
        Host.run(Duration.ofMillis(500));
        assertEquals(2, requests("YOUR_AD_UNIT_ID_INTERSTITIAL_A")); // the first try and one retry, 0.5 s later
        assertEquals(2, requests("YOUR_AD_UNIT_ID_INTERSTITIAL_B"));
        Host.run(Duration.ofSeconds(5));
        for (String unit : new String[] {"", "_A", "_B", "_C"}) {
            // The empty suffix is the plain interstitial unit; seven requests for each unit are
            // the first try plus six retries, all within the 5.5 s run so far.
            assertEquals(7, requests("YOUR_AD_UNIT_ID_INTERSTITIAL" + unit));
        }

        // A's queue timeout: B is asked for again after 30 s, not before
        ApplovinHelper.getInstance().paulQueueInterstitialAdTimeOut(1);
        // Time is counted from the timeout call: at 29.9 s B still has its seven requests, and 0.2
        // s more crosses 30 s and brings the eighth.
        Host.run(Duration.ofMillis(29900));
        assertEquals(7, requests("YOUR_AD_UNIT_ID_INTERSTITIAL_B"));
        Host.run(Duration.ofMillis(200));
        assertEquals(8, requests("YOUR_AD_UNIT_ID_INTERSTITIAL_B"));

        // the five-minute requests of A fail again and move on to B and C
        String[] moved = {"INTERSTITIAL_B", "INTERSTITIAL_C", "REWARDED_B", "REWARDED_C"};
        // The counts are taken before the long run, so each unit must gain exactly one request
        // from the refresh.
        int[] before = Arrays.stream(moved).mapToInt(unit -> requests("YOUR_AD_UNIT_ID_" + unit)).toArray();
        // The test has run 0.5 + 5 + 29.9 + 0.2 = 35.6 s so far, and 280 s more reaches 315.6 s,
        // past the five-minute mark.
        Host.run(Duration.ofSeconds(280));
        for (int unit = 0; unit < moved.length; unit++) {
            assertEquals(moved[unit], before[unit] + 1, requests("YOUR_AD_UNIT_ID_" + moved[unit]));
        }
    }

    @Test
    public void aFailedSegmentLoadIsRetriedAfterTwoFourAndEightSeconds() {
        activity = Host.start();
        // The network goes off only after start, so the start-up loads succeed and only the
        // segment load meets failures.
        Host.network(false);
        ApplovinHelper.getInstance().loadInterstitialAdSeg1(1);
        Host.idle();
        // Each pair is {ms to run, expected total}, giving cumulative times of 1.9, 2.1, 5.9, 6.1,
        // 13.9, 14.1 and 74.1 s. Retries therefore come at 2, 6 and 14 s, gaps of 2, 4 and 8 s.
        // The last minute shows that no fourth retry follows.
        long[][] expected = {{1900, 1}, {200, 2}, {3800, 2}, {200, 3}, {7800, 3}, {200, 4}, {60000, 4}};
        for (long[] step : expected) {
            Host.run(Duration.ofMillis(step[0]));
            assertEquals(step[1], requests("YOUR_AD_UNIT_ID_INTERSTITIAL_SEG"));
        }
    }
}
