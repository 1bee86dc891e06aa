/*
 * Static helpers for the game side: logging of user group numbers, a connectivity check, the
 * device language, and a text label for the active network. The network methods use App.sInstance
 * as their Context, so they depend on App.onCreate having run.
 */
package com.fenvidor.search.find.puzzle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class NativeHelper {
    private final static String Request_Exact_Alarm = "RequestExactAlarm";

    private final static String Request_Notification_Permission = "RequestNotificationPermission";

    public static void testLogEvent() {
    }

    // 设置新用户参与全屏分组
    public static void setFullScreenNewUserGroup(int group) {
        Log.i(App.TAG, "新用户全屏推送分组, group:" + group);
    }

    // 设置老用户参与全屏分组
    public static void setFullScreenOldUserGroup(int group) {
        Log.i(App.TAG, "老用户全屏推送分组, group:" + group);
    }

    /**
     * Returns false when there is no active network, and also when one exists but is not
     * connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) App.sInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //Cocos Language
    public static String getLocalLanguage() {
        // Returns only the language part of the default locale, for example "zh" for a zh_CN
        // locale.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Labels: no active network gives "NONE" and Wi-Fi gives "WIFI". Mobile gives its generation
     * plus "_" and the subtype name; for example, LTE with subtype name "LTE" gives "4G_LTE", and
     * "4G" when the subtype name is empty. Any other type gives its type name plus the same
     * suffix, or "UNKNOWN" when that name is empty.
     */
    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.sInstance.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) {
            int networkType = activeNetwork.getType();
            String subTypeName = activeNetwork.getSubtypeName();
            // The underscore is added only when a subtype name exists, so labels never end with a
            // bare "_".
            if (TextUtils.isEmpty(subTypeName)) {
                subTypeName = "";
            } else {
                subTypeName = "_" + subTypeName;
            }

            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // Unlisted subtypes fall through to the type name, e.g. "MOBILE_xyz".
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "2G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "2G" + subTypeName;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "3G" + subTypeName;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G" + subTypeName;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G" + subTypeName;

                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G" + subTypeName;
                }
                String typeName = activeNetwork.getTypeName();
                if (TextUtils.isEmpty(typeName)) {
                    return "UNKNOWN";
                } else {
                    return typeName + subTypeName;
                }

            } else {
                // For non-mobile, non-Wi-Fi types, the label is the type name reported by
                // NetworkInfo.
                String typeName = activeNetwork.getTypeName();
                if (TextUtils.isEmpty(typeName)) {
                    return "UNKNOWN";
                } else {
                    return typeName + subTypeName;
                }
            }
        } else {
            return "NONE";
        }
    }
}
