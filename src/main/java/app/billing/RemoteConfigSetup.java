package app.billing;

import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.valnolix.messflex.applicationLayer.MFApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Sets up Firebase Remote Config with its fetch settings and the in-app defaults.
 */
public final class RemoteConfigSetup {

    @Nullable
    public static RemoteConfigSetup instance = null;

    /**
     * Registers itself as the instance, sets a minimum fetch interval of 10 seconds
     * and uses the locally stored values as the remote config defaults.
     */
    public RemoteConfigSetup() {
        // Registered before any Firebase call, so the field is set even if a later call throws;
        // each new construction replaces the previous instance.
        instance = this;
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // create remote settings
        FirebaseRemoteConfigSettings configSettings =
          new FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(10)
            .build();
        // The call is asynchronous and is not awaited, so the defaults below may be set before
        // these settings take effect.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // create in-app defaults
        Map<String, Object> remoteConfigDefaults = new LinkedHashMap<>();

        SharedPreferences prefs = MFApplication.getInstance2().getSettings().getPreferences();

        // Each default is the last value stored under the same key. If a key was never stored, the
        // fallbacks are 1, false and false.
        remoteConfigDefaults.put("adsFreeInitialStarts", prefs.getInt("adsFreeInitialStarts", 1));
        remoteConfigDefaults.put("adModeBannerOnly", prefs.getBoolean("adModeBannerOnly", false));
        remoteConfigDefaults.put("useNewBuyDialog", prefs.getBoolean("useNewBuyDialog", false));

        // the values are converted to strings; a map that cannot be processed is logged and skipped
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);
    }
}
