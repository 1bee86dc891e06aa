package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;

import com.fenvidor.search.find.puzzle.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 19: the IP info, fetched from the local replacement of the IP-lookup service. */
@RunWith(ProvidersRunner.class)
public class IpInfoTest {
    private static final String ANSWER = "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"127.0.0.1\"}";

    /** Waits for the fetching thread to log that line, and to finish what follows it. */
    private static void awaitLog(String line) throws InterruptedException {
        for (int wait = 0; wait < 100 && Host.count(Host.log("Cocos"), line) == 0; wait++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
    }

    @Test
    public void fetchedOnceThenCachedAndAFailedFetchChangesNothing() throws Exception {
        SPUtils prefs = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        Process service = IpLookupService.start();
        try {
            Host.start();
            awaitLog("IP:");
        } finally {
            service.destroy();
        }
        assertEquals(ANSWER, NetHelper.getIpInfo());
        assertEquals(ANSWER, prefs.get(NetHelper.KEY_USER_IP_INFO, ""));
        assertEquals(1, Host.events("net_ready").size());

        NetHelper.ipInfoString = ""; // a later launch: the cached answer parses
        NetHelper.getInstance().init();
        Thread.sleep(500);
        assertEquals(1, Host.count(Host.log("Cocos"), "Load IP Info"));
        assertEquals(ANSWER, NetHelper.getIpInfo());

        prefs.clear(NetHelper.KEY_USER_IP_INFO);
        NetHelper.getInstance().init(); // the service is gone
        awaitLog("connect failed");
        assertEquals(1, Host.count(Host.log("Cocos"), "connect failed"));
        assertEquals(ANSWER, NetHelper.getIpInfo());
        assertEquals("", prefs.get(NetHelper.KEY_USER_IP_INFO, ""));
        assertEquals(1, Host.events("net_ready").size());
    }
}
