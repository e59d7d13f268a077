/*
 * Checks the application's life cycle around its first activity. Before any activity exists, the
 * shared managers are already created and the unlock check still reads InComplete. Starting
 * ActivityMenu counts one application start, makes UnlockManager the billing listener, settles
 * unlock on NoValidCodeFound without premium, and switches analytics on. Stopping that only
 * activity switches analytics off, clears the signed-in Firebase user and leaves the angle lists
 * saved, which the test sees by loading them back.
 */
package com.valnolix.messflex.applicationLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.google.firebase.auth.FirebaseAuth;
import com.valnolix.messflex.ActivityMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.billing.AdManager;
import app.billing.AngleItem;
import app.billing.BillingManager;
import app.billing.FirebaseSync;
import app.billing.RemoteConfigSetup;
import app.billing.SettingsStore;
import app.measure.LengthFormatter;
import app.measure.ThemeColors;
import authimpl.UserImpl;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartInitializesAndLastStopClearsTheSession() {
        // The application object Robolectric creates must be the one MFApplication hands out, so
        // the settings read through it are the ones the activity writes.
        MFApplication app = MFApplication.getInstance2();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(AdManager.shared);
        assertNotNull(FirebaseSync.instance);
        assertNotNull(RemoteConfigSetup.instance);
        assertNotNull(ThemeColors.shared);
        assertNotNull(LengthFormatter.shared);
        assertEquals(UnlockManager.UnlockState.InComplete, UnlockManager.instance.state);
        SettingsStore settings = app.getSettings();
        // Added only in memory; loading AngleList1D after the stop returns it only if the stop
        // saved the lists.
        settings.angleList1D.items.add(new AngleItem(false, "edge", new PointF(12.5f, 0f)));

        // setup() runs create, start and resume, which is what counts as the first application
        // start.
        ActivityController<ActivityMenu> menu = Robolectric.buildActivity(ActivityMenu.class).setup();

        assertEquals(1, settings.getApplicationStarts());
        assertSame(UnlockManager.instance, BillingManager.listener);
        assertEquals(UnlockManager.UnlockState.NoValidCodeFound, UnlockManager.instance.state);
        assertFalse(UnlockManager.instance.isPremiumUnlocked());
        assertTrue(app.getAnalytics().isActive);
        assertNotNull(app.getAnalytics().firebaseAnalytics);

        // A local user is planted so the stop can be seen to clear it; the check after the stop
        // reads currentUser through FirebaseAuth.getInstance() again.
        FirebaseSync.instance.auth = FirebaseAuth.getInstance();
        FirebaseSync.instance.auth.currentUser = new UserImpl("local");
        // Pausing and stopping the only activity is the last stop, after which analytics, the user
        // and the saved lists are checked.
        menu.pause().stop();

        assertFalse(app.getAnalytics().isActive);
        assertNull(FirebaseAuth.getInstance().currentUser);
        assertEquals("edge", settings.loadAngleList("AngleList1D").items.get(0).name);
        // AngleList2D was never filled, so it loads with no items.
        assertEquals(0, settings.loadAngleList("AngleList2D").items.size());
    }
}
