package app.logging;

import android.util.Log;

import app.logging.a_2;
import app.logging.b_2;

/**
 * Breadcrumb source that cannot register handlers and only logs that fact.
 */
public class CrashlyticsBreadcrumbHandler implements b_2 {

    @Override
    public void c(a_2 event) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.");
        }
    }
}
