package com.fenvidor.search.find.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The host's part in the tests: it starts the app as a phone would and reads what the app told the
 * game and the services.
 */
final class Host {
    private Host() {}

    /** The host creates AppActivity (App exists already): create, start, resume. */
    static ActivityController<AppActivity> start() {
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static void network(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** What the game was told so far, once the game thread has run what was posted to it. */
    static List<String> game() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        CocosHelper.runOnGameThread(drained::countDown);
        drained.await(5, TimeUnit.SECONDS);
        return log(CocosJavascriptJavaBridge.TAG);
    }

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The analytics events of that name with these parameters ("key=value"), as the analytics
     * service recorded them.
     */
    static List<String> events(String name, String... params) {
        return log("FA").stream().filter(line -> line.contains(",name=" + name + ",")
                && Arrays.stream(params).allMatch(param -> line.matches(".*[{ ]" + Pattern.quote(param) + "[,}].*")))
                .collect(Collectors.toList());
    }

    /** The user closes the full-screen ad on show. */
    static void closeAd() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    static long count(List<String> lines, String part) {
        return lines.stream().filter(line -> line.contains(part)).count();
    }
}
