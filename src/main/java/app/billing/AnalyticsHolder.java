/*
 * Bundles the Context given at construction with a Firebase Analytics instance and an active flag,
 * both left as public mutable fields for callers to set.
 */
package app.billing;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the context and the Firebase Analytics instance.
 */
public final class AnalyticsHolder {

    @Nullable
    public FirebaseAnalytics firebaseAnalytics;
    public boolean isActive;

    @NotNull
    public final Context context;

    public AnalyticsHolder(@NotNull Context context) {
        this.context = context;
    }
}
