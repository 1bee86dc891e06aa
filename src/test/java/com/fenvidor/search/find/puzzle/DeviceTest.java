/*
 * Checks the device-facing helpers: NetHelper's country lookups, NativeHelper's network type,
 * availability and language, and Utils for memory, version, installed packages, URLs and parsing.
 * It also covers SPUtils preferences, the review flow and the full-screen group logs. Robolectric
 * shadows set the device state that each call reads, such as the telephony country, the active
 * network info, the memory info and the installed packages.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.cocos.game.AppActivity;
import com.fenvidor.search.find.puzzle.utils.SPUtils;
import com.fenvidor.search.find.puzzle.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.Map;

/** Jobs 20 to 25: country, network, utilities, preferences, review and the full-screen groups. */
@RunWith(ProvidersRunner.class)
public class DeviceTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a connected NetworkInfo with the given type, subtype and names, makes it the active
     * network, and returns what NativeHelper reports for it. The type name is set by reflection
     * because newInstance takes none.
     */
    private static String networkType(int type, String typeName, int subtype, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        info.setSubtype(subtype, subtypeName);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return NativeHelper.getNetworkType();
    }

    @Test
    public void countryComesFromTheNetworkOrTheLocale() {
        Host.start();
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("gb");
        // The network's ISO code comes back upper-cased, and a null code gives an empty string.
        assertEquals("GB", NetHelper.getCountryFromSim());
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(null);
        assertEquals("", NetHelper.getCountryFromSim());

        Locale.setDefault(new Locale("pt", "BR"));
        // The country comes from the default locale; a locale with a language only gives an empty
        // string.
        assertEquals("BR", NetHelper.getCountryFromResource());
        assertEquals("pt", NativeHelper.getLocalLanguage());
        Locale.setDefault(new Locale("pt"));
        assertEquals("", NetHelper.getCountryFromResource());
    }

    @Test
    public void networkTypeFollowsTheTable() {
        int mobile = ConnectivityManager.TYPE_MOBILE;
        // The table works as follows: Wi-Fi and Ethernet are named by type. Mobile subtypes 2, 3
        // and 13 give a generation plus the subtype name, and subtype 20 gives 5G alone. Subtype
        // 18 gives MOBILE_IWLAN when the type name is MOBILE, but UNKNOWN when the type name is
        // empty.
        assertEquals("WIFI", networkType(ConnectivityManager.TYPE_WIFI, "WIFI", 0, ""));
        assertEquals("2G_EDGE", networkType(mobile, "MOBILE", 2, "EDGE"));
        assertEquals("3G_UMTS", networkType(mobile, "MOBILE", 3, "UMTS"));
        assertEquals("4G_LTE", networkType(mobile, "MOBILE", 13, "LTE"));
        assertEquals("5G", networkType(mobile, "MOBILE", 20, ""));
        assertEquals("MOBILE_IWLAN", networkType(mobile, "MOBILE", 18, "IWLAN"));
        assertEquals("UNKNOWN", networkType(mobile, "", 18, "IWLAN"));
        assertEquals("ETHERNET", networkType(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", 0, null));
        assertTrue(NativeHelper.isNetworkAvailable());

        Host.network(false);
        // With the network off, the type is NONE and the network counts as unavailable.
        assertEquals("NONE", NativeHelper.getNetworkType());
        assertFalse(NativeHelper.isNetworkAvailable());
    }

    @Test
    public void utilsAnswerFromTheDevice() {
        AppActivity activity = Host.start().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3000000000L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Total memory comes back in bytes, as a decimal string.
        assertEquals("3000000000", Utils.getAppRam());
        assertEquals(1, Utils.getVersion());
        assertFalse(Utils.getAppVersionType());

        assertTrue(Utils.isAppInstalled(app(), app().getPackageName()));
        // An empty package name counts as not installed, and the call does not throw.
        assertFalse(Utils.isAppInstalled(app(), ""));
        // isInsWordSolitaire checks one fixed package and answers false until a PackageInfo with
        // that name is installed.
        assertFalse(Utils.isInsWordSolitaire());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.wordsolitaire.unscramble.word.card.game";
        shadowOf(app().getPackageManager()).installPackage(game);
        assertTrue(Utils.isInsWordSolitaire());

        // The URL is opened from the activity with ACTION_VIEW and the URL as data.
        Utils.openUrl("https://example.com/help");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/help"), opened.getData());
        // A null URL starts no activity.
        Utils.openUrl(null); // the failure is only logged
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void jsonArgsAndNumbersAreParsedWithoutThrowing() {
        // String2Int gives 0 for any text that isn't a whole number, and for null.
        assertEquals(42, Utils.String2Int("42"));
        assertEquals(0, Utils.String2Int("4x"));
        assertEquals(0, Utils.String2Int(null));

        // Whole values become Long, 3.0 included, and only true fractions stay Double.
        Map<String, Object> args = Utils.formatJsonArgs("{\"whole\":3,\"tenth\":3.5,\"point\":3.0}");
        assertEquals(3L, args.get("whole"));
        assertEquals(3.5, args.get("tenth"));
        assertEquals(3L, args.get("point"));
    }

    @Test
    public void preferencesAreSavedReadByTheDefaultsTypeAndCleared() {
        SPUtils prefs = SPUtils.getInstance(app());
        prefs.save("s", "text");
        prefs.save("b", true);
        prefs.save("l", 5L);
        prefs.save("f", 1.5f);
        prefs.save("i", 7);
        assertEquals("text", prefs.get("s", ""));
        assertEquals(true, prefs.get("b", false));
        assertEquals(5L, (long) prefs.get("l", 0L));
        assertEquals(1.5f, prefs.get("f", 0f), 0);
        assertEquals(7, (int) prefs.get("i", 0));
        // A default of another type than the stored value gives null: 7 was stored as an int, so
        // asking with 0.0 answers null.
        assertNull(prefs.get("i", 0.0));

        // clear removes the key, so the given default comes back.
        prefs.clear("s");
        assertEquals("none", prefs.get("s", "none"));
    }

    @Test
    public void reviewFlowEndsInTheGameAndFullScreenGroupsAreLogged() throws Exception {
        Host.start();
        // The flow runs on the looper and ends with a reviewFinish call into the game script.
        ReviewHelper.requestReviewFlow();
        Host.idle();
        assertTrue(Host.game().contains("ReviewHelper.reviewFinish()"));

        // Each group setter writes a line under the Cocos tag that carries the group number.
        NativeHelper.setFullScreenNewUserGroup(2);
        NativeHelper.setFullScreenOldUserGroup(1);
        assertTrue(Host.log("Cocos").contains("新用户全屏推送分组, group:2"));
        assertTrue(Host.log("Cocos").contains("老用户全屏推送分组, group:1"));
    }
}
