/*
 * Checks what the app tells the game across a background-and-foreground cycle, as read from the
 * bridge log. The first start sends no open-ad calls. Stopping sends gameHide. Coming back sends
 * exactly one hot-open and one app-open call. Destroying the activity leaves no interstitial
 * ready.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Job 5: going to the background and back reaches the game; ApplovinHelper follows the activity.
 */
@RunWith(ProvidersRunner.class)
public class ForegroundTest {
    @Test
    public void backgroundAndLaterForegroundReachTheGameButNotTheFirstStart() throws Exception {
        ActivityController<AppActivity> activity = Host.start();
        assertFalse(Host.game().contains("ApplovinHelper.showHotOpenAd()"));
        assertFalse(Host.game().contains("ApplovinHelper.showAppOpenAd()"));

        activity.pause().stop();
        // Advances the main looper by one second, so tasks the stop posted, delayed ones included,
        // run before gameHide is looked for.
        Host.run(Duration.ofSeconds(1));
        assertTrue(Host.game().contains("ApplovinHelper.gameHide()"));

        activity.start().resume();
        Host.idle();
        // Host.game first waits for the game thread to drain, so both counts below read one
        // settled snapshot of the bridge log.
        List<String> game = Host.game();
        assertEquals(1, Host.count(game, "ApplovinHelper.showHotOpenAd()"));
        assertEquals(1, Host.count(game, "ApplovinHelper.showAppOpenAd()"));
        assertTrue(ApplovinHelper.isInterReady());

        activity.pause().stop().destroy();
        assertFalse(ApplovinHelper.isInterReady()); // release() dropped the ads
    }
}
