/*
 * Robolectric tests of the analytics and sharing helpers. Events take the stored launch count as
 * their session number. Sharing starts a chooser around a plain-text send intent and logs a
 * selection event. Remote config defaults are built from stored preferences. Each test starts with
 * an empty event list, so index 0 is always the event the test caused.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsShareTest {
    private Activity activity;
    private List<FirebaseAnalytics.LoggedEvent> events;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events = FirebaseAnalytics.getInstance(activity).events;
        // Cleared so that events recorded while the activity was built do not shift the indices
        // the tests read.
        events.clear();
    }

    @Test
    public void eventsCarryTheSessionNumber() {
        // apply() updates the in-memory preferences at once, so the logging call below already
        // sees 7.
        MFApplication.getInstance2().getSettings().getPreferences().edit().putInt("ApplicationStarts", 7).apply();
        FirebaseSync.instance.logAnalyticsEvent(activity, "BUY_buttonTapped");
        assertEquals("BUY_buttonTapped", events.get(0).name);
        assertEquals(7, events.get(0).params.getInt("AppSessionNumber"));
    }

    @Test
    public void shareOpensAChooserForTheLinkAndLogsIt() {
        ShareHelper.shareAppLink(activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Link: " + activity.getString(R.string.shareBody) + "com.example.levelapp\n\n"));
        assertEquals(activity.getString(R.string.shareIntentCallout), send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, events.get(0).name);
        assertEquals("Share App Link", events.get(0).params.getString("content"));
        assertEquals("Sharing", events.get(0).params.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }

    @Test
    public void remoteConfigDefaultsComeFromTheStoredValues() {
        MFApplication.getInstance2().getSettings().getPreferences().edit()
                .putInt("adsFreeInitialStarts", 5).putBoolean("useNewBuyDialog", true).apply();
        // Defaults are read at construction, so the preferences must be written first; stored
        // values appear as strings, and the unset banner flag defaults to "false".
        new RemoteConfigSetup();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertEquals("5", config.defaults.get("adsFreeInitialStarts"));
        assertEquals("false", config.defaults.get("adModeBannerOnly"));
        assertEquals("true", config.defaults.get("useNewBuyDialog"));
        // A fetch is allowed at most once every 10 seconds.
        assertEquals(10, config.configSettings.minimumFetchIntervalInSeconds);
    }
}
