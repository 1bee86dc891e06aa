package com.fenvidor.search.find.puzzle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
     * getActiveNetworkInfo is null when there is no default network. A true result means
     * connected, not that the internet is reachable.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) App.sInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //Cocos Language
    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns "WIFI"; or a mobile generation plus subtype, e.g. "4G_LTE"; or another type name
     * plus subtype; or "NONE" when there is no active network.
     */
    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.sInstance.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) {
            int networkType = activeNetwork.getType();
            String subTypeName = activeNetwork.getSubtypeName();
            // With an empty subtype name no underscore is added, e.g. "4G" alone.
            if (TextUtils.isEmpty(subTypeName)) {
                subTypeName = "";
            } else {
                subTypeName = "_" + subTypeName;
            }

            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                int networkSubType = activeNetwork.getSubtype();
                // Cases are the numeric TelephonyManager subtypes noted beside each. Unlisted
                // subtypes fall through to the type name, e.g. "MOBILE_xyz".
                switch (networkSubType) {
                    case 7: // TelephonyManager.NETWORK_TYPE_1xRTT
                        return "2G" + subTypeName;
                    case 4: // TelephonyManager.NETWORK_TYPE_CDMA
                        return "2G" + subTypeName;
                    case 2: // TelephonyManager.NETWORK_TYPE_EDGE
                        return "2G" + subTypeName;
                    case 11: // TelephonyManager.NETWORK_TYPE_IDEN
                        return "2G" + subTypeName;
                    case 1: // TelephonyManager.NETWORK_TYPE_GPRS
                        return "2G" + subTypeName;

                    case 5: // TelephonyManager.NETWORK_TYPE_EVDO_0
                        return "3G" + subTypeName;
                    case 6: // TelephonyManager.NETWORK_TYPE_EVDO_A
                        return "3G" + subTypeName;
                    case 14: // TelephonyManager.NETWORK_TYPE_EHRPD
                        return "3G" + subTypeName;
                    case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B
                        return "3G" + subTypeName;
                    case 15: // TelephonyManager.NETWORK_TYPE_HSPAP
                        return "3G" + subTypeName;
                    case 10: // TelephonyManager.NETWORK_TYPE_HSPA
                        return "3G" + subTypeName;
                    case 8: // TelephonyManager.NETWORK_TYPE_HSDPA
                        return "3G" + subTypeName;
                    case 9: // TelephonyManager.NETWORK_TYPE_HSUPA
                        return "3G" + subTypeName;
                    case 3: // TelephonyManager.NETWORK_TYPE_UMTS
                        return "3G" + subTypeName;

                    case 13: // TelephonyManager.NETWORK_TYPE_LTE
                        return "4G" + subTypeName;

                    case 20: // TelephonyManager.NETWORK_TYPE_NR (5G)
                        return "5G" + subTypeName;
                }
                String typeName = activeNetwork.getTypeName();
                // "UNKNOWN" only when the type name itself is empty.
                if (TextUtils.isEmpty(typeName)) {
                    return "UNKNOWN";
                } else {
                    return typeName + subTypeName;
                }

            } else {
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
