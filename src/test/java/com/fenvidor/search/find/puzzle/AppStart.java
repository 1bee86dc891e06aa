package com.fenvidor.search.find.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The program's start, as a phone would run it: the host creates App, then AppActivity (create,
 * start, resume), and the main looper runs through a minute of simulated time while everything the
 * app logs is printed. It asserts nothing, so it is no test; run it by name:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(ProvidersRunner.class)
public class AppStart {
    private static Process ipLookup;

    @BeforeClass
    public static void printLogAndStartIpLookup() throws Exception {
        ShadowLog.stream = System.out;
        ipLookup = IpLookupService.start();
    }

    @AfterClass
    public static void stopIpLookup() {
        ipLookup.destroy();
    }

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        for (int second = 0; second < 60; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // real time for the IP lookup's thread and the game thread
            Thread.sleep(20);
        }
    }
}
