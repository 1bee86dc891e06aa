/*
 * Runs Google Mobile Ads banners, interstitials and rewarded ads from one shared instance, and
 * reports loads, failures and paid events to analytics helpers and to the Cocos game script. Once
 * the SDK starts, banner rounds try four units in turn every 20 seconds, interstitials load from a
 * primary unit and from an A, B, C queue, and rewarded loads begin 10 seconds later. Loaded
 * full-screen ads wait in maps keyed by unit id until a show call removes one and requests a
 * replacement. handleAdLoaded and handleAdFailed cancel 30-second timeouts and count failures to
 * schedule retries.
 */
package com.fenvidor.search.find.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.fenvidor.search.find.puzzle.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DefaultLifecycleObserver so that onStart can notify the script when the app returns
 * to the foreground and onDestroy can call release. The single instance comes from getInstance,
 * and the static methods below hand each script call to it.
 */
public class ApplovinHelper implements DefaultLifecycleObserver {

    /**
     * Main-looper handler that postToUi falls back to when no Activity is known, so tasks still
     * reach the UI thread before an Activity exists.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Activity passed to every show call and used for runOnUiThread. init seeds it from
     * AppActivity.sContext, ensureActivity refills it while it is null, and release clears it.
     */
    private Activity mActivity;
    /**
     * Static context from init, read by the preference methods and as the last fallback in
     * getSafeContext. release leaves it set, so stored counters and user data stay readable
     * afterwards; before init, every preference read returns 0 or null.
     */
    private static Context mContext;
    /**
     * Static flag that turns the first onStart of the process into a no-op, so only later returns
     * to the foreground evaluate showAppOpenAd in the script.
     */
    private static boolean mFirstOpen = true;

    /**
     * Value set from script through showBandWidthHotAd.
     */
    private static int bandWidthShowHotAd;
    /**
     * Segment group set from script through setAdUserSegGroup. At the default of 0,
     * tryCacheRevenue counts nothing; in cocosLoadInsAdSeg, group 1 requests the segment
     * interstitial on demand and group 2 starts its preloader.
     */
    private static int adUserSeg;

    // банерная реклама
    private static final String BannerIdSeg = "YOUR_AD_UNIT_ID_BANNER_SEG";
    /**
     * Banner units tried in array order within each round: requestBannerNextAd reads
     * bannerCurrentIndex, and a failed load moves on to the next entry. handleAdLoaded,
     * handleAdFailed and handleAdRevenue build their reports by comparing adId with string
     * literals equal to these entries, so an entry changed here without those literals logs an
     * empty object.
     */
    private final String[] BannerAdUnitIds = {
            "YOUR_AD_UNIT_ID_BANNER_A",
            "YOUR_AD_UNIT_ID_BANNER_B",
            "YOUR_AD_UNIT_ID_BANNER_C",
            "YOUR_AD_UNIT_ID_BANNER_D"
    };

//    本地缓存键名
    private static final String PREF_FILE_NAME = "user_data_prefs";
    /**
     * Preference key for the string kept by cacheUserData and returned by getCachedUserData,
     * stored in the same file as the ad counters.
     */
    private static final String KEY_USER_DATA  = "user_data";
    /**
     * Each per-format counter key is this prefix plus the enum name, for example
     * ad_count_INTERSTITIAL, so renaming a userAdType constant makes that counter read 0 again.
     */
    private static final String KEY_AD_COUNT_PREFIX = "ad_count_";

    // 封装方法：按类型获取广告计数
    public int getCachedCount(userAdType adType) {
        // Returns the stored paid-event count for the format, clamped to 0 through 5, or 0 before
        // init or when the read throws.
        return readAdCountFromPrefs(adType);
    }

    /**
     * Upper bound applied by both readAdCountFromPrefs and persistAdCountExact, so a counter stays
     * within 0 to 5 however many paid events arrive.
     */
    private static final int MAX_CACHE_COUNT_PER_TYPE = 5; // 改比例时可调

    // 持久化：按类型存“整数”计数（封顶 5）
    private String getAdCountKey(userAdType adType) {
        // A null type maps to ad_count_UNKNOWN; persistAdCountExact returns early for null, so
        // that key is read as 0 and is never written by this class.
        return KEY_AD_COUNT_PREFIX + (adType == null ? "UNKNOWN" : adType.name());
    }

    /**
     * Reads one counter from the user_data_prefs file; the default of 0 covers a key that was
     * never written.
     */
    private int readAdCountFromPrefs(userAdType adType) {
        Context ctx = mContext;
        if (ctx == null) return 0;
        try {
            SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            int cur = sp.getInt(getAdCountKey(adType), 0);
            // Clamps whatever is stored into range: a stored 9 reads as 5 and a stored -1 reads as
            // 0.
            if (cur < 0) cur = 0;
            if (cur > MAX_CACHE_COUNT_PER_TYPE) cur = MAX_CACHE_COUNT_PER_TYPE;
            return cur;
        } catch (Throwable ignore) {
            return 0;
        }
    }

    /**
     * Writes a clamped value (7 becomes 5) through apply. apply updates the in-memory preferences
     * before returning and saves to disk later, so a read straight after it sees the new value. A
     * missing context or type writes nothing.
     */
    private void persistAdCountExact(userAdType adType, int value) {
        Context ctx = mContext;
        if (ctx == null || adType == null) return;
        if (value < 0) value = 0;
        if (value > MAX_CACHE_COUNT_PER_TYPE) value = MAX_CACHE_COUNT_PER_TYPE;
        try {
            ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(getAdCountKey(adType), value)
                    .apply();
        } catch (Throwable ignore) {}
    }

    /**
     * Called from handleAdRevenue for each paid event, to count it under its format. Nothing is
     * counted for a null type or while adUserSeg is 0, and counting stops at 5; cocosLoadInsAdSeg
     * compares this count with 4.
     */
    public void tryCacheRevenue(userAdType adType) {
        if (adType == null) return;
        if (adUserSeg == 0) return;

        // Reading and writing under the class lock keeps two concurrent paid events from both
        // reading, say, 3 and both writing 4; with the lock, one writes 4 and the other writes 5.
        // This relies on apply updating memory before the lock is released.
        synchronized (ApplovinHelper.class) {
            int cur = readAdCountFromPrefs(adType);
            if (cur >= MAX_CACHE_COUNT_PER_TYPE) {
                return;
            }
            persistAdCountExact(adType, cur + 1);
        }
    }

    // 广告展示类型别名
    public enum userAdType {
        /**
         * Formats whose paid events are counted; the name() of each constant becomes part of its
         * preference key.
         */
        BANNER,
        INTERSTITIAL,
        REWARDED
    }

    // 广告单元 id
    private static final String BannerIdA = "YOUR_AD_UNIT_ID_BANNER_A";
    /**
     * Banner unit constants with the same values as BannerAdUnitIds; the banner round reads the
     * array, not these fields.
     */
    private static final String BannerIdB = "YOUR_AD_UNIT_ID_BANNER_B";
    private static final String BannerIdC = "YOUR_AD_UNIT_ID_BANNER_C";
    private static final String BannerIdD = "YOUR_AD_UNIT_ID_BANNER_D";

    /**
     * Primary interstitial unit, loaded by loadInterstitialAd with its own 30-second timeout and
     * failure counter. InterstitialIdA to C form the queue, and InterstitialIdSeg serves both the
     * on-demand segment load and the preloader.
     */
    private static final String InterstitialId = "YOUR_AD_UNIT_ID_INTERSTITIAL";
    private static final String InterstitialIdA = "YOUR_AD_UNIT_ID_INTERSTITIAL_A";
    private static final String InterstitialIdB = "YOUR_AD_UNIT_ID_INTERSTITIAL_B";
    private static final String InterstitialIdC = "YOUR_AD_UNIT_ID_INTERSTITIAL_C";
    private static final String InterstitialIdSeg = "YOUR_AD_UNIT_ID_INTERSTITIAL_SEG";

    /**
     * Rewarded units arranged like the interstitial ones: RewardId is the primary with its own
     * timeout, A to C form the queue, and RewardIdSeg is the segment unit.
     */
    private static final String RewardId = "YOUR_AD_UNIT_ID_REWARDED";
    private static final String RewardIdA = "YOUR_AD_UNIT_ID_REWARDED_A";
    private static final String RewardIdB = "YOUR_AD_UNIT_ID_REWARDED_B";
    private static final String RewardIdC = "YOUR_AD_UNIT_ID_REWARDED_C";
    private static final String RewardIdSeg = "YOUR_AD_UNIT_ID_REWARDED_SEG";

    // 调试开关
    private static final boolean IS_DEBUG = false;


    // 延迟操作定时器
    private CountDownTimer InspectAdLoadFail;
    /**
     * Each timer field holds the latest timer started for its purpose. The load and failure
     * handlers cancel timers through these fields, and release cancels and nulls each one.
     */
    private CountDownTimer interstitialAdTimer;
    private CountDownTimer interstitialAdPaulQueueTimer;
    private CountDownTimer interstitialAdPaulQueueFiveTimer;
    private CountDownTimer appStartLoadRewardAdTimer;
    private CountDownTimer rewardAdPaulQueueTimer;
    private CountDownTimer rewardAdTimer;
    private CountDownTimer rewardAdPaulQueueFiveTimer;
    private CountDownTimer InspectMaxPaulBannerAdTime;



    // 轮询banner广告
    private int bannerCurrentIndex = 0;
    /**
     * Banner round state. bannerCurrentIndex points into BannerAdUnitIds, bannerAdLoadedThisRound
     * turns true on the first load of a round, and this field holds the view last placed in the
     * content root, which the next winning banner replaces.
     */
    private AdView bannerCurrentAdView = null;
    private boolean bannerAdLoadedThisRound = false;
    /**
     * Static reference to the Activity's content view that banners are added to; each banner
     * request looks it up again, and release sets it to null.
     */
    private static ViewGroup bannerRootView;



    // 带宽标识
    private int bandWidthNew = 1;
    /**
     * bandWidthAd returns true when either this field or bandWidthNew equals 2; both start at 1.
     */
    private int bandWidthOld = 1;



    // 插屏失败跟踪
    private int interstitialAdFaileCount = 0;
    /**
     * Failure counters for the interstitial units. Each failure or timeout adds 1, and a retry is
     * scheduled while the count is at most 6. A successful load resets the primary counter, while
     * A, B and C are also reset when their cached ad is shown.
     */
    private int interstitialAdAFaileCount = 0;
    private int interstitialAdBFaileCount = 0;
    private int interstitialAdCFaileCount = 0;
    /**
     * Scene value put into interstitial reports: 1 at start-up, 2 when script asks for the segment
     * ad, 3 after any show and 4 on the five-minute timer. Reports read it at the moment they are
     * sent, so a change made between a request and its callback appears in the callback's report.
     */
    private int intsAdType = 0;
    /**
     * Set to the failing unit's counter just before that unit's retry request, reported as
     * retry_count by the next interstitial load of any unit, then reset to 0. Example: A fails
     * twice, its second retry sets 2, and a primary load that arrives next reports 2.
     */
    private int retryInsCount = 0; // ins重试上报值

    // 激励视频失败跟踪
    private int rewAdType = 0;
    /**
     * Rewarded counterparts of the interstitial fields. rewAdType is the scene (1 start-up, 2
     * script load, 3 after a show, 4 five-minute timer), and this field is the retry count that
     * the next rewarded load reports and resets.
     */
    private int retryRewCount = 0;
    /**
     * Rewarded failure counters with the same rules as the interstitial ones, capped by
     * REWARD_MAX_ATTEMPTS. The primary counter resets only on load; A, B and C also reset on show.
     */
    private int rewardAdFaileCount = 0;
    private int rewardAdAFaileCount = 0;
    private int rewardAdBFaileCount = 0;
    private int rewardAdCFaileCount = 0;

    // 激励视频初始化计数
    private int initRewardAdCount = 0;

    // 插屏状态
    private boolean InterstitialAdACircl = false;
    /**
     * Retry flags for units A and B. The retry runnable sets a flag to true just before a retry
     * request, and the queue step, a successful load and a show set it to false. handleAdFailed
     * reads the flag to tell a failed retry, which only retries again, from a failed queue
     * request, which also moves on to the next unit.
     */
    private boolean InterstitialAdBCircl = false;
    /**
     * True while the pending primary request is a retry, and loadInterstitialAd then arms no new
     * 30-second timeout. init, load handling and failure handling set it to false; the retry
     * runnable sets it to true.
     */
    private boolean InterstitialAdFail = false;

    // 激励视频状态
    private static boolean rewardedAdLoading = false;
    /**
     * Primary rewarded counterpart of InterstitialAdFail, read by loadRewardedAd to skip the
     * timeout for retries.
     */
    private boolean RewardAdFail = false;
    private boolean RewardAdACircl = false;
    private boolean RewardAdBCircl = false;
    /**
     * Set by paulQueueRewardAdA from its argument. While it is true, a failed queue request for
     * rewarded A, B or C schedules no retry of that unit; A and B still hand over to B and C.
     */
    private boolean isNotRetryRewardAd = false;

    // Banner 计数
    private int bannerAdType = 0;

    /**
     * Admob 广告存放（map 化）
     */
    private final Map<String, InterstitialAd> interstitialAdMap = new HashMap<>();
    /**
     * Each map caches at most one ad per unit id. Load callbacks put the ad, and show calls, show
     * failures and load failures remove it; the ready checks treat presence in these maps as
     * ready. Preloaded segment ads are never stored here.
     */
    private final Map<String, RewardedAd> rewardedAdMap = new HashMap<>();


    /**
     * Retry mode for the segment interstitial: handleAdFailed schedules a backoff retry only when
     * this is 1. It holds whatever the latest loadInterstitialAdSeg1 or loadInterstitialAdSeg2
     * call stored, for example 2 from cocosLoadInsAdSeg, 0 from the preloader start, or 1 after a
     * show.
     */
    private int insSeg1Type = 0;
    /**
     * Segment interstitial failures since its last load or show; retries stop after the third.
     */
    private int insSeg1FailCount = 0;
    /**
     * Counts starts of the segment interstitial preloader; loadInterstitialAdSeg2 returns early
     * once this is 1.
     */
    private int insSeg2InitCount = 0;

    /**
     * Retry mode for the segment rewarded unit, read in handleAdFailed the same way as
     * insSeg1Type.
     */
    private int rewardSeg1Type = 0;
    /**
     * Segment rewarded failures since its last load or show, limited to three retries.
     */
    private int rewardSeg1FailCount = 0;
    /**
     * Start count that keeps loadRewardedAdSeg2 from starting the rewarded preloader more than
     * once.
     */
    private int rewardSeg2InitCount = 0;

    // 公共方法：获取本地缓存的用户数据（string）
    public static String getCachedUserData() {
        // Returns null before init or when nothing was stored.
        if (mContext == null) return null;
        SharedPreferences sp = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_DATA, null);
    }

    // 缓存用户数据
    public void cacheUserData(String userData) {
        // The call is silently dropped before init. A null value removes the key, so
        // getCachedUserData then returns null.
        if (mContext == null) return;
        SharedPreferences sp = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_USER_DATA, userData).apply();
    }

    /**
     * Holder class: the JVM creates the helper when getInstance first touches this class, and
     * class initialization makes that creation happen once, even with concurrent callers.
     */
    private static class ApplovinHelperFactory {
        private static final ApplovinHelper helper = new ApplovinHelper();
    }

    public static ApplovinHelper getInstance() {
        return ApplovinHelperFactory.helper;
    }

    /**
     * 初始化 Admob 或其他广告平台工作
     */
    public void init(Context context) {
        // AppActivity.sContext may still be null here; ensureActivity fills mActivity on later
        // calls. The completion callback clears the retry flags before it starts banners and
        // full-screen loads, so the first primary requests arm their 30-second timeouts. A second
        // init call would start another full set of timers when it completes.
        mActivity = AppActivity.sContext;
        mContext = context;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // SDK 初始化成功后执行多种广告创建操作
                rewardedAdLoading = false;
                InterstitialAdFail = false;
                RewardAdFail = false;
                paulCreateAd();
                paulBannerCreate();
            }
        });
    }

    /**
     * Start-up chain for full-screen ads, with scene 1. It sends a primary interstitial request
     * with its timeout, starts the A queue with its timeout, starts the five-minute queue timer,
     * and starts the 10-second delay that begins rewarded loads.
     */
    public void paulCreateAd() {
        intsAdType = 1;
        createInterstitialAd();
        paulQueueInterstitialAdA();
        paulQueueInterstitialAdFiveTime();
        appStartLoadRewardAdTime();
    }

    /**
     * Runs the first banner round with scene 1, then the 20-second timer that runs later rounds
     * with scene 4.
     */
    public void paulBannerCreate() {
        bannerAdType = 1;
        startNewBannerAdRound();
        inspectMaxPaulBannerAdTime();
    }

    // 每 20 秒重新开始一轮 banner 请求
    public void inspectMaxPaulBannerAdTime() {
        // onFinish starts the same timer again, so rounds repeat every 20 seconds until release
        // cancels the timer and nulls the field. Each round resets bannerAdLoadedThisRound, so the
        // first banner loaded in a round replaces the one on screen.
        InspectMaxPaulBannerAdTime = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // bannerAdType is the scene in banner reports: 1 for the first round and 4 for
                // every timed round after it.
                bannerAdType = 4;
                startNewBannerAdRound();
                if (InspectMaxPaulBannerAdTime != null) {
                    InspectMaxPaulBannerAdTime.start();
                }
            }
        };

        InspectMaxPaulBannerAdTime.start();//开始计时
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // 首次启动不展示开屏广告, 之后回到前台时通知 cocos 侧
        if (mFirstOpen) {
            mFirstOpen = false;
        } else {
            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("ApplovinHelper.showAppOpenAd()"));
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // release keeps mContext, so preference reads still work after the Activity is gone.
        DefaultLifecycleObserver.super.onDestroy(owner);
        release();
    }

    /**
     * Context for ad requests: the helper's Activity, then AppActivity.sContext, then the init
     * context. The result is null only when all three are null.
     */
    @Nullable
    private Context getSafeContext() {
        if (mActivity != null) return mActivity;
        if (AppActivity.sContext != null) return AppActivity.sContext;
        return mContext;
    }

    /**
     * Runs the task inline when already on the main thread, so its effects are visible when
     * postToUi returns. From other threads it posts to the Activity, or to uiHandler when none is
     * known. The null check covers callers that ignore the annotation.
     */
    private void postToUi(@NonNull Runnable task) {
        if (task == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            Activity act = (mActivity != null) ? mActivity : AppActivity.sContext;
            if (act != null) {
                act.runOnUiThread(task);
            } else {
                uiHandler.post(task);
            }
        }
    }
    /**
     * Posts ApplovinHelper.gameHide() to the game thread for evaluation in the script engine;
     * cocosShowHotOpenAd does the same for showHotOpenAd.
     */
    public void cocosGameHide() {
        CocosHelper.runOnGameThread(() -> {
            CocosJavascriptJavaBridge.evalString("ApplovinHelper.gameHide()");
        });
    }

    public void cocosShowHotOpenAd() {
        CocosHelper.runOnGameThread(() -> {
            CocosJavascriptJavaBridge.evalString("ApplovinHelper.showHotOpenAd()");
        });
    }

    /**
     * Static entry point from script. The value applies to later tryCacheRevenue and
     * cocosLoadInsAdSeg calls, not to counts already stored.
     */
    public static void setAdUserSegGroup(int seg) {
        Utils.LogI("Cocos", "JSB call: setAdUserSegGroup");
        adUserSeg = seg;
    }

    public static void showBandWidthHotAd(int value) {
        Utils.LogI("Cocos", "JSB call: showBandWidthHotAd");
        bandWidthShowHotAd = value;
    }

    /**
     * cocosShowBanner and cocosHideBanner each post ensureActivity to the UI thread. Banner views
     * are added by the banner load listeners and removed by the next winning banner or by release.
     */
    public static void showBanner() {
        Utils.LogI("Cocos", "JSB call: showBanner");
        getInstance().cocosShowBanner();
    }

    public static void hideBanner() {
        Utils.LogI("Cocos", "JSB call: hideBanner");
        getInstance().cocosHideBanner();
    }

    public void cocosShowBanner() {
        postToUi(() -> {
            ensureActivity();
        });
    }

    public void cocosHideBanner() {
        postToUi(() -> {
            ensureActivity();
        });
    }

    /**
     * Checks A, B, C and the primary unit only. When none is cached, it asks cocosLoadInsAdSeg for
     * the segment ad and still returns false, so a later showInterstitialedAd can fall back to
     * that ad once it arrives.
     */
    public static boolean isInterReady() {
        Utils.LogI("Cocos", "JSB call: isInterReady");
        boolean ready = getInstance().isInterAdLoadedReady();
        if (!ready) {
            getInstance().cocosLoadInsAdSeg();
        }
        return ready;
    }

    /**
     * Checks rewarded A, B, C and the primary unit; unlike isInterReady, it starts no load.
     */
    public static boolean isRewardReady() {
        Utils.LogI("Cocos", "JSB call: isRewardReady");
        return getInstance().isRewardAdLoadedReady();
    }

    /**
     * Logs two events tagged with type inter: one with the current time in milliseconds, and one
     * with the network state from NativeHelper.getNetworkType.
     */
    public static void reportInterPrepareInfo() {
        Utils.LogI("Cocos", "JSB call: reportInterPrepareInfo");
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "inter");
            obj.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        FirebaseHelper.logEvent("Ad_data_startLoad_to_prepare", obj.toString());
        JSONObject netObj = new JSONObject();
        try {
            netObj.put("type", "inter");
            netObj.put("state", NativeHelper.getNetworkType());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        FirebaseHelper.logEvent("Ad_data_prepare_netState", netObj.toString());
    }

    // 加载 Interstitial 广告
    public static void loadInterstitialedAd() {
        // cocosLoadInterstitial runs on the UI thread and returns early when no Activity can be
        // found.
        Utils.LogI("Cocos", "JSB call: loadInterstitialedAd");
        getInstance().cocosLoadInterstitial();
    }

    public void cocosLoadInterstitial() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            bandWidthAd();
        });
    }

    /**
     * Fills mActivity only while it is null, so after release nulls it, the next entry point picks
     * up AppActivity.sContext again.
     */
    private Activity ensureActivity() {
        if (mActivity == null && AppActivity.sContext != null) {
            mActivity = AppActivity.sContext;
        }
        return mActivity;
    }

    /**
     * Double.toString yields a valid script number literal: 0.00125 becomes
     * ApplovinHelper.onAdRevenue(0.00125), and 0.0001 becomes ApplovinHelper.onAdRevenue(1.0E-4).
     * %s inserts the string with no locale formatting, so the decimal point is kept.
     */
    private static void sendCocosRevenue(Double revenue) {
        final String formatted = String.format("ApplovinHelper.onAdRevenue(%s)", Double.toString(revenue));
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(formatted));
    }

    /**
     * Unlike the other entry points, this needs mActivity already set, because it skips
     * ensureActivity. The segment interstitial is requested only after at least 4 counted paid
     * interstitial events, and only when none is already cached (group 1) or preloaded (group 2).
     * Example: group 1, a count of 4 and nothing cached leads to loadInterstitialAdSeg1(2), whose
     * failures are not retried; a count of 3 leads to nothing.
     */
    public void cocosLoadInsAdSeg() {

        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Scene 2 marks the request as script-driven. The value stays in intsAdType for
                // later reports until another path changes it.
                intsAdType = 2;
                int insAdCount = getCachedCount(userAdType.INTERSTITIAL);
                if (adUserSeg == 1) {
                    if (insAdCount >= 4) {
                        boolean segAdAvailable = isInterAdLoadedSeg();
                        if (IS_DEBUG) {
                            if (!segAdAvailable) {
                                loadInterstitialAdSeg1(2);
                            }
                        } else {
                            if (!segAdAvailable) {
                                loadInterstitialAdSeg1(2);
                            }
                        }
                    }
                }else if(adUserSeg == 2){
                    if (insAdCount >= 4) {
                        // Group 2 asks the preloader instead of the map, and
                        // loadInterstitialAdSeg2 starts that preloader at most once.
                        boolean segAdAvailable = InterstitialAdPreloader.isAdAvailable(InterstitialIdSeg);
                        if (IS_DEBUG) {
                            if (!segAdAvailable) {
                                loadInterstitialAdSeg2(0);
                            }
                        } else {
                            if (!segAdAvailable) {
                                loadInterstitialAdSeg2(0);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void loadRewardAdPaulA() {
        Utils.LogI("Cocos", "JSB call: loadRewardAdPaulA");
        getInstance().cocosLoadReward();
    }

    /**
     * Uses scene 2 and queue type 2, so a failed queue request for A, B or C moves on without
     * retrying that unit. Nothing is requested when A is already cached.
     */
    public void cocosLoadReward() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            rewAdType = 2;
            paulQueueRewardAdA(2);
        });
    }

    // 展示 Reward 广告
    public static void jsShowRewardAd() {
        Utils.LogI("Cocos", "JSB call: jsShowRewardAd");
        getInstance().cocosShowReward();
    }

    /**
     * Tries A, B, C and then the primary unit; the segment rewarded ad is not checked here. With
     * nothing cached, the call shows nothing and starts no load.
     */
    public void cocosShowReward() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            if (isRewardedAdLoadedA()) {
                showRewardA();
            } else if (isRewardedAdLoadedB()) {
                showRewardB();
            } else if (isRewardedAdLoadedC()) {
                showRewardC();
            } else if (isRewardedAdLoaded()) {
                showReward();
            }
        });
    }

    // 展示 Interstitial 广告
    public static void showInterstitialedAd() {
        Utils.LogI("Cocos", "JSB call: showInterstitialedAd");
        getInstance().cocosShowInterstitial();
    }

    public void cocosShowInterstitial() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            getCachedCount(userAdType.INTERSTITIAL);

            // Ads are shown in the order A, B, C, primary, then the segment unit's, loaded or
            // preloaded after isInterReady. When none is cached, the call does nothing.
            if (isInterAdLoadedA()) {
                showInterstitialAdA();
            } else if (isInterAdLoadedB()) {
                showInterstitialAdB();
            } else if (isInterAdLoadedC()) {
                showInterstitialAdC();
            } else if (isInterAdLoaded()) {
                showIntersAd();
            } else if (isInterAdLoadedSeg()) {
                showInterstitialAdSeg();
            } else if (InterstitialAdPreloader.isAdAvailable(InterstitialIdSeg)) {
                showInterstitialAdSeg2();
            }
        });
    }

    /**
     * Called by paulCreateAd. It delegates to loadInterstitialAd, just as createRewardedAd
     * delegates to loadRewardedAd.
     */
    public void createInterstitialAd() {
        loadInterstitialAd();
    }

    public void createRewardedAd() {
        loadRewardedAd();
    }

    /**
     * 开始加载并展示 banner 广告（轮询式）
     */
    private void startNewBannerAdRound() {
        // Clearing the flag before the first request lets a load in this round win even when the
        // previous round already placed a banner.
        bannerAdLoadedThisRound = false;
        bannerCurrentIndex = 0;
        requestBannerNextAd();
    }


    /**
     * Requests the banner at bannerCurrentIndex. The failure listener advances the index and calls
     * back here, so units are tried one after another rather than in parallel. If all four fail,
     * the round ends at index 4 and no new banner appears until the next 20-second round.
     */
    private void requestBannerNextAd() {
        if (bannerAdLoadedThisRound || bannerCurrentIndex >= BannerAdUnitIds.length) return;

        Context ctx = getSafeContext();
        if (ctx == null) return;

        final AdView adView = new AdView(ctx);
        adView.setAdUnitId(BannerAdUnitIds[bannerCurrentIndex]);
        // Width in dp is screen pixels divided by density, truncated: 1080 px at density 2.75
        // gives 392 dp, from which the SDK picks an anchored adaptive size.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                ctx,
                (int) (ctx.getResources().getDisplayMetrics().widthPixels /
                        ctx.getResources().getDisplayMetrics().density)
        );
        adView.setAdSize(adSize);

        // The view fills the width at the size's pixel height and is anchored to the bottom of the
        // content frame.
        int heightPx = adSize.getHeightInPixels(ctx);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx,
                Gravity.BOTTOM
        );
        adView.setLayoutParams(lp);
        // The root is looked up again on every request, so a recreated Activity's content view is
        // used; a failed lookup keeps the previous root.
        try {
            Activity act = ensureActivity();
            if (act != null) {
                bannerRootView = act.findViewById(android.R.id.content);
            }
        } catch (Throwable ignore) {

        }

        adView.loadAd(new AdRequest.Builder().build());
        setBannerListener(adView, BannerAdUnitIds[bannerCurrentIndex], "Banner");
    }

    /**
     * Single-unit variant for the segment banner: it uses no index and no round flag, and its
     * listener lets every successful load replace the current banner.
     */
    private void requestBannerSegAd() {
        Context ctx = getSafeContext();
        if (ctx == null) return;

        final AdView adView = new AdView(ctx);
        adView.setAdUnitId(BannerIdSeg);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                ctx,
                (int) (ctx.getResources().getDisplayMetrics().widthPixels /
                        ctx.getResources().getDisplayMetrics().density)
        );
        adView.setAdSize(adSize);

        int heightPx = adSize.getHeightInPixels(ctx);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx,
                Gravity.BOTTOM
        );
        adView.setLayoutParams(lp);

        try {
            Activity act = ensureActivity();
            if (act != null) {
                bannerRootView = act.findViewById(android.R.id.content);
            }
        } catch (Throwable ignore) {}

        adView.loadAd(new AdRequest.Builder().build());
        setBannerSegListener(adView, BannerIdSeg, "Banner");
    }


    /**
     * Banner 广告设置监听器
     */
    public void setBannerListener(AdView adView, String adId, String type) {
        // Only the first successful load of a round is attached. Later loads in the same round are
        // destroyed but are still reported through handleAdLoaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Setting the flag here, before the UI post, stops any later load or failure in
                // this round from acting as the first.
                if (!bannerAdLoadedThisRound) {
                    bannerAdLoadedThisRound = true;

                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The previous banner is detached before it is destroyed; the
                                    // new view is then added and kept as current, so the next
                                    // winner or release can remove it.
                                    if (bannerCurrentAdView != null) {
                                        if (bannerRootView != null) {
                                            try { bannerRootView.removeView(bannerCurrentAdView); } catch (Exception ignore) {}
                                        }
                                        try { bannerCurrentAdView.destroy(); } catch (Exception ignore) {}
                                        bannerCurrentAdView = null;
                                    }
                                    if (bannerRootView == null) {
                                        // bannerRootView is null after release or after a failed
                                        // lookup, so it is looked up here from
                                        // AppActivity.sContext.
                                        bannerRootView = AppActivity.sContext.findViewById(android.R.id.content);
                                    }
                                    if (bannerRootView != null) {
                                        try { bannerRootView.addView(adView); } catch (Exception ignore) {}
                                    }
                                    bannerCurrentAdView = adView;
                                } catch (Exception ignore) {}
                            }
                        });
                    } else {

                        // Without an Activity, the view is recorded as current but is not
                        // attached.
                        bannerCurrentAdView = adView;
                    }
                } else {

                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try { adView.destroy(); } catch (Exception ignore) {}
                            }
                        });
                    } else {
                        try { adView.destroy(); } catch (Exception ignore) {}
                    }
                }
                // Both branches report, so a discarded second load is still logged as loaded.
                handleAdLoaded(type, adId, adView);
            }

            @Override
            public void onAdClosed() {
                handleAdClosed(type, adId, adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Only a failure before the round has a banner moves on: if B fails after A
                // already won, the index stays where it is.
                if (!bannerAdLoadedThisRound) {
                    bannerCurrentIndex++;
                    requestBannerNextAd();
                }
                // The failed view is destroyed on the UI thread when an Activity is known, and
                // directly otherwise.
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try { adView.destroy(); } catch (Exception ignore) {}
                        }
                    });
                } else {
                    try { adView.destroy(); } catch (Exception ignore) {}
                }
                handleAdFailed(type, adId, adError);
            }
        });

        // Banner paid events go to handleAdRevenue, which also counts them under BANNER.
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                handleAdRevenue(type, adId, adValue);
            }
        });
    }

    /**
     * Same attach-and-replace steps as setBannerListener, but without the round flag, so each
     * successful load replaces the banner on screen.
     */
    public void setBannerSegListener(AdView adView, String adId, String type) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    if (bannerCurrentAdView != null) {
                                        if (bannerRootView != null) {
                                            try { bannerRootView.removeView(bannerCurrentAdView); } catch (Exception ignore) {}
                                        }
                                        try { bannerCurrentAdView.destroy(); } catch (Exception ignore) {}
                                        bannerCurrentAdView = null;
                                    }
                                    if (bannerRootView == null) {
                                        try {
                                            if (AppActivity.sContext != null) {

                                                bannerRootView = AppActivity.sContext.findViewById(android.R.id.content);
                                            }
                                        } catch (Throwable ignore) {

                                        }
                                    }
                                    if (bannerRootView != null) {
                                        try { bannerRootView.addView(adView); } catch (Exception ignore) {}
                                    }
                                    bannerCurrentAdView = adView;
                                } catch (Exception ignore) {}
                            }
                        });
                    } else {

                        bannerCurrentAdView = adView;
                    }

                handleAdLoaded(type, adId, adView);
            }

            @Override
            public void onAdClosed() {
                handleAdClosed(type, adId, adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failure destroys the view and is reported; no other unit is tried.
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try { adView.destroy(); } catch (Exception ignore) {}
                        }
                    });
                } else {
                    try { adView.destroy(); } catch (Exception ignore) {}
                }
                handleAdFailed(type, adId, adError);
            }
        });

        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                handleAdRevenue(type, adId, adValue);
            }
        });
    }

    /**
     * 加载 Interstitial 广告
     */
    public void loadInterstitialAd() {
        // Requests the primary interstitial. On load, the ad is cached and gets its full-screen
        // and paid listeners before handleAdLoaded runs, so it is ready to show by the time the
        // load is reported.
        Context ctx = getSafeContext();
        if (ctx == null) return;
        InterstitialAd.load(ctx, InterstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAdMap.put(InterstitialId, ad);
                setInterstitialListener(ad, InterstitialId, "Interstitial");
                handleAdLoaded("Interstitial", InterstitialId, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAdMap.remove(InterstitialId);
                handleAdFailed("Interstitial", InterstitialId, adError);
            }
        });

        // The 30-second timeout is armed only for first requests; a retry runs with
        // InterstitialAdFail true. Example: the first request arms the timer and fails after 5 s;
        // handleAdFailed cancels the timer and schedules a retry 0.5 s later, and that retry arms
        // no timer.
        if (!InterstitialAdFail) {
            paulInterstitialAdTimeOut();
        }

        // Both events are logged for every request, retries included; the id field is a literal
        // that mirrors InterstitialId.
        FirebaseHelper.logEvent("ad_muchcache1_request");
        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Interstitial");
            obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL");
            obj.put("layer", 0);
            obj.put("scene", intsAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        FirebaseHelper.logEvent("ad_request", obj.toString());
    }

    /**
     * 支持A的Interstitial 广告请求
     */
    public void loadInterstitialAdA() {
        // Queue unit A. No timeout is armed here; the queue methods arm the shared queue timer
        // around this call.
        Context ctx = getSafeContext();
        if (ctx == null) return;
        InterstitialAd.load(ctx, InterstitialIdA, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAdMap.put(InterstitialIdA, ad);
                setInterstitialListener(ad, InterstitialIdA, "Interstitial");
                handleAdLoaded("Interstitial", InterstitialIdA, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAdMap.remove(InterstitialIdA);
                handleAdFailed("Interstitial", InterstitialIdA, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Interstitial");
            obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_A");
            obj.put("layer", 1001);
            obj.put("scene", intsAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        FirebaseHelper.logEvent("ad_request", obj.toString());
    }

    /**
     * 支持B的Interstitial 广告请求
     */
    public void loadInterstitialAdB() {
        // Queue unit B, with the same steps as A, reported with layer 1002.
        Context ctx = getSafeContext();
        if (ctx == null) return;
        InterstitialAd.load(ctx, InterstitialIdB, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAdMap.put(InterstitialIdB, ad);
                setInterstitialListener(ad, InterstitialIdB, "Interstitial");
                handleAdLoaded("Interstitial", InterstitialIdB, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAdMap.remove(InterstitialIdB);
                handleAdFailed("Interstitial", InterstitialIdB, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Interstitial");
            obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_B");
            obj.put("layer", 1002);
            obj.put("scene", intsAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        FirebaseHelper.logEvent("ad_request", obj.toString());

    }

    /**
     * 支持C的Interstitial 广告请求
     */
    public void loadInterstitialAdC() {
        // Queue unit C, the last step of the queue, reported with layer 1003.
        Context ctx = getSafeContext();
        if (ctx == null) return;
        InterstitialAd.load(ctx, InterstitialIdC, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAdMap.put(InterstitialIdC, ad);
                setInterstitialListener(ad, InterstitialIdC, "Interstitial");
                handleAdLoaded("Interstitial", InterstitialIdC, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAdMap.remove(InterstitialIdC);
                handleAdFailed("Interstitial", InterstitialIdC, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Interstitial");
            obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_C");
            obj.put("layer", 1003);
            obj.put("scene", intsAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        FirebaseHelper.logEvent("ad_request", obj.toString());

    }

    /**
     * 加载 Reward 广告
     */
    public void loadRewardedAd() {
        // Requests the primary rewarded ad. Like loadInterstitialAd, it caches and wires the ad
        // before reporting, and it arms its 30-second timeout only while RewardAdFail is false,
        // which excludes retries.
        Context ctx = getSafeContext();
        if (ctx == null) return;

        RewardedAd.load(ctx, RewardId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAdMap.put(RewardId, ad);
                setRewardedListener(ad, RewardId, "Rewarded");
                handleAdLoaded("Rewarded", RewardId, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                rewardedAdMap.remove(RewardId);
                handleAdFailed("Rewarded", RewardId, adError);
            }
        });

        if (!RewardAdFail) {
            paulRewardAdTimeOut();
        }
        FirebaseHelper.logEvent("ad_reward_request");
        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Reward");
            obj.put("id", "YOUR_AD_UNIT_ID_REWARDED");
            obj.put("layer", 0);
            obj.put("scene", rewAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        FirebaseHelper.logEvent("ad_request", obj.toString());
    }

    /**
     * 加载 Reward 广告
     */
    public void loadRewardedAdA() {
        // Rewarded queue unit A, with no timeout of its own.
        Context ctx = getSafeContext();
        if (ctx == null) return;

        RewardedAd.load(ctx, RewardIdA, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAdMap.put(RewardIdA, ad);
                setRewardedListener(ad, RewardIdA, "Rewarded");
                handleAdLoaded("Rewarded", RewardIdA, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                rewardedAdMap.remove(RewardIdA);
                handleAdFailed("Rewarded", RewardIdA, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Reward");
            obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_A");
            obj.put("layer", 1001);
            obj.put("scene", rewAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // initRewardAdCount starts at 0, so only the first A request of this helper evaluates
        // initRewardComp(1) in the script. That happens when the request is sent, before its
        // outcome is known.
        if (initRewardAdCount == 0) {
            initRewardAdCount = 1;
            String str = "ApplovinHelper.initRewardComp(" + initRewardAdCount + ")";
            CocosHelper.runOnGameThread(() -> {
                CocosJavascriptJavaBridge.evalString(str);
            });
        }
        FirebaseHelper.logEvent("ad_request", obj.toString());

    }

    /**
     * 加载 Reward 广告
     */
    public void loadRewardedAdB() {
        // Rewarded queue unit B, same pattern, layer 1002.
        Context ctx = getSafeContext();
        if (ctx == null) return;

        RewardedAd.load(ctx, RewardIdB, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAdMap.put(RewardIdB, ad);
                setRewardedListener(ad, RewardIdB, "Rewarded");
                handleAdLoaded("Rewarded", RewardIdB, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                rewardedAdMap.remove(RewardIdB);
                handleAdFailed("Rewarded", RewardIdB, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Reward");
            obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_B");
            obj.put("layer", 1002);
            obj.put("scene", rewAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        FirebaseHelper.logEvent("ad_request", obj.toString());

    }

    /**
     * 加载 Reward 广告
     */
    public void loadRewardedAdC() {
        // Rewarded queue unit C, the last queue step, layer 1003.
        Context ctx = getSafeContext();
        if (ctx == null) return;

        RewardedAd.load(ctx, RewardIdC, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAdMap.put(RewardIdC, ad);
                setRewardedListener(ad, RewardIdC, "Rewarded");
                handleAdLoaded("Rewarded", RewardIdC, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                rewardedAdMap.remove(RewardIdC);
                handleAdFailed("Rewarded", RewardIdC, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Reward");
            obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_C");
            obj.put("layer", 1003);
            obj.put("scene", rewAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        FirebaseHelper.logEvent("ad_request", obj.toString());

    }

    /**
     * 加载分群 Reward 广告
     */
    public void loadRewardedAdSeg1(int type) {

        // The retry mode is stored before the context check, so it changes even when no request
        // can be made. handleAdFailed retries this unit's failures only while the mode is 1.
        rewardSeg1Type = type;

        Context ctx = getSafeContext();
        if (ctx == null) return;

        RewardedAd.load(ctx, RewardIdSeg, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAdMap.put(RewardIdSeg, ad);
                setRewardedListener(ad, RewardIdSeg, "Rewarded");
                handleAdLoaded("Rewarded", RewardIdSeg, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                rewardedAdMap.remove(RewardIdSeg);
                handleAdFailed("Rewarded", RewardIdSeg, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Reward");
            obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_SEG");
            obj.put("layer", 1004);
            obj.put("scene", rewAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        FirebaseHelper.logEvent("ad_request", obj.toString());
    }

    /**
     * 预加载分群 Reward 广告（只启动一次）
     */
    public void loadRewardedAdSeg2(int type) {

        // Stores the retry mode on every call. Only the first call starts the rewarded preloader,
        // with a buffer of one ad; later calls change the mode and return.
        rewardSeg1Type = type;

        if (rewardSeg2InitCount >= 1) return;

        rewardSeg2InitCount += 1;
        PreloadConfiguration preloadConfig =
                new PreloadConfiguration.Builder(RewardIdSeg)
                        .setBufferSize(1)
                        .build();

        // Preloaded ads stay inside the preloader rather than rewardedAdMap, so the map-based
        // ready checks do not see them; showRewardSeg2 polls them. Preload failures are reported
        // through handleAdFailed under RewardIdSeg.
        RewardedAdPreloader.start(RewardIdSeg, preloadConfig, new PreloadCallbackV2() {
            @Override
            public void onAdPreloaded(@NonNull String adUnitId, @Nullable ResponseInfo responseInfo) {
            }

            @Override
            public void onAdFailedToPreload(@NonNull String adUnitId, @NonNull AdError adError) {
                handleAdFailed("Rewarded", RewardIdSeg, adError);
            }

            @Override
            public void onAdsExhausted(@NonNull String adUnitId) {
                // 缓存耗尽
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Reward");
            obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_SEG");
            obj.put("layer", 1004);
            obj.put("scene", rewAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        FirebaseHelper.logEvent("ad_request", obj.toString());
    }

    /**
     * Shows the cached primary interstitial, then requests a replacement with scene 3 whether or
     * not an ad was cached.
     */
    public void showIntersAd() {

        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            InterstitialAd ad = interstitialAdMap.get(InterstitialId);
            if (ad != null) {
                try{
                    // Exceptions from show are swallowed and the entry is removed either way, so a
                    // failed show does not leave the ad cached.
                    ad.show(mActivity);
                }catch (Throwable ignore) {}
                interstitialAdMap.remove(InterstitialId);
            }
            intsAdType = 3;
            loadInterstitialAd();
            FirebaseHelper.logEvent("ad_muchcache1_show");
        });
    }

    /**
     * After a show, or when A had nothing cached, the queue restarts from A. Since A was just
     * removed, paulQueueInterstitialAdA requests it again and arms a type-1 timeout.
     */
    public void showInterstitialAdA() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            InterstitialAd ad = interstitialAdMap.get(InterstitialIdA);
            if (ad != null) {
                // A new cycle for A: its counter and retry flag are cleared before the show, so a
                // later failure starts a fresh count of retries.
                InterstitialAdACircl = false;
                interstitialAdAFaileCount = 0;
                try{
                    ad.show(mActivity);
                } catch (Throwable ignore) {

                }

                interstitialAdMap.remove(InterstitialIdA);

            }
            intsAdType = 3;
            paulQueueInterstitialAdA();
        });

    }



    /**
     * Showing B clears B's state but restarts the queue from A, as the A and C shows do.
     */
    public void showInterstitialAdB() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            InterstitialAd ad = interstitialAdMap.get(InterstitialIdB);
            if (ad != null) {
                InterstitialAdBCircl = false;
                interstitialAdBFaileCount = 0;
                try {
                    ad.show(mActivity);
                } catch (Throwable ignore) {
                }
                interstitialAdMap.remove(InterstitialIdB);
            }
            intsAdType = 3;
            paulQueueInterstitialAdA();
        });
    }


    /**
     * C has no retry flag, so only its counter is cleared.
     */
    public void showInterstitialAdC() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            InterstitialAd ad = interstitialAdMap.get(InterstitialIdC);
            if (ad != null) {
                interstitialAdCFaileCount = 0;
                try {
                    ad.show(mActivity);

                }catch (Throwable ignore) {}
                interstitialAdMap.remove(InterstitialIdC);
            }
            intsAdType = 3;
            paulQueueInterstitialAdA();
        });
    }

    /**
     * The reward callback runs when the SDK grants the reward and posts onEarnedReward to the game
     * thread. The primary unit is then reloaded with scene 3.
     */
    public void showReward() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            RewardedAd ad = rewardedAdMap.get(RewardId);
            if (ad != null) {
                try {
                    ad.show(mActivity, rewardItem -> {
                        CocosHelper.runOnGameThread(() -> {
                            CocosJavascriptJavaBridge.evalString("ApplovinHelper.onEarnedReward()");
                        });
                    });

                }catch (Throwable ignore) {}
                rewardedAdMap.remove(RewardId);
            }
            rewAdType = 3;
            loadRewardedAd();
        });
    }

    /**
     * 展示 Reward 广告
     */
    public void showRewardA() {
        // Restarts the rewarded queue from A with type 1, which turns self-retries back on after a
        // show even if the last script-driven load turned them off.
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            RewardedAd ad = rewardedAdMap.get(RewardIdA);
            if (ad != null) {
                RewardAdACircl = false;
                rewardAdAFaileCount = 0;
                try {
                    ad.show(mActivity, rewardItem -> CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("ApplovinHelper.onEarnedReward()")
                    ));
                }catch (Throwable ignore) {}
                rewardedAdMap.remove(RewardIdA);
            }
            rewAdType = 3;
            paulQueueRewardAdA(1);
        });
    }

    /**
     * 展示 Reward 广告
     */
    public void showRewardB() {
        // Showing rewarded B resets B, then restarts the queue at A with retries on.
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            RewardedAd ad = rewardedAdMap.get(RewardIdB);
            if (ad != null) {
                RewardAdBCircl = false;
                rewardAdBFaileCount = 0;
                try {
                    ad.show(mActivity, rewardItem -> CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("ApplovinHelper.onEarnedReward()")
                    ));
                } catch (Throwable ignore) {}

                rewardedAdMap.remove(RewardIdB);
            }
            rewAdType = 3;
            paulQueueRewardAdA(1);
        });
    }


    /**
     * 展示 Reward 广告
     */
    public void showRewardC() {
        // Showing rewarded C resets C and restarts the queue from A in the same way.
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            RewardedAd ad = rewardedAdMap.get(RewardIdC);
            if (ad != null) {

                rewardAdCFaileCount = 0;
                try {
                    ad.show(mActivity, rewardItem -> CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("ApplovinHelper.onEarnedReward()")
                    ));
                }catch (Throwable ignore) {}

                rewardedAdMap.remove(RewardIdC);
            }
            rewAdType = 3;
            paulQueueRewardAdA(1);
        });

    }

    /**
     * Shows the cached segment interstitial and reloads it with mode 1, so failures of that reload
     * retry with backoff.
     */
    public void showInterstitialAdSeg() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            InterstitialAd ad = interstitialAdMap.get(InterstitialIdSeg);
            if (ad != null) {

                insSeg1FailCount = 0;

                try {
                    ad.show(mActivity);
                } catch (Throwable ignore) {}

                interstitialAdMap.remove(InterstitialIdSeg);
            }
            intsAdType = 3;

            loadInterstitialAdSeg1(1);

        });

    }

    /**
     * Takes one ad from the preloader's buffer. Listeners are attached here because a preloaded ad
     * never passes through a load callback, and handleAdLoaded reports it as loaded just before
     * the show. No replacement is requested here.
     */
    private void showInterstitialAdSeg2() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            InterstitialAd ad = InterstitialAdPreloader.pollAd(InterstitialIdSeg);

            if (ad != null) {
                setInterstitialListener(ad, InterstitialIdSeg, "Interstitial");
                handleAdLoaded("Interstitial", InterstitialIdSeg, ad);
                try {

                    ad.show(mActivity);

                } catch (Throwable ignore) {}


            }
            intsAdType = 3;

        });

    }

    /**
     * Shows the cached segment rewarded ad and reloads it with retry mode 1.
     */
    public void showRewardSeg1() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            RewardedAd ad = rewardedAdMap.get(RewardIdSeg);
            if (ad != null) {

                rewardSeg1FailCount = 0;

                try {
                    ad.show(mActivity, rewardItem -> CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("ApplovinHelper.onEarnedReward()")
                    ));
                } catch (Throwable ignore) {}

                rewardedAdMap.remove(RewardIdSeg);
            }
            rewAdType = 3;
            loadRewardedAdSeg1(1);
        });
    }

    /**
     * Rewarded counterpart of showInterstitialAdSeg2: polls one ad from the preloader, wires and
     * reports it, then shows it.
     */
    private void showRewardSeg2() {
        postToUi(() -> {
            Activity act = ensureActivity();
            if (act == null) return;

            RewardedAd ad = RewardedAdPreloader.pollAd(RewardIdSeg);
            if (ad != null) {
                setRewardedListener(ad, RewardIdSeg, "Rewarded");
                handleAdLoaded("Rewarded", RewardIdSeg, ad);
                try {
                    ad.show(mActivity, rewardItem -> CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("ApplovinHelper.onEarnedReward()")
                    ));
                } catch (Throwable ignore) {}
            }
            rewAdType = 3;
        });
    }

    /**
     * 插屏设置监听器
     */
    public void setInterstitialListener(InterstitialAd interAd, String adId, String type) {
        // Wires one interstitial. Dismissal notifies the script through handleAdClosed, a show
        // failure drops the unit's map entry, a successful show posts onAdsShow, and paid events
        // go to handleAdRevenue with this adId.
        interAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                handleAdClosed(type, adId, interAd);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // 广告展示失败
                interstitialAdMap.remove(adId);
                // 客户端统计
                handleAdShowedFailed(type, adId);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                handleAdShowedSuccess(type, adId);
            }
        });

        interAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                handleAdRevenue(type, adId, adValue);
            }
        });
    }

    /**
     * 激励视频设置监听器
     */
    public void setRewardedListener(RewardedAd rewardedAd, String adId, String type) {
        // Same wiring for rewarded ads; the reward itself is delivered by the callback passed to
        // show, not here.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                handleAdClosed(type, adId, rewardedAd);
            }


            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // 广告展示失败
                rewardedAdMap.remove(adId);
                // 客户端统计
                handleAdShowedFailed(type, adId);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                handleAdShowedSuccess(type, adId);
            }
        });

        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                handleAdRevenue(type, adId, adValue);
            }
        });
    }

    /**
     * 广告加载成功时处理
     */
    private void handleAdLoaded(String type, String adId, Object adObj) {

        // Builds one ad_loaded report by matching adId against literals; an id that matches none
        // of them logs an empty JSON object. For full-screen units, it also stops the timeout of
        // the request that just succeeded and clears that unit's failure state.
        bandWidthAd();
        JSONObject obj = new JSONObject();
        if (Objects.equals(type, "Banner")) {
            if (Objects.equals(adId, "YOUR_AD_UNIT_ID_BANNER_A")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_A");
                    obj.put("layer", 1001);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_BANNER_B")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_B");
                    obj.put("layer", 1002);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_BANNER_C")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_C");
                    obj.put("layer", 1003);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_BANNER_D")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_D");
                    obj.put("layer", 0);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            } else if(Objects.equals(adId, "YOUR_AD_UNIT_ID_BANNER_SEG")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

            FirebaseHelper.logEvent("ad_loaded", obj.toString());

        } else if (Objects.equals(type, "Interstitial")) {
            if (Objects.equals(adId, "YOUR_AD_UNIT_ID_INTERSTITIAL")) {
                // A primary success cancels its own timer and zeroes its counter, so the next run
                // of failures again gets six retries.
                if (interstitialAdTimer != null) {
                    interstitialAdTimer.cancel();
                }
                interstitialAdFaileCount = 0;
                InterstitialAdFail = false;

                FirebaseHelper.logEvent("ad_muchcache1_request_success");
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL");
                    obj.put("layer", 0);
                    obj.put("scene", intsAdType);
                    obj.put("retry_count", retryInsCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_INTERSTITIAL_A")) {
                // A, B and C share interstitialAdPaulQueueTimer, so a load of any of them cancels
                // whichever queue timeout is pending. Example: after A failed and B was requested
                // with its own timeout, A's retry loading first also stops B's timeout.
                if (interstitialAdPaulQueueTimer != null) {
                    interstitialAdPaulQueueTimer.cancel();
                }
                InterstitialAdACircl = false;
                interstitialAdAFaileCount = 0;
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_A");
                    obj.put("layer", 1001);
                    obj.put("scene", intsAdType);
                    obj.put("retry_count", retryInsCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_INTERSTITIAL_B")) {
                if (interstitialAdPaulQueueTimer != null) {
                    interstitialAdPaulQueueTimer.cancel();
                }
                InterstitialAdBCircl = false;
                interstitialAdBFaileCount = 0;
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_B");
                    obj.put("layer", 1002);
                    obj.put("scene", intsAdType);
                    obj.put("retry_count", retryInsCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_INTERSTITIAL_C")) {
                if (interstitialAdPaulQueueTimer != null) {
                    interstitialAdPaulQueueTimer.cancel();
                }
                interstitialAdCFaileCount = 0;
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_C");
                    obj.put("layer", 1003);
                    obj.put("scene", intsAdType);
                    obj.put("retry_count", retryInsCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }else if(Objects.equals(adId, "YOUR_AD_UNIT_ID_INTERSTITIAL_SEG")) {
                // The segment unit has no timer; only its backoff counter is cleared.
                insSeg1FailCount = 0;
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", intsAdType);
                    obj.put("retry_count", retryInsCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }
            // Zeroed after any interstitial load, matched or not, so the next load reports 0
            // unless a retry sets it again.
            retryInsCount = 0; // 成功后重置
            FirebaseHelper.logEvent("ad_loaded", obj.toString());

        } else if (Objects.equals(type, "Rewarded")) {
            if (Objects.equals(adId, "YOUR_AD_UNIT_ID_REWARDED")) {
                // A primary rewarded success mirrors the interstitial case and also logs
                // ad_reward_request_success.
                if (rewardAdTimer != null) {
                    rewardAdTimer.cancel();
                }
                rewardAdFaileCount = 0;
                RewardAdFail = false;
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED");
                    obj.put("layer", 0);
                    obj.put("scene", rewAdType);
                    obj.put("retry_count", retryRewCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                FirebaseHelper.logEvent("ad_reward_request_success");
            }
            else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_REWARDED_A")) {
                if (rewardAdPaulQueueTimer != null) {
                    rewardAdPaulQueueTimer.cancel();
                }
                RewardAdACircl = false;
                rewardAdAFaileCount = 0;
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_A");
                    obj.put("layer", 1001);
                    obj.put("scene", rewAdType);
                    obj.put("retry_count", retryRewCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_REWARDED_B")) {
                if (rewardAdPaulQueueTimer != null) {
                    rewardAdPaulQueueTimer.cancel();
                }
                RewardAdBCircl = false;
                rewardAdBFaileCount = 0;
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_B");
                    obj.put("layer", 1002);
                    obj.put("scene", rewAdType);
                    obj.put("retry_count", retryRewCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_REWARDED_C")) {
                if (rewardAdPaulQueueTimer != null) {
                    rewardAdPaulQueueTimer.cancel();
                }
                rewardAdCFaileCount = 0;
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_C");
                    obj.put("layer", 1003);
                    obj.put("scene", rewAdType);
                    obj.put("retry_count", retryRewCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if (Objects.equals(adId, "YOUR_AD_UNIT_ID_REWARDED_SEG")) {
                rewardSeg1FailCount = 0;

                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", rewAdType);
                    obj.put("retry_count", retryRewCount); // 成功时上报
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // Zeroed after any rewarded load, as retryInsCount is for interstitials.
            retryRewCount = 0; // 成功后重置
            FirebaseHelper.logEvent("ad_loaded", obj.toString());
        }
    }


    /**
     * 广告展示结束时处理
     */
    private void handleAdClosed(String type, String adId, Object adObj) {

        // Runs for every dismissal, whether banner or full-screen, and rewarded closes also clear
        // rewardedAdLoading. The script's onAdClose is evaluated for each format.
        bandWidthAd();
        if (Objects.equals(type, "Banner")) {
        } else if (Objects.equals(type, "Interstitial")) {
        } else if (Objects.equals(type, "Rewarded")) {
            rewardedAdLoading = false;
        }

        // 通知 cocos 侧广告已关闭
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("ApplovinHelper.onAdClose()"));
    }


    /**
     * 广告收入统计
     */
    private void handleAdRevenue(String type, String adId, AdValue adValue) {
        // Converts micros to currency units: 1250 micros gives 0.00125. The paid event is first
        // counted for its format, then passed to the helpers, then described per unit in an
        // ad_show event, and finally sent to AdjustHelper and the script.
        double revenue = adValue.getValueMicros() / 1000000.0;

        JSONObject obj = new JSONObject();

        if (Objects.equals(type, "Banner")) {
            // Banners make fewer helper calls than full-screen formats: there is no
            // logApplovinRevenueNew call and no single-argument FacebookHelper.logApplovinRevenue
            // call.
            tryCacheRevenue(userAdType.BANNER);
            FirebaseHelper.getInstance().logApplovinRevenue(revenue, "Banner");
            FacebookHelper.getInstance().facebookLogApplovinRevenue(revenue, "Banner");

            if (adId.equals("YOUR_AD_UNIT_ID_BANNER_D")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_D");
                    obj.put("layer", 0);
                    obj.put("scene", bannerAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Banner", adId, 0);
            } else if (adId.equals("YOUR_AD_UNIT_ID_BANNER_A")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_A");
                    obj.put("layer", 1001);
                    obj.put("scene", bannerAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Banner", adId, 1001);
            } else if (adId.equals("YOUR_AD_UNIT_ID_BANNER_B")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_B");
                    obj.put("layer", 1002);
                    obj.put("scene", bannerAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Banner", adId, 1002);
            } else if (adId.equals("YOUR_AD_UNIT_ID_BANNER_C")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_C");
                    obj.put("layer", 1003);
                    obj.put("scene", bannerAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Banner", adId, 1003);
            } else if (adId.equals("YOUR_AD_UNIT_ID_BANNER_SEG")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", bannerAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Banner", adId, 1004);
            }


            // ad_show is logged even when no branch matched, in which case the object is empty.
            FirebaseHelper.logEvent("ad_show", obj.toString());
            FirebaseHelper.getInstance().firebaseRevenueNew(revenue, "Banner_new");
        } else if (Objects.equals(type, "Interstitial")) {
            tryCacheRevenue(userAdType.INTERSTITIAL);
            FirebaseHelper.getInstance().logApplovinRevenue(revenue, "InterstitialAd");
            FacebookHelper.getInstance().logApplovinRevenue("InterstitialAd");
            FirebaseHelper.getInstance().logApplovinRevenueNew(revenue, "InterstitialAd");
            FacebookHelper.getInstance().facebookLogApplovinRevenue(revenue, "InterstitialAd");

            if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL")) {
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL");
                    obj.put("layer", 0);
                    obj.put("scene", intsAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Interstitial", adId, 0);
            } else if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_A")) {
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_A");
                    obj.put("layer", 1001);
                    obj.put("scene", intsAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Interstitial", adId, 1001);
            } else if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_B")) {
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_B");
                    obj.put("layer", 1002);
                    obj.put("scene", intsAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Interstitial", adId, 1002);
            } else if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_C")) {
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_C");
                    obj.put("layer", 1003);
                    obj.put("scene", intsAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Interstitial", adId, 1003);
            }else if(adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_SEG")) {
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", intsAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Interstitial", adId, 1004);
            }
            FirebaseHelper.logEvent("ad_show", obj.toString());
            FirebaseHelper.getInstance().firebaseRevenueNew(revenue, "Interstitial_new");

        } else if (Objects.equals(type, "Rewarded")) {
            tryCacheRevenue(userAdType.REWARDED);
            FirebaseHelper.getInstance().logApplovinRevenue(revenue, "RewardedAd");
            FacebookHelper.getInstance().logApplovinRevenue("RewardedAd");
            FirebaseHelper.getInstance().logApplovinRevenueNew(revenue, "RewardedAd");
            FacebookHelper.getInstance().facebookLogApplovinRevenue(revenue, "RewardedAd");

            if (adId.equals("YOUR_AD_UNIT_ID_REWARDED")) {
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED");
                    obj.put("layer", 0);
                    obj.put("scene", rewAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Rewarded", adId, 0);
            } else if (adId.equals("YOUR_AD_UNIT_ID_REWARDED_A")) {
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_A");
                    obj.put("layer", 1001);
                    obj.put("scene", rewAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Rewarded", adId, 1001);
            } else if (adId.equals("YOUR_AD_UNIT_ID_REWARDED_B")) {
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_B");
                    obj.put("layer", 1002);
                    obj.put("scene", rewAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Rewarded", adId, 1002);
            }else if (adId.equals("YOUR_AD_UNIT_ID_REWARDED_C")) {
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_C");
                    obj.put("layer", 1003);
                    obj.put("scene", rewAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Rewarded", adId, 1003);
            } else if(adId.equals("YOUR_AD_UNIT_ID_REWARDED_SEG")) {
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", rewAdType);
                    obj.put("value", revenue);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                FirebaseHelper.getInstance().logApplovinRevenueOriginal(revenue, "Rewarded", adId, 1004);
            }
            FirebaseHelper.logEvent("ad_show", obj.toString());
            FirebaseHelper.getInstance().firebaseRevenueNew(revenue, "Reward_new");

        }

        // AdjustHelper receives the raw AdValue, and the script receives the converted double.
        AdjustHelper.trackAdmobRevenue(adValue);
        sendCocosRevenue(revenue);
    }

    /**
     * 广告加载失败时处理
     */
    private void handleAdFailed(String type, String adId, AdError adError) {

        // Reports a failed load and drives retries. For the primary units, it cancels their timer
        // and schedules a retry. For queue units, a failed queue request retries and moves on to
        // the next unit, while a failed retry only retries. Example: interstitial A's queue
        // request fails, its counter becomes 1, A is retried 0.5 s later, and B is requested with
        // a type-2 queue timeout.
        bandWidthAd();
        JSONObject obj = new JSONObject();
        if (Objects.equals(type, "Banner")) {
            // Banner failures are only reported here; moving on to the next banner unit happens in
            // the banner listener.
            if (adId.equals("YOUR_AD_UNIT_ID_BANNER_A")) {

                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_A");
                    obj.put("layer", 1001);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            } else if (adId.equals("YOUR_AD_UNIT_ID_BANNER_B")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_B");
                    obj.put("layer", 1002);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if (adId.equals("YOUR_AD_UNIT_ID_BANNER_C")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_C");
                    obj.put("layer", 1003);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if (adId.equals("YOUR_AD_UNIT_ID_BANNER_D")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_D");
                    obj.put("layer", 0);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if(adId.equals("YOUR_AD_UNIT_ID_BANNER_SEG")) {
                try {
                    obj.put("format", "Banner");
                    obj.put("id", "YOUR_AD_UNIT_ID_BANNER_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", bannerAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            FirebaseHelper.logEvent("ad_load_failed", obj.toString());


        } else if (Objects.equals(type, "Interstitial")) {
            if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL")) {
                if (interstitialAdTimer != null) {
                    interstitialAdTimer.cancel();
                }
                // The flag is false between requests, and the retry runnable sets it to true just
                // before the retry. A failure with no retry scheduled, such as the seventh,
                // therefore leaves it false, and the next fresh request arms a timeout.
                InterstitialAdFail = false;
                InterstitialAdFaileLoad();
                FirebaseHelper.logEvent("ad_muchcache1_request_failed");

                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL");
                    obj.put("layer", 0);
                    obj.put("scene", intsAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            else if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_A")) {
                if (interstitialAdPaulQueueTimer != null) {
                    interstitialAdPaulQueueTimer.cancel();
                }
                // Both branches count a failure and may retry A; only a queue request also calls
                // paulQueueInterstitialAdB, which does nothing while A or B is cached.
                if (InterstitialAdACircl) {
                    InterstitialAdAFaileLoad();
                } else {
                    InterstitialAdAFaileLoad();
                    paulQueueInterstitialAdB();
                }
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_A");
                    obj.put("layer", 1001);
                    obj.put("scene", intsAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_B")) {
                if (interstitialAdPaulQueueTimer != null) {
                    interstitialAdPaulQueueTimer.cancel();
                }
                // B mirrors A and hands over to C.
                if (InterstitialAdBCircl) {
                    InterstitialAdBFaileLoad();
                } else {
                    InterstitialAdBFaileLoad();

                    paulQueueInterstitialAdC();
                }
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_B");
                    obj.put("layer", 1002);
                    obj.put("scene", intsAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            } else if (adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_C")) {
                if (interstitialAdPaulQueueTimer != null) {
                    interstitialAdPaulQueueTimer.cancel();
                }
                // C ends the queue, so a failure only retries C.
                InterstitialAdCFaileLoad();
                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_C");
                    obj.put("layer", 1003);
                    obj.put("scene", intsAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }else if(adId.equals("YOUR_AD_UNIT_ID_INTERSTITIAL_SEG")) {
                // A segment failure, whether from an on-demand load or the preloader, is retried
                // with backoff only when the latest segment call stored mode 1; the retry itself
                // is an on-demand load.
                if (insSeg1Type == 1) {
                    InterstitialAdSegFaileLoad();

                }

                try {
                    obj.put("format", "Interstitial");
                    obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", intsAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }

            FirebaseHelper.logEvent("ad_load_failed", obj.toString());
        } else if (Objects.equals(type, "Rewarded")) {
            if (adId.equals("YOUR_AD_UNIT_ID_REWARDED")) {
                if (rewardAdTimer != null) {
                    rewardAdTimer.cancel();
                }
                RewardAdFail = false;
                RewardAdFaileLoad();
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED");
                    obj.put("layer", 0);
                    obj.put("scene", rewAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                FirebaseHelper.logEvent("ad_load_failed", obj.toString());
                FirebaseHelper.logEvent("ad_reward_request_fail");
                // Returns after logging its own two events, so the shared ad_load_failed line
                // below runs only for the other rewarded units.
                return;
            }
            else if (adId.equals("YOUR_AD_UNIT_ID_REWARDED_A")) {
                if (rewardAdPaulQueueTimer != null) {
                    rewardAdPaulQueueTimer.cancel();
                }
                // A failed retry retries again regardless of isNotRetryRewardAd. A failed queue
                // request retries only while retries are on, and in either case it calls
                // paulQueueRewardAdB.
                if (RewardAdACircl) {
                    RewardAdAFaileLoad();
                } else {
                    if (!isNotRetryRewardAd) {
                        RewardAdAFaileLoad();
                    }

                    paulQueueRewardAdB();
                }
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_A");
                    obj.put("layer", 1001);
                    obj.put("scene", rewAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            } else if (adId.equals("YOUR_AD_UNIT_ID_REWARDED_B")) {
                if (rewardAdPaulQueueTimer != null) {
                    rewardAdPaulQueueTimer.cancel();
                }
                if (RewardAdBCircl) {
                    RewardAdBFaileLoad();
                } else {
                    if (!isNotRetryRewardAd) {
                        RewardAdBFaileLoad();

                    }
                    paulQueueRewardAdC();

                }
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_B");
                    obj.put("layer", 1002);
                    obj.put("scene", rewAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }else if (adId.equals("YOUR_AD_UNIT_ID_REWARDED_C")) {
                if (rewardAdPaulQueueTimer != null) {
                    rewardAdPaulQueueTimer.cancel();
                }
                // C, the last unit, retries only while retries are on.
                if (!isNotRetryRewardAd) {
                    RewardAdCFaileLoad();
                }

                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_C");
                    obj.put("layer", 1003);
                    obj.put("scene", rewAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else if(adId.equals("YOUR_AD_UNIT_ID_REWARDED_SEG")) {
                // The segment rewarded unit retries with backoff only in mode 1, like the segment
                // interstitial.
                if (rewardSeg1Type == 1) {
                    RewardAdSegFaileLoad();
                }
                try {
                    obj.put("format", "Reward");
                    obj.put("id", "YOUR_AD_UNIT_ID_REWARDED_SEG");
                    obj.put("layer", 1004);
                    obj.put("scene", rewAdType);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            FirebaseHelper.logEvent("ad_load_failed", obj.toString());
        }
    }

    /**
     * 广告展示失败
     */
    private void handleAdShowedFailed(String type, String adId) {

        if (Objects.equals(type, "Banner")) {
        } else if (Objects.equals(type, "Interstitial")) {
        } else if (Objects.equals(type, "Rewarded")) {
        }
    }

    /**
     * 广告展示成功
     */
    private void handleAdShowedSuccess(String type, String adId) {
        // Only full-screen formats tell the script that a show started, through onAdsShow; banners
        // send nothing.
        if (Objects.equals(type, "Banner")) {
        } else if (Objects.equals(type, "Interstitial")) {
            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("ApplovinHelper.onAdsShow()"));
        } else if (Objects.equals(type, "Rewarded")) {
            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("ApplovinHelper.onAdsShow()"));
        }
    }

    // 带宽标识判断
    public boolean bandWidthAd() {
        return bandWidthNew == 2 || bandWidthOld == 2;
    }


    // 释放计时器、Banner 和广告缓存
    public void release() {
        // InspectAdLoadFail 释放（带判空）
        try {
            // Stops every timer held in the fields, detaches and destroys the current banner,
            // empties both ad maps, forgets the Activity and destroys both segment preloaders.
            // mContext survives, so preference access keeps working.
            if (InspectAdLoadFail != null) {
                InspectAdLoadFail.cancel();
                InspectAdLoadFail = null;
            }
        } catch (Exception ignore) {}

        // 插屏定时器释放（带判空）
        try {
            if (interstitialAdTimer != null) {
                interstitialAdTimer.cancel();
                interstitialAdTimer = null;
            }
        } catch (Exception ignore) {}

        try {
            if (interstitialAdPaulQueueTimer != null) {
                interstitialAdPaulQueueTimer.cancel();
                interstitialAdPaulQueueTimer = null;
            }
        } catch (Exception ignore) {}

        try {
            if (interstitialAdPaulQueueFiveTimer != null) {
                interstitialAdPaulQueueFiveTimer.cancel();
                interstitialAdPaulQueueFiveTimer = null;
            }
        } catch (Exception ignore) {}

        try {
            if (appStartLoadRewardAdTimer != null) {
                appStartLoadRewardAdTimer.cancel();
                appStartLoadRewardAdTimer = null;
            }
        } catch (Exception ignore) {}

        try {
            if (rewardAdPaulQueueTimer != null) {
                rewardAdPaulQueueTimer.cancel();
                rewardAdPaulQueueTimer = null;
            }
        } catch (Exception ignore) {}

        try {
            if (rewardAdTimer != null) {
                rewardAdTimer.cancel();
                rewardAdTimer = null;
            }
        } catch (Exception ignore) {}

        try {
            if (rewardAdPaulQueueFiveTimer != null) {
                rewardAdPaulQueueFiveTimer.cancel();
                rewardAdPaulQueueFiveTimer = null;
            }
        } catch (Exception ignore) {}

        try {
            if (InspectMaxPaulBannerAdTime != null) {
                InspectMaxPaulBannerAdTime.cancel();
                InspectMaxPaulBannerAdTime = null;
            }
        } catch (Exception ignore) {}

        // ============== Banner 安全回收 ==============
        try {
            if (mActivity != null) {
                // When an Activity is known, the banner work is posted to its UI thread; otherwise
                // the view is destroyed directly on the calling thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bannerCurrentAdView != null) {
                                // 1) 先从 UI 树脱离，再 destroy
                                try {
                                    if (bannerRootView != null) {
                                        bannerRootView.removeView(bannerCurrentAdView);
                                    }
                                } catch (Exception ignore) {}

                                try {
                                    bannerCurrentAdView.destroy();
                                } catch (Exception ignore) {}

                                bannerCurrentAdView = null;
                            }
                        } catch (Exception ignore) {}
                    }
                });
            } else {
                // 兜底：没有 Activity 时也要释放
                if (bannerCurrentAdView != null) {
                    try { bannerCurrentAdView.destroy(); } catch (Exception ignore) {}
                    bannerCurrentAdView = null;
                }
            }
        } catch (Exception ignore) {}

        // 清空根 View 引用
        bannerRootView = null;

        // 清理广告缓存
        try { interstitialAdMap.clear(); } catch (Exception ignore) {}
        try { rewardedAdMap.clear(); }     catch (Exception ignore) {}

        // 释放其它引用（mContext 保留）
        mActivity = null;

        // The preloader start counters are not reset, so later calls to loadInterstitialAdSeg2 and
        // loadRewardedAdSeg2 return before starting a preloader.
        InterstitialAdPreloader.destroy(InterstitialIdSeg);
        RewardedAdPreloader.destroy(RewardIdSeg);
    }


    // 检查广告是否可用
    public boolean isInterAdLoaded() {
        // Each ready check tests for the unit's entry in interstitialAdMap; the segment check
        // ignores ads held by the preloader.
        return interstitialAdMap.get(InterstitialId) != null;
    }

    public boolean isInterAdLoadedA() {
        return interstitialAdMap.get(InterstitialIdA) != null;
    }

    public boolean isInterAdLoadedB() {
        return interstitialAdMap.get(InterstitialIdB) != null;
    }

    public boolean isInterAdLoadedC() {
        return interstitialAdMap.get(InterstitialIdC) != null;
    }

    public boolean isInterAdLoadedSeg() {
        return interstitialAdMap.get(InterstitialIdSeg) != null;
    }

    /**
     * On-demand segment interstitial load. It stores the retry mode first, caches the ad on
     * success like the other units, and reports with layer 1004 and the current scene.
     */
    public void loadInterstitialAdSeg1(int type) {

        insSeg1Type = type;

        Context ctx = getSafeContext();
        if (ctx == null) return;

        InterstitialAd.load(ctx, InterstitialIdSeg, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAdMap.put(InterstitialIdSeg, ad);
                setInterstitialListener(ad, InterstitialIdSeg, "Interstitial");
                handleAdLoaded("Interstitial", InterstitialIdSeg, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAdMap.remove(InterstitialIdSeg);
                handleAdFailed("Interstitial", InterstitialIdSeg, adError);
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Interstitial");
            obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_SEG");
            obj.put("layer", 1004);
            obj.put("scene", intsAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        FirebaseHelper.logEvent("ad_request", obj.toString());
    }

    /**
     * Starts the segment interstitial preloader once, with a buffer of two ads. Every call,
     * including those that return early, stores the retry mode that handleAdFailed reads for
     * segment failures.
     */
    public void loadInterstitialAdSeg2(int type) {

        insSeg1Type = type;

        if (insSeg2InitCount >= 1) return;

        insSeg2InitCount += 1;
        PreloadConfiguration preloadConfig =
                new PreloadConfiguration.Builder(InterstitialIdSeg)
                        .setBufferSize(2)
                        .build();

        // onAdPreloaded does nothing, so preloaded ads reach a show only through
        // InterstitialAdPreloader.pollAd in showInterstitialAdSeg2.
        InterstitialAdPreloader.start(InterstitialIdSeg, preloadConfig, new PreloadCallbackV2() {
            @Override
            public void onAdPreloaded(@NonNull String adUnitId, @Nullable ResponseInfo responseInfo) {
            }

            @Override
            public void onAdFailedToPreload(@NonNull String adUnitId, @NonNull AdError adError) {
                handleAdFailed("Interstitial", InterstitialIdSeg, adError);
            }

            @Override
            public void onAdsExhausted(@NonNull String adUnitId) {
                // 缓存耗尽
            }
        });

        JSONObject obj = new JSONObject();
        try {
            obj.put("format", "Interstitial");
            obj.put("id", "YOUR_AD_UNIT_ID_INTERSTITIAL_SEG");
            obj.put("layer", 1004);
            obj.put("scene", intsAdType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        FirebaseHelper.logEvent("ad_request", obj.toString());
    }


    /**
     * The rewarded ready checks read rewardedAdMap in the same way; preloaded segment ads are not
     * seen.
     */
    public boolean isRewardedAdLoadedA() {
        return rewardedAdMap.get(RewardIdA) != null;
    }

    public boolean isRewardedAdLoadedB() {
        return rewardedAdMap.get(RewardIdB) != null;
    }
    public boolean isRewardedAdLoadedSeg() {
        return rewardedAdMap.get(RewardIdSeg) != null;
    }

    public boolean isRewardedAdLoadedC() {
        return rewardedAdMap.get(RewardIdC) != null;
    }


    /**
     * The counter is raised before this limit is checked, so failures 1 to 6 each schedule a retry
     * and the seventh does not. Without a success or show, a unit is requested up to seven times
     * in one chain, counting the first request. Timeouts count as failures too.
     */
    private static final int INTERSTITIAL_MAX_ATTEMPTS = 6;   // 每个流水线总共尝试次数
    private static final int REWARD_MAX_ATTEMPTS = 6;


    // 插屏广告通道A的失败回调
    public void InterstitialAdAFaileLoad() {
        // Raises A's counter and, while it is at most 6 and A has nothing cached, retries A 0.5 s
        // later on the main thread. The runnable marks the request as a retry and records the
        // count for the next report.
        interstitialAdAFaileCount += 1;
        if (interstitialAdAFaileCount <= INTERSTITIAL_MAX_ATTEMPTS) {
            if (isInterAdLoadedA() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAdACircl = true;
                        retryInsCount = interstitialAdAFaileCount; // 记录当前重试次数
                        loadInterstitialAdA();
                    }
                }, 500);//如果加载广告失败,过0.5秒重新请求.
            }

        }
    }

    // 插屏广告通道B的失败回调
    public void InterstitialAdBFaileLoad() {
        // B follows the same rules as A.
        interstitialAdBFaileCount += 1;
        if (interstitialAdBFaileCount <= INTERSTITIAL_MAX_ATTEMPTS) {
            if (isInterAdLoadedB() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAdBCircl = true;
                        retryInsCount = interstitialAdBFaileCount; // 记录当前重试次数
                        loadInterstitialAdB();
                    }
                }, 500);//如果加载广告失败,过0.5秒重新请求.
            }
        }
    }

    // 插屏广告通道C的失败回调
    public void InterstitialAdCFaileLoad() {
        // C has no retry flag; its retries record the count in the same way.
        interstitialAdCFaileCount += 1;
        if (interstitialAdCFaileCount <= INTERSTITIAL_MAX_ATTEMPTS) {
            if (isInterAdLoadedC() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryInsCount = interstitialAdCFaileCount; // 记录当前重试次数
                        loadInterstitialAdC();
                    }
                }, 500);//如果加载广告失败,过0.5秒重新请求.
            }
        }
    }

    // 插屏广告通道prim的失败回调
    public void InterstitialAdFaileLoad() {
        // Primary retry: the runnable sets InterstitialAdFail, so the retried loadInterstitialAd
        // arms no new timeout.
        interstitialAdFaileCount += 1;
        if (interstitialAdFaileCount <= INTERSTITIAL_MAX_ATTEMPTS) {
            if (isInterAdLoaded() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAdFail = true;
                        retryInsCount = interstitialAdFaileCount; // 记录当前重试次数
                        loadInterstitialAd();
                    }
                }, 500);//如果加载广告失败,过0.5秒重新请求.
            }
        }
    }

    /**
     * A fourth failure schedules nothing; the counter resets on a segment load or show. Each retry
     * reloads in mode 1, so its failure continues the chain with the next delay.
     */
    public void InterstitialAdSegFaileLoad() {
        insSeg1FailCount += 1;
        if (insSeg1FailCount <= 3) {
            if (isInterAdLoadedSeg() == false) {
                long delay = 8000; // 退避延迟：2s、4s、8s
                switch (insSeg1FailCount) {
                    case 1: delay = 2000; break;
                    case 2: delay = 4000; break;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        retryInsCount = insSeg1FailCount; // 记录当前重试次数
                        loadInterstitialAdSeg1(1);
                    }
                }, delay);
            }
        }

    }


    // 插屏广告的定时器
    public void paulInterstitialAdTimeOut() {
        // Primary interstitial timeout: if a first request gets no load or failure within 30 s, it
        // is counted as failed and retried. handleAdLoaded and handleAdFailed cancel this timer
        // when the request ends in time.
        interstitialAdTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 计时器结束时执行的操作
                InterstitialAdFaileLoad();
                if (interstitialAdTimer != null) {
                    interstitialAdTimer.cancel();
                }
            }
        };

        interstitialAdTimer.start();//开始计时
    }

    // 队列插屏广告轮询: A 失败或超时后依次请求 B、C
    public void paulQueueInterstitialAdA() {
        // The queue starts at A and arms a 30 s timeout of type 1. On timeout or failure, the
        // queue moves on to B and then C. A queue request is no retry, so its failure moves on.
        if (isInterAdLoadedA() == false) {
            InterstitialAdACircl = false;
            loadInterstitialAdA();
            paulQueueInterstitialAdTimeOut(1);
        }
    }

    /**
     * Requests B only when neither A nor B holds an ad, so an A that loaded late stops the queue
     * from moving on.
     */
    public void paulQueueInterstitialAdB() {
        if ((isInterAdLoadedA() == false) && (isInterAdLoadedB() == false)) {
            InterstitialAdBCircl = false;
            loadInterstitialAdB();
            paulQueueInterstitialAdTimeOut(2);
        }
    }

    /**
     * C is requested only while A, B and C are all empty.
     */
    public void paulQueueInterstitialAdC() {
        if ((isInterAdLoadedA() == false) && (isInterAdLoadedB() == false) && (isInterAdLoadedC() == false)) {
            loadInterstitialAdC();
            paulQueueInterstitialAdTimeOut(3);
        }
    }

    //    5分钟定时循环调用 paulQueueInterstitialAdA
    public void paulQueueInterstitialAdFiveTime() {
        // Uses scene 4; onFinish restarts the timer, so the queue is checked every five minutes
        // until release. Nothing is requested while A is cached.
        interstitialAdPaulQueueFiveTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                intsAdType = 4;
                paulQueueInterstitialAdA();
                interstitialAdPaulQueueFiveTimer.start();
            }
        };

        interstitialAdPaulQueueFiveTimer.start();//开始计时
    }

    /**
     * Arms the 30-second queue timeout in the single shared field. On expiry, type 1 calls
     * paulQueueInterstitialAdB and counts a failure for A, type 2 calls paulQueueInterstitialAdC
     * and counts one for B, and type 3 counts one for C; types 5 and 6 count a failure for A or B
     * without moving on. Example: A gets no answer for 30 s, so B is requested and A is retried
     * 0.5 s later.
     */
    public void paulQueueInterstitialAdTimeOut(int funcType) {
        interstitialAdPaulQueueTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 计时器结束时执行的操作
                if (funcType == 1) {
                    paulQueueInterstitialAdB();
                    InterstitialAdAFaileLoad();
                } else if (funcType == 2) {
                    paulQueueInterstitialAdC();
                    InterstitialAdBFaileLoad();
                } else if (funcType == 3) {
                    InterstitialAdCFaileLoad();
                } else if (funcType == 5) {
                    InterstitialAdAFaileLoad();
                } else if (funcType == 6) {
                    InterstitialAdBFaileLoad();
                }

                if (interstitialAdPaulQueueTimer != null) {
                    interstitialAdPaulQueueTimer.cancel();
                }
            }
        };

        interstitialAdPaulQueueTimer.start();//开始计时
    }

    // 检查广告是否可用
    public boolean isRewardedAdLoaded() {
        // Primary rewarded ready check, by presence in rewardedAdMap.
        return rewardedAdMap.get(RewardId) != null;
    }

    /**
     * Primary rewarded retry, with the same rules as InterstitialAdFaileLoad but using
     * REWARD_MAX_ATTEMPTS and RewardAdFail.
     */
    public void RewardAdFaileLoad() {
        rewardAdFaileCount += 1;
        if (rewardAdFaileCount <= REWARD_MAX_ATTEMPTS) {
            if (isRewardedAdLoaded() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        RewardAdFail = true;
                        retryRewCount = rewardAdFaileCount; // 记录当前重试次数
                        loadRewardedAd();
                    }
                }, 500);//如果加载广告失败,过0.5秒重新请求.
            }
        }
    }

    /**
     * Rewarded A retry; the runnable marks the request as a retry, so its failure does not hand
     * over to B again.
     */
    public void RewardAdAFaileLoad() {

        rewardAdAFaileCount += 1;
        if (rewardAdAFaileCount <= REWARD_MAX_ATTEMPTS) {
            if (isRewardedAdLoadedA() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RewardAdACircl = true;
                        retryRewCount = rewardAdAFaileCount; // 记录当前重试次数
                        loadRewardedAdA();
                    }
                }, 500);
            }
        }
    }

    /**
     * Rewarded B retry, with the same rules as A.
     */
    public void RewardAdBFaileLoad() {
        rewardAdBFaileCount += 1;
        if (rewardAdBFaileCount <= REWARD_MAX_ATTEMPTS) {
            if (isRewardedAdLoadedB() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        RewardAdBCircl = true;
                        retryRewCount = rewardAdBFaileCount; // 记录当前重试次数
                        loadRewardedAdB();
                    }
                }, 500);

            }
        }
    }

    /**
     * Rewarded C retry, without a retry flag.
     */
    public void RewardAdCFaileLoad() {
        rewardAdCFaileCount += 1;
        if (rewardAdCFaileCount <= REWARD_MAX_ATTEMPTS) {
            if (isRewardedAdLoadedC() == false) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryRewCount = rewardAdCFaileCount; // 记录当前重试次数
                        loadRewardedAdC();
                    }
                }, 500);

            }
        }
    }

    /**
     * Segment rewarded backoff, with the same schedule and three-retry limit as the segment
     * interstitial; each retry reloads in mode 1.
     */
    public void RewardAdSegFaileLoad() {
        rewardSeg1FailCount += 1;
        if (rewardSeg1FailCount <= 3) {
            if (isRewardedAdLoadedSeg() == false) {
                long delay = 8000; // 退避延迟：2s、4s、8s
                switch (rewardSeg1FailCount) {
                    case 1: delay = 2000; break;
                    case 2: delay = 4000; break;
                }
            Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryRewCount = rewardSeg1FailCount; // 记录当前重试次数
                        loadRewardedAdSeg1(1);
                    }
                }, delay);
            }
        }
    }

    public void inspectAdLoadFailTime(int key) {
        // Starts a 5-second timer whose finish only cancels itself; release cancels it if it is
        // still running.
        InspectAdLoadFail = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 计时器结束时执行的操作
                InspectAdLoadFail.cancel();
            }
        };

        InspectAdLoadFail.start();//开始计时
    }


    // 激励视频广告的定时器
    public void paulRewardAdTimeOut() {
        // Primary rewarded timeout, like paulInterstitialAdTimeOut: expiry counts a failure and
        // retries the primary rewarded unit.
        rewardAdTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 计时器结束时执行的操作
                RewardAdFaileLoad();
                if (rewardAdTimer != null) {
                    rewardAdTimer.cancel();
                }
            }
        };
        rewardAdTimer.start();//开始计时
    }

    // 队列激励视频广告轮询
    public void paulQueueRewardAdA(int rewardType) {
        // rewardType 2, used for script-driven loads, turns off self-retries of A, B and C after
        // a first failure, and any other value turns them back on. The flag stays set until the
        // next call, so it also governs B and C started from this chain.
        if (rewardType == 2) {
            isNotRetryRewardAd = true;
        } else {
            isNotRetryRewardAd = false;
        }
        // A is requested only when it holds no cached ad. Otherwise nothing is requested and no
        // timeout is armed. A queue request is no retry, so its failure moves on to B.
        if (isRewardedAdLoadedA() == false) {
            RewardAdACircl = false;
            loadRewardedAdA();
            paulQueueRewardAdTimeOut(1);
        }
    }

    /**
     * Requests rewarded B only when A and B are both empty, so a late A load stops the handover.
     */
    public void paulQueueRewardAdB() {
        if ((isRewardedAdLoadedA() == false) && (isRewardedAdLoadedB() == false)) {
            RewardAdBCircl = false;
            loadRewardedAdB();
            paulQueueRewardAdTimeOut(2);
        }
    }

    /**
     * Rewarded C is requested only while A, B and C are all empty.
     */
    public void paulQueueRewardAdC() {
        if ((isRewardedAdLoadedA() == false) && (isRewardedAdLoadedB() == false) && (isRewardedAdLoadedC() == false)) {
            loadRewardedAdC();
            paulQueueRewardAdTimeOut(3);
        }
    }


    // 检查广告是否可用
    public boolean isRewardAdLoadedReady() {

        // Ready means that A, B, C or the primary unit is cached, the order in which
        // cocosShowReward tries them; the segment unit is not counted.
        if (isRewardedAdLoadedA()) {
            return true;
        } else if (isRewardedAdLoadedB()) {
            return true;
        } else if (isRewardedAdLoadedC()) {
            return true;
        } else if (isRewardedAdLoaded()) {
            return true;
        }
        else {
            return false;
        }
    }

    // 检查广告是否可用
    public boolean isInterAdLoadedReady() {

        // Same check for interstitials, leaving out the segment ad. isInterReady therefore returns
        // false even while a segment ad is cached, and then calls cocosLoadInsAdSeg, which finds
        // that ad and requests nothing.
        if (isInterAdLoadedA()) {
            return true;
        } else if (isInterAdLoadedB()) {
            return true;
        } else if (isInterAdLoadedC()) {
            return true;
        } else if (isInterAdLoaded()) {
            return true;
        }
        else {
            return false;
        }
    }

    //5分钟定时请求
    public void paulQueueRewardAdFiveTime() {
        // Five-minute rewarded refresh with scene 4 and retries on; nothing is requested while A
        // is cached. onFinish restarts the timer until release.
        rewardAdPaulQueueFiveTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                rewAdType = 4;
                paulQueueRewardAdA(1);
                rewardAdPaulQueueFiveTimer.start();
            }
        };

        rewardAdPaulQueueFiveTimer.start();//开始计时
    }

    // 进入游戏10秒钟之后, 开始请求奖励组件
    public void appStartLoadRewardAdTime() {
        // After 10 s, requests the primary rewarded ad with its timeout, starts the queue at A
        // with retries on, and starts the five-minute refresh. The timer nulls its own field, so
        // release finds nothing to cancel afterwards.
        appStartLoadRewardAdTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                rewAdType = 1;
                createRewardedAd();
                paulQueueRewardAdA(1);
                paulQueueRewardAdFiveTime();
                if (appStartLoadRewardAdTimer != null) {
                    appStartLoadRewardAdTimer.cancel();
                    appStartLoadRewardAdTimer = null;
                }
            }
        };

        appStartLoadRewardAdTimer.start();//开始计时

    }

    /**
     * Rewarded queue timeout, mirroring the interstitial one. Type 1 hands over to B and retries
     * A, type 2 hands over to C and retries B, type 3 retries C, and types 5 and 8 retry A or B
     * without handing over. These retries follow the counters only, not isNotRetryRewardAd.
     */
    public void paulQueueRewardAdTimeOut(int funcType) {
        rewardAdPaulQueueTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (funcType == 1) {
                    paulQueueRewardAdB();
                    RewardAdAFaileLoad();
                } else if (funcType == 2) {
                    paulQueueRewardAdC();
                    RewardAdBFaileLoad();
                } else if (funcType == 3) {
                    RewardAdCFaileLoad();
                } else if (funcType == 5) {
                    RewardAdAFaileLoad();
                } else if (funcType == 8) {
                    RewardAdBFaileLoad();
                }
                if (rewardAdPaulQueueTimer != null) {
                    rewardAdPaulQueueTimer.cancel();
                }
            }
        };

        rewardAdPaulQueueTimer.start();//开始计时
    }
}
