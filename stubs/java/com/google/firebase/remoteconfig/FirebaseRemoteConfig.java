package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served whole; its server is unreachable here). The
 * parameters its server publishes are the values in stubs/remote_config.json (on the class path):
 * fetchAndActivate reads and activates them while the device has a network, and fails otherwise.
 */
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Succeeds with true when the activated values differ from those active before. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Context context = ActivityThread.currentApplication();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Tasks.forException(new IOException("Remote config fetch failed: no network"));
        }
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.json")) {
            JSONObject published = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = published.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, published.getString(key));
            }
            boolean changed = !fetched.equals(active);
            active = fetched;
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The active value as a number; 0.0 when it is missing or not a number. */
    public synchronized double getDouble(String key) {
        try {
            return Double.parseDouble(active.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0.0;
        }
    }
}
