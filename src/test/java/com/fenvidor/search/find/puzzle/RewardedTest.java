/*
 * With no network, one load asks for rewarded units A, B and C once each, and each fails; no retry
 * follows within 5 s. Once the network is back and the delayed rewarded start runs, A is ready.
 * Showing and closing it sends the reward, and A is then reloaded.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.List;

/** Job 8: rewarded ads from the script. */
@RunWith(ProvidersRunner.class)
public class RewardedTest {
    @Test
    public void loadMovesFromAToCWithoutRetriesAndShowRewardsOnClose() throws Exception {
        Host.network(false);
        Host.start();
        ApplovinHelper.loadRewardAdPaulA();
        // Five seconds of looper time is enough for the A→B→C chain to run and would expose any
        // retry as a second request.
        Host.run(Duration.ofSeconds(5));
        for (String unit : new String[] {"A", "B", "C"}) {
            assertEquals(1, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_REWARDED_" + unit, "scene=2").size());
            assertEquals(1, Host.events("ad_load_failed", "id=YOUR_AD_UNIT_ID_REWARDED_" + unit).size());
        }
        assertFalse(ApplovinHelper.isRewardReady());

        Host.network(true);
        Host.run(Duration.ofSeconds(5)); // the rewarded start, 10 s after the ads SDK's
        assertTrue(ApplovinHelper.isRewardReady());
        ApplovinHelper.jsShowRewardAd();
        Host.idle();
        assertEquals(1, Host.events("ad_show", "id=YOUR_AD_UNIT_ID_REWARDED_A").size());
        Host.closeAd();
        List<String> game = Host.game();
        // The reward comes after the revenue line and before close, so the game learns of it
        // before the ad closes.
        assertEquals(List.of("ApplovinHelper.onAdsShow()", "ApplovinHelper.onAdRevenue(0.015)",
                "ApplovinHelper.onEarnedReward()", "ApplovinHelper.onAdClose()"), game.subList(game.size() - 4, game.size()));
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_REWARDED_A", "scene=3").size());
        assertEquals(1, Host.count(game, "ApplovinHelper.initRewardComp(1)"));
    }
}
