/*
 * Obtains the user's IP-based info as a JSON string and keeps it in the static ipInfoString. init
 * first tries the copy cached through SPUtils. If that string parses as IpInfo, it is used and no
 * request is made. Otherwise a new background thread GETs IP_URL, stores the body in memory and in
 * the cache, and logs net_ready to Firebase. It also returns country codes taken from the mobile
 * network and from the default locale.
 */
package com.fenvidor.search.find.puzzle;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.google.gson.Gson;
import com.fenvidor.search.find.puzzle.models.IpInfo;
import com.fenvidor.search.find.puzzle.utils.SPUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class NetHelper {

    public static final String KEY_USER_IP_INFO = "user_ip_info";
    // The system property "NetHelper.IP_URL" points the lookup elsewhere, e.g. at a local replacement.
    public final static String IP_URL = System.getProperty("NetHelper.IP_URL", "https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY");
    public static final String net_ready = "net_ready";
    /**
     * "" until init loads the cache or loadIpInfo finishes, so getIpInfo can return "" early.
     */
    public static String ipInfoString = "";
    private static class NetHelperFactory {
        private static final NetHelper helper = new NetHelper();
    }

    public static NetHelper getInstance() {
        return NetHelperFactory.helper;
    }

    public static String getIpInfo() {
        return ipInfoString;
    }

    /**
     * Upper-cases the country ISO code of the current mobile network, so "us" becomes "US". Any
     * exception, such as a missing context or service, leaves the result as "".
     */
    public static String getCountryFromSim() {
        Context context = AppActivity.sContext;
        String country = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getNetworkCountryIso();
            country = simCountry.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(App.TAG, "getCountryFromSim country = " + country);
        return country;
    }

    /**
     * Country of the default locale, upper-cased. A locale with no region yields "".
     */
    public static String getCountryFromResource() {
        String country = "";
        try {
            Locale locale = Locale.getDefault();
            country = locale.getCountry();
            country = country.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(App.TAG, "getCountryFromResource country = " + country);
        return country;
    }

    /**
     * Runs on the thread started by init, because Android forbids network calls on the main
     * thread. Connecting and reading each time out after 5 seconds.
     */
    private void loadIpInfo() {
        Log.i(App.TAG, "Load IP Info");
        try {
            URL url = new URL(IP_URL);
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("GET");
            httpsURLConnection.setReadTimeout(5000);
            httpsURLConnection.setConnectTimeout(5000);
            httpsURLConnection.connect();
            // Only HTTP 200 is accepted. Any other status stores nothing and logs no net_ready.
            if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bfr = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // Lines are joined without separators, which leaves a JSON body unchanged in
                // meaning.
                while ((line = bfr.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bfr.close();
                String result = stringBuilder.toString();
                Log.i(App.TAG, "IP:" + result);
                ipInfoString = result;
                // An empty body is kept in memory but not cached, so the next init requests again.
                if (!TextUtils.isEmpty(ipInfoString)) {
                    SPUtils.getInstance(App.sInstance).save(KEY_USER_IP_INFO, result);
                }

                // 特殊事件：网络准备完毕
                FirebaseHelper.logEvent(net_ready);
            } else {
                Log.i(App.TAG, "connect failed");
            }
            httpsURLConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.i(App.TAG, "connect failed");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(App.TAG, "connect failed");
        }
    }

    public void init() {
        Log.i(App.TAG, "init");
        // A cached string that parses to IpInfo fills ipInfoString and stops the request here.
        String cacheIpInfo = SPUtils.getInstance(App.sInstance).get(KEY_USER_IP_INFO, "");
        if (!TextUtils.isEmpty(cacheIpInfo)) {
            try {
                Gson gson = new Gson();
                // A cached string that fails to parse throws and falls through to a new request.
                IpInfo ipInfo = gson.fromJson(cacheIpInfo, IpInfo.class);
                if (ipInfo != null) {
                    ipInfoString = cacheIpInfo;
                    return;
                }
            } catch (Exception e) {}

        }
        // Each init call without a usable cache starts another thread and another request.
        new Thread(this::loadIpInfo).start();
    }
}
