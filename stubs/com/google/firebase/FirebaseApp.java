// Stand-in for Firebase's FirebaseApp: a default app that needs no google-services resources and
// carries only the options and the component that FirebaseSync looks up.
package com.google.firebase;

import com.google.firebase.components.ComponentRuntime;

import database.DatabaseComponent;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final FirebaseOptions options;
    public final ComponentRuntime componentRuntime;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
        this.componentRuntime = new ComponentRuntime(new DatabaseComponent(this));
    }

    /**
     * The default app, made on first use. It holds no Context, so it can live in static state.
     */
    public static synchronized FirebaseApp getInstance() {
        // Made on first call; Firebase's getInstance instead throws IllegalStateException when no
        // default app was initialized.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(new FirebaseOptions(null, "winkelmesser-standin"));
        }
        return defaultApp;
    }

    /**
     * The stand-in app is never deleted, so there is nothing to check.
     */
    public void checkNotDeleted() {
    }
}
