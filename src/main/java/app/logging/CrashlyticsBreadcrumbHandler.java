package app.logging;

import android.util.Log;

/**
 * Breadcrumb source that cannot register handlers and only logs that fact.
 */
public class CrashlyticsBreadcrumbHandler implements BreadcrumbSource {

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.");
        }
    }
}
