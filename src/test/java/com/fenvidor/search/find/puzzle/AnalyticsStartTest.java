package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Jobs 4, 14 and 17 before and at FirebaseHelper.init: what is queued and what is dropped until
 * then.
 */
@RunWith(ProvidersRunner.class)
public class AnalyticsStartTest {
    @Test
    public void attributionWaitsForFirebaseInitWhileOtherEarlyEventsAreDropped() {
        Host.idle(); // App has started Adjust; the install is attributed
        FirebaseHelper.logEvent("level_start", "{\"level\":3}");
        FirebaseHelper.logEvent("game_open");
        FacebookHelper.logEvent("game_open");
        assertTrue(Host.log("FA").isEmpty());
        assertTrue(Host.log("AppEvents").isEmpty());
        assertTrue(Host.log("Cocos").contains("Firebase track event:game_open"));

        Host.start();
        assertEquals(1, Host.events("Channel_Adjust", "source=passive", "trackerName=Organic", "network=Organic").size());
        assertEquals(1, Host.events("Channel_Adjust", "source=active", "trackerName=Organic", "network=Organic").size());
        assertEquals(2, Host.events("Channel_Adjust").size());
        assertEquals(0, Host.events("level_start").size());
    }
}
