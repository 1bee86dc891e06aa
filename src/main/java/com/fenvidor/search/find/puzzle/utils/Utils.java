/*
 * Static helpers for the host app: they parse strings to int, parse JSON text to a map through
 * FixGsonDouble, log only when IS_DEBUG is set, report total device memory and the version code,
 * check whether a package is installed, and open URLs with an ACTION_VIEW intent. Several helpers
 * read AppActivity.sContext or App.sInstance, so those fields must be set before the helpers are
 * called.
 */
package com.fenvidor.search.find.puzzle.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.search.find.puzzle.App;

import java.lang.reflect.Type;
import java.util.Map;

public class Utils {
    /**
     * A compile-time constant; while it is false, the bodies of LogI and LogW never run and
     * getAppVersionType returns false.
     */
    public static final boolean IS_DEBUG = false;
    /**
     * 通用获取String转Int的脚本
     * @param num
     * @return 转换失败默认返回0
     */
    public static int String2Int(String num){
        // Any failure leaves this default of 0, including null, "", "12a" or "3000000000", which
        // is beyond the int range.
        int intNum = 0;
        try {
            intNum = Integer.valueOf(num);
        } catch (Exception e) {}
        return intNum;
    }
    public static Map<String,Object> formatJsonArgs(String value){
        GsonBuilder builder = new GsonBuilder();
        Type type = new TypeToken<Map<String,Object>>(){}.getType();
        // Registering FixGsonDouble for the exact Map<String,Object> type makes whole numbers come
        // back as Long; for example, {"n":1} gives n=1L instead of 1.0.
        builder.registerTypeAdapter(type,new FixGsonDouble());
        Gson gson = builder.create();

        // Gson returns null for null or empty input and throws JsonSyntaxException for malformed
        // JSON.
        return gson.fromJson(value, type);
    }

    /**
     * 仅在调试模式下输出日志
     */
    public static void LogI(String tag, String msg){
        if (IS_DEBUG) {
            Log.i(tag, msg);
        }
    }
    public static void LogW(String tag, String msg, Throwable throwable){
        if (IS_DEBUG) {
            Log.w(tag, msg, throwable);
        }
    }

    public static boolean getAppVersionType() {
        return IS_DEBUG;
    }

    /**
     * 获取设备总内存
     * @return
     */
    public static String getAppRam() {
        ActivityManager am = (ActivityManager) App.sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getSystemService may return null; the method then returns an empty string.
        if (am != null) {
            am.getMemoryInfo(memoryInfo);

            long totalMemory = memoryInfo.totalMem; // 获取总内存量，单位为字节
            long availableMemory = memoryInfo.availMem; // 获取可用内存量，单位为字节

            // 打印内存信息
            Utils.LogI("Cocos", "Total RAM: " + totalMemory + " bytes\n" +
                    "Available RAM: " + availableMemory + " bytes");

            // Returns the total memory in bytes as a decimal string; the available memory is only
            // logged.
            return Long.toString(totalMemory);
        }
        return "";
    }

    /**
    * 获取appVersioncode
    */
    public static int getVersion() {

        int version = 0;
        PackageManager pm = AppActivity.sContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(AppActivity.sContext.getPackageName(), 0);
            // The int versionCode stays 0 when the package lookup fails. The println below runs
            // even when IS_DEBUG is false.
            version = info.versionCode;
            System.out.println("getVersion====" + version);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * @desc 检查App是否安装
     * @param context
     * @param packageName 例如(微信：com.tencent.mm)
     * @return
     */
    public static boolean isAppInstalled(Context context,String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (null == packageName || packageName.isEmpty()) {
            return false;
        }

        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检查手机是否安装 com.wordsolitaire.unscramble.word.card.game
     * @return
     */
    public static boolean isInsWordSolitaire() {
        // Depends on AppActivity.sContext being set.
        return isAppInstalled(AppActivity.sContext, "com.wordsolitaire.unscramble.word.card.game");
    }

    /**
    * 使用系统默认应用打开指定 URL
    */
    public static void openUrl(String url) {
        try {

            // Uri.parse does not validate the string. If no app can handle the URI, startActivity
            // throws; the exception is caught here and logged only when IS_DEBUG is true.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AppActivity.sContext.startActivity(intent);
        } catch (Exception e) {
            Utils.LogW("OpenUrlHelper", "打开URL失败: " + url, e);
        }
    }
}
