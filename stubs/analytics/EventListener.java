// Stand-in for Crashlytics' analytics event logger callback.
package analytics;

import android.os.Bundle;

public interface EventListener {
    void onMessage(String name, Bundle params);
}
