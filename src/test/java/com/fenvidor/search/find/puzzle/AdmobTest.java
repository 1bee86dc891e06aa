/*
 * Drives AdmobHelper through one session: a rewarded show with nothing loaded, loading by the
 * check loop, banner placement, showing and closing both full-screen ads, and expiry after an
 * hour. It reads the calls made into the game through Host.game and the logged events. Since the
 * ads live once per process, every step depends on the state the earlier ones left. The German
 * default locale shows that revenue still reaches the game with a decimal point.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * Job 13: AdmobHelper, from its init and check loop to the one-hour validity. Its ads live once per
 * process. Its clock (System.currentTimeMillis) follows the host's simulated time.
 */
@RunWith(ProvidersRunner.class)
@Config(instrumentedPackages = "com.fenvidor.search.find.puzzle")
public class AdmobTest {
    /**
     * Returns the last count calls into the game script, oldest first; count must not exceed the
     * number of calls recorded so far.
     */
    private static List<String> lastGameCalls(int count) throws InterruptedException {
        List<String> game = Host.game();
        return game.subList(game.size() - count, game.size());
    }

    @Test
    public void adsLoadShowAndExpireAfterAnHour() throws Exception {
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        Host.network(false);
        FrameLayout content = Host.start().get().findViewById(android.R.id.content);
        AdmobHelper.showRewardAd();
        Host.idle();
        // With no network nothing is loaded, so the show is answered with "false" at once.
        assertEquals(List.of("AdmobHelper.onRewardShowResult(\"false\")"), lastGameCalls(1));

        Host.network(true);
        // Twenty seconds cover at least one round of the check loop, which loads both ads once.
        Host.run(Duration.ofSeconds(20)); // the check loop loads what is missing
        assertEquals(1, Host.events("game_interstitial_ad_load_suc").size());
        assertEquals(1, Host.events("game_reward_ad_load_suc").size());
        assertTrue(AdmobHelper.isRewardReady());

        AdmobHelper.showBanner();
        // A second showBanner adds no second view: the content holds the Admob banner at the
        // bottom plus ApplovinHelper's banner, two children in all.
        AdmobHelper.showBanner();
        Host.idle();
        View banner = content.findViewWithTag("YOUR_ADMOB_BANNER_ID");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(2, content.getChildCount()); // beside ApplovinHelper's banner

        AdmobHelper.showInterstitialAd();
        Host.idle();
        // With the network off, the reloads started on close fail, so the shown ad stays spent.
        Host.network(false); // the reloads on close fail
        Host.closeAd();
        // Revenue reaches the game with six decimals and a point, although the default locale
        // writes a comma.
        assertEquals(List.of("AdmobHelper.onAdsShow()", "AdmobHelper.onAdRevenue(0.008500)", "AdmobHelper.onAdClose()"), lastGameCalls(3));

        AdmobHelper.showRewardAd();
        Host.idle();
        Host.closeAd();
        assertEquals(List.of("AdmobHelper.onRewardShowResult(\"true\")", "AdmobHelper.onAdsShow()",
                "AdmobHelper.onAdRevenue(0.015000)", "AdmobHelper.onEarnedReward()", "AdmobHelper.onAdClose()"), lastGameCalls(5));
        assertEquals(1, Host.events("ad_impression_revenue", "format=RewardedAd", "value=0.015").size());
        AdmobHelper.showRewardAd(); // a shown ad is spent
        Host.idle();
        assertEquals(List.of("AdmobHelper.onRewardShowResult(\"false\")"), lastGameCalls(1));

        Host.network(true);
        Host.run(Duration.ofSeconds(20)); // the check loop loads both again
        assertEquals(2, Host.events("game_interstitial_ad_load_suc").size());
        assertEquals(2, Host.events("game_reward_ad_load_suc").size());
        Host.network(false);
        // With the network off, the check loop cannot replace the ad, so the assertion sees the
        // same ad. It still counts as loaded at 59 minutes, and two minutes more take it past one
        // hour.
        Host.run(Duration.ofMinutes(59));
        assertTrue(AdmobHelper.isRewardedAdLoaded());
        Host.run(Duration.ofMinutes(2));
        assertFalse(AdmobHelper.isRewardedAdLoaded());
        AdmobHelper.showRewardAd();
        Host.idle();
        assertEquals(List.of("AdmobHelper.onRewardShowResult(\"false\")"), lastGameCalls(1));

        Host.network(true);
        // A direct load works apart from the check loop and makes the ad ready again.
        AdmobHelper.loadRewardAd();
        Host.idle();
        assertTrue(AdmobHelper.isRewardReady());
    }
}
