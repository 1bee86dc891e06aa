/*
 * Checks ApplovinHelper's start-up schedule and the banner calls made from the game script, by
 * starting AppActivity through Host and reading the logged ad events by their id, format, layer
 * and scene fields. The first test follows a working network, and the second follows one that
 * fails at start and recovers later. The third releases the helper and shows that hideBanner and
 * showBanner bind the activity again. endSession destroys the activity after each test.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.cocos.game.AppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Job 6, ApplovinHelper's ad start-up, and job 11, showBanner / hideBanner from the script. */
@RunWith(ProvidersRunner.class)
public class AdStartTest {
    private ActivityController<AppActivity> activity;

    @After
    public void endSession() {
        activity.pause().stop().destroy();
    }

    @Test
    public void startRequestsInterstitialsAtOnceRewardedAfterTenSecondsAndABannerEveryTwentySeconds() {
        activity = Host.start();
        // The plain unit's request is logged at layer 0 and unit A's load at layer 1001, both
        // under scene 1, the start-up round.
        assertEquals(1, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_INTERSTITIAL", "layer=0", "scene=1").size());
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_A", "layer=1001", "scene=1").size());
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_BANNER_A", "scene=1").size());

        // At 9.9 s no rewarded request has been made; 0.2 s more passes the ten-second mark and
        // both rewarded units load.
        Host.run(Duration.ofMillis(9900));
        assertEquals(0, Host.events("ad_request", "format=Reward").size());
        Host.run(Duration.ofMillis(200));
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_REWARDED", "scene=1").size());
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_REWARDED_A", "scene=1").size());

        // At 20 s the banner round comes again with scene 4, and the content view still holds one
        // child, so the new banner takes the old one's place instead of being added beside it.
        Host.run(Duration.ofSeconds(10));
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_BANNER_A", "scene=4").size());
        FrameLayout content = activity.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void failedUnitsAreAskedForAgainByTheNextBannerRoundAndTheFiveMinuteRefresh() {
        Host.network(false);
        activity = Host.start();
        List<String> failed = Host.events("ad_load_failed", "format=Banner", "scene=1");
        // With no network, all four banner units fail at start, tried in order from A to D.
        assertEquals(4, failed.size());
        String[] order = {"id=YOUR_AD_UNIT_ID_BANNER_A", "id=YOUR_AD_UNIT_ID_BANNER_B", "id=YOUR_AD_UNIT_ID_BANNER_C", "id=YOUR_AD_UNIT_ID_BANNER_D"};
        for (int i = 0; i < order.length; i++) {
            assertTrue(failed.get(i).contains(order[i]));
        }

        Host.run(Duration.ofSeconds(5)); // the retries, all failed
        // The retries are used up within 5 s, so only the banner round at 20 s (5 + 15) can load A
        // once the network is back.
        Host.network(true);
        Host.run(Duration.ofSeconds(15));
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_BANNER_A", "scene=4").size());
        FrameLayout content = activity.get().findViewById(android.R.id.content);
        assertEquals("YOUR_AD_UNIT_ID_BANNER_A", content.getChildAt(0).getTag());

        // The banner round does not reload interstitial A; only the five-minute refresh, reached
        // at 20 + 281 = 301 s, loads it, under scene 4.
        assertEquals(0, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_A").size());
        Host.run(Duration.ofSeconds(281));
        assertEquals(1, Host.events("ad_loaded", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_A", "scene=4").size());
    }

    @Test
    public void showBannerAndHideBannerBindTheActivityAgain() {
        activity = Host.start();
        // Segment group 1, showBandWidthHotAd(2) and four recorded interstitial revenues put the
        // helper where isInterReady goes on to a segment load, as the final count of segment
        // requests shows.
        ApplovinHelper.setAdUserSegGroup(1);
        ApplovinHelper.showBandWidthHotAd(2);
        for (int paid = 0; paid < 4; paid++) {
            ApplovinHelper.getInstance().tryCacheRevenue(ApplovinHelper.userAdType.INTERSTITIAL);
        }
        ApplovinHelper.getInstance().release(); // drops the activity and the ads

        // Right after release there is no activity, so this call requests nothing.
        ApplovinHelper.isInterReady(); // the segment load needs the activity
        // hideBanner binds the activity again, so the following isInterReady makes the first
        // segment request.
        ApplovinHelper.hideBanner();
        ApplovinHelper.isInterReady();
        ApplovinHelper.getInstance().release();
        // After a second release, showBanner binds the activity in the same way and gives the
        // second request, two in all.
        ApplovinHelper.showBanner();
        ApplovinHelper.isInterReady();
        assertEquals(2, Host.events("ad_request", "id=YOUR_AD_UNIT_ID_INTERSTITIAL_SEG").size());
    }
}
