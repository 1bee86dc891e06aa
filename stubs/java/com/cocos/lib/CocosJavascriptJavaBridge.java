package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's script bridge. There is no script engine here, so evalString
 * logs the script text it was handed, one line each, under the tag "CocosJsb".
 */
public final class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJsb";

    private CocosJavascriptJavaBridge() {}

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
