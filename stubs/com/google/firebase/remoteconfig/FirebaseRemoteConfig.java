// Stand-in for Firebase Remote Config: there is no server, so fetch brings nothing new and the
// in-app defaults stay in force.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /**
     * The defaults last given to setDefaultsAsync, as strings, in the order they were given.
     */
    public final Map<String, String> defaults =
            Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /**
     * The settings last given to setConfigSettingsAsync; null until then.
     */
    public volatile FirebaseRemoteConfigSettings configSettings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.configSettings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Replaces the defaults with the given values, each stored as a string. Null values are
     * skipped.
     */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.clear();
            if (values != null) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Completes at once: there is no server to fetch from.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /**
     * Completes at once with false: nothing was fetched, so nothing new is activated.
     */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }
}
