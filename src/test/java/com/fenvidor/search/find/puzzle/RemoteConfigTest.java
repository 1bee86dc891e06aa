package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 15's rule: at most 2 remote-config fetches a process, the one at init included. */
@RunWith(ProvidersRunner.class)
public class RemoteConfigTest {
    @Test
    public void fetchesAtMostTwiceAProcess() {
        Host.network(false);
        Host.start(); // the first fetch fails
        assertEquals("", FirebaseHelper.getRemoteConfig("inter_ad_interval")); // the second
        Host.idle();
        Host.network(true);
        assertEquals("", FirebaseHelper.getRemoteConfig("inter_ad_interval"));
        Host.idle();
        assertEquals("", FirebaseHelper.getRemoteConfig("inter_ad_interval"));
        assertTrue(Host.log("Cocos").contains("remoteConfigFetch throttled, count=2"));
        assertEquals(0, Host.events("Firebase_Value_Get_Success").size());
    }
}
