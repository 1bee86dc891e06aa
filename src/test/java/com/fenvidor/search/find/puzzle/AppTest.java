/*
 * Checks the start-up through Host.start, which creates App and then AppActivity, and checks App's
 * uncaught-exception filter. Before the class runs, a recording handler is installed as the
 * default, so App finds it as the previous handler and passes to it what it doesn't swallow.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ActivityNotFoundException;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1 and 2: the start and the crash filter, through App and AppActivity as the host creates
 * them.
 */
@RunWith(ProvidersRunner.class)
public class AppTest {
    /**
     * Filled by the previous handler and read only by the crash filter test.
     */
    private static final List<Throwable> passedOn = new ArrayList<>();

    @BeforeClass
    public static void installPreviousHandler() {
        // the handler that App finds when it starts
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
    }

    @Test
    public void startPublishesTheActivityAndStartsEveryHelper() throws Exception {
        // Each assert below checks one helper's first visible step: the remote value read, Adjust
        // and the IP lookup, Admob's init, the first interstitial request, banner A attached,
        // revenue handed to the game and one Facebook impression.
        AppActivity activity = Host.start().get();

        assertSame(activity, AppActivity.sContext);
        assertSame(activity, ReviewHelper.sContext);
        assertEquals(1, Host.events("Firebase_Value_Get").size());
        assertTrue(Host.log("Cocos").contains("init adjust"));
        assertTrue(Host.log("Cocos").contains("Load IP Info"));
        assertEquals(1, Host.events("admob_init_suc").size());
        assertTrue(Host.events("ad_request").get(0).contains("id=YOUR_AD_UNIT_ID_INTERSTITIAL,"));
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertEquals("YOUR_AD_UNIT_ID_BANNER_A", content.getChildAt(0).getTag());
        assertTrue(Host.game().contains("ApplovinHelper.onAdRevenue(0.0012)"));
        assertEquals(1, Host.count(Host.log("AppEvents"), "Event: AdImpression"));
    }

    @Test
    public void crashFilterSwallowsOnlyAPlayStoreActivityNotFound() {
        // By now the default handler is App's filter, which sits over the recording handler.
        Thread.UncaughtExceptionHandler filter = Thread.getDefaultUncaughtExceptionHandler();
        ActivityNotFoundException playStore = new ActivityNotFoundException("No Activity found to handle Intent { pkg=com.android.vending }");
        ActivityNotFoundException browser = new ActivityNotFoundException("No Activity found to handle Intent { pkg=com.android.chrome }");
        IllegalStateException other = new IllegalStateException("com.android.vending");

        filter.uncaughtException(Thread.currentThread(), playStore);
        filter.uncaughtException(Thread.currentThread(), browser);
        filter.uncaughtException(Thread.currentThread(), other);

        // Only the ActivityNotFoundException naming the Play Store package is dropped. The same
        // exception for another package, and another exception type that names the Play Store
        // package, both reach the previous handler in order.
        assertEquals(List.of(browser, other), passedOn);
    }
}
