/*
 * Singleton around Firebase Analytics, Remote Config and Messaging. init must run before analytics
 * events are recorded. It sets mFirebaseAnalytics, gives Remote Config a one-hour minimum fetch
 * interval, starts a throttled fetch and drains the Adjust payload queue. Adjust payloads that
 * arrive before init wait in a concurrent queue and are logged by the first init or enqueue that
 * finds analytics set. getRemoteConfig returns real values only after a fetchAndActivate succeeds;
 * until then it returns "" and triggers another fetch, at most two per process.
 */
package com.fenvidor.search.find.puzzle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.AppActivity;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fenvidor.search.find.puzzle.utils.Utils;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import lombok.Getter;

public class FirebaseHelper {

    private static final String ad_impression_revenue = "ad_impression_revenue";

    private static final String ad_impression_revenue_new = "ad_impression_revenue_new";

    private static final String Ad_New = "Ad_New";

    /**
     * Volatile so that Adjust callbacks on other threads see the instance assigned by init.
     */
    private volatile FirebaseAnalytics mFirebaseAnalytics;

    private static class FirebaseHelperFactory {
        private static final FirebaseHelper helper = new FirebaseHelper();
    }

    public static FirebaseHelper getInstance() {
        return FirebaseHelperFactory.helper;
    }

    public void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.sInstance);
        Log.i(App.TAG, "firebase init");

        //获取firebase 远程配置
        logEvent("Firebase_Value_Get");
        // Must be assigned before remoteConfigFetch runs, because that method dereferences it.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        // Within 3600 seconds of the last successful fetch, Remote Config serves cached values
        // instead of contacting the server.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        //直接获取firebase 远程配置
        fetchRemoteConfigThrottled();
        // Logs any Adjust payloads that were queued before init.
        flushIfReady();

    }
    public static void enqueueAdjustPayload(@NonNull String payload) {
        //将 Adjust 结果写入队列，Firebase 初始化后再上报
        pendingAdjustPayloads.offer(payload);
        // Flushes immediately if analytics already exists; otherwise the payload waits until init.
        flushIfReady();
    }

    /**
     * ConcurrentLinkedQueue lets Adjust callback threads offer while init polls. poll removes each
     * payload, so each one is logged once.
     */
    private static final Queue<String> pendingAdjustPayloads = new ConcurrentLinkedQueue<>();

    /**
     * Synchronized, so the check and the increment are atomic. With a limit of 2: the first call
     * moves the count from 0 to 1 and fetches, the second from 1 to 2 and fetches, and the third
     * is only logged. The count tracks attempts, not successes.
     */
    private static synchronized void fetchRemoteConfigThrottled() {
        if (sRemoteConfigFetchCount >= MAX_REMOTE_CONFIG_FETCH_CALLS) {
            Log.i(App.TAG, "remoteConfigFetch throttled, count=" + sRemoteConfigFetchCount);
            return;
        }
        sRemoteConfigFetchCount++;
        remoteConfigFetch();
        Log.i(App.TAG, "remoteConfigFetch trigger, count=" + sRemoteConfigFetchCount);
    }

    private static void flushIfReady() {
        if (getInstance().mFirebaseAnalytics == null) {
            return;
        }
        // 队列中的 Adjust 载荷在 Firebase 初始化后统一上报
        String payload;
        while ((payload = pendingAdjustPayloads.poll()) != null) {
            logEvent("Channel_Adjust", payload);
            Log.i(App.TAG, "firebase logEvent Channel_Adjust payload=" + payload);
        }
    }

    public void firebaseRevenueNew(double revenue, String format) {
        Bundle params = new Bundle();
        params.putDouble("value_new", revenue);
        params.putString("format_new", format);

        mFirebaseAnalytics.logEvent(ad_impression_revenue_new, params);
        Log.i(App.TAG, "format: " + format + "params: " + params);

        Log.i(App.TAG, "firebase track revenue new:" + revenue);
    }

    public void logAdmobRevenue(AdValue value, String format) {
        // 将 Admob 广告收益以 Firebase 事件形式上报
        double valueTotal = value.getValueMicros() / 1000000d;

        Bundle params = new Bundle();
        params.putDouble("value", valueTotal);
        params.putString("currency", value.getCurrencyCode());
        params.putString("format", format);

        mFirebaseAnalytics.logEvent(ad_impression_revenue, params);
        Log.i(App.TAG, "firebase track revenue:" + valueTotal);
    }

    public void logApplovinRevenue(double revenue, String format) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        params.putString("format", format);
        mFirebaseAnalytics.logEvent(ad_impression_revenue, params);
        Log.i(App.TAG, "format: " + format + "params: " + params);
        Log.i(App.TAG, "firebase track revenue:" + revenue);
    }

    /**
     * Same ad_impression_revenue event as logApplovinRevenue, plus adUnit and an int layer.
     */
    public void logApplovinRevenueOriginal(double revenue, String format, String adUnit, int layer) {
        // 按广告格式、广告位、广告层级上报收益
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        params.putString("format", format);
        params.putString("adUnit", adUnit);
        params.putInt("layer", layer);

        mFirebaseAnalytics.logEvent(ad_impression_revenue, params);
        Log.i(App.TAG, "format: " + format + "params: " + params);

        Log.i(App.TAG, "firebase track revenue:" + revenue);
    }

    public void logApplovinRevenueNew(double revenue, String format) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        params.putString("format", format);

        // Logged under Ad_New instead of ad_impression_revenue, with the same value, currency and
        // format keys.
        mFirebaseAnalytics.logEvent(Ad_New, params);
        Log.i(App.TAG, "firebase track revenue, format: " + format + "params: " + params);
    }

    /**
     * Copies the FCM token to the clipboard, using AppActivity.sContext as the Context.
     */
    public static void copyTextToClipboard() {
        String s = FirebaseHelper.mFirebaseToken;
        if (s == "") {
            s = "未获取到token";
        }
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) AppActivity.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个 ClipData 对象
        ClipData clip = ClipData.newPlainText("Copied Text", s);
        // 将 ClipData 对象设置到剪贴板
        clipboard.setPrimaryClip(clip);
        Log.i(App.TAG, "token===" + s);
    }

    private static final int MAX_REMOTE_CONFIG_FETCH_CALLS = 2;
    @Getter
    private static String mFirebaseToken = "";
    /**
     * Becomes true only after a successful fetchAndActivate, and a later failed fetch resets it to
     * false.
     */
    private static Boolean FirebaseRemoteConfigFlag = false;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static int sRemoteConfigFetchCount = 0;

    public static String getRemoteConfig(String key) {
        Log.i(App.TAG, "firebase getRemoteConfig:" + key);
        if (!FirebaseRemoteConfigFlag) {
            fetchRemoteConfigThrottled();
            return "";
        }
        // getDouble returns 0 for a key that is missing or not numeric, so such a key yields "0.0"
        // rather than "".
        Double value = mFirebaseRemoteConfig.getDouble(key);
        Log.i(App.TAG, "firebase getRemoteConfig:" + key + "=====" + value);
        return value.toString();
    }

    public static void remoteConfigFetch() {
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(AppActivity.sContext, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // The result is true when newly fetched values were activated, and
                            // false when the active values did not change.
                            boolean updated = task.getResult();
                            logEvent("Firebase_Value_Get_Success");
                            Log.i(App.TAG, "Config params updated: " + updated);
                            FirebaseRemoteConfigFlag = true;
                        } else {
                            FirebaseRemoteConfigFlag = false;
                            Log.i(App.TAG, "Config params fail: " + task.getException());
                        }

                    }
                });
    }

    public static void logEvent(String eventName) {
        if (getInstance().mFirebaseAnalytics != null) {
            getInstance().mFirebaseAnalytics.logEvent(eventName, null);
        }

        Log.i(App.TAG, "Firebase track event:" + eventName);
    }

    /**
     * Converts the JSON object from Utils.formatJsonArgs into a Bundle. Integer, Float, Long,
     * Double, Boolean and String values are kept, and any other type is skipped. An empty or null
     * string logs the event with an empty bundle.
     */
    public static void logEvent(String eventName, String jsonParams) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(jsonParams)) {
            // 将 JSON 参数转为 Firebase Bundle 结构，适配多种原始类型
            Map<String, Object> paramsMap = Utils.formatJsonArgs(jsonParams);
            if (paramsMap != null && paramsMap.size() > 0) {
                for (String key : paramsMap.keySet()) {
                    Object obj = paramsMap.get(key);
                    if (obj instanceof Integer) {
                        params.putInt(key, (Integer) obj);
                    } else if (obj instanceof Float) {
                        params.putFloat(key, (Float) obj);
                    } else if (obj instanceof Long) {
                        params.putLong(key, (Long) obj);
                    } else if (obj instanceof Double) {
                        params.putDouble(key, (Double) obj);
                    } else if (obj instanceof Boolean) {
                        params.putBoolean(key, (Boolean) obj);
                    } else if (obj instanceof String) {
                        params.putString(key, (String) obj);
                    }
                }
            }
        }

        // Unlike the Adjust queue, an event logged while analytics is null is dropped.
        if (getInstance().mFirebaseAnalytics != null) {
            getInstance().mFirebaseAnalytics.logEvent(eventName, params);
            Log.i(App.TAG, "firebase track revenue:" + eventName + "====>" + params);
        }

    }

    public static void getFCMToken() {
        // Asynchronous: the token is stored only when the request succeeds, so reads made before
        // then see "".
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> mFirebaseToken = token);
    }
}
