/*
 * Checks that the settings store reads defaults when nothing is stored, writes each setter under
 * its preference key, saves angle lists as JSON and reloads them, keeps one checked item per list,
 * and keeps a generated installation id. Several checks build a second store on the same
 * application, which proves the value came back from the shared preferences and not from the first
 * store's memory. Robolectric gives every test fresh preferences, so stored values never carry
 * over between tests.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    /**
     * One store per test instance, built on the Robolectric application; JUnit creates a new
     * instance for each test.
     */
    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertEquals(50, settings.getAudioLevel());
        assertFalse(settings.getPlayAudioEffects());
        assertEquals(1, settings.rulerMode());
        assertFalse(settings.getReverseRotation());
        assertTrue(settings.getAllowAutoRotation());
        assertTrue(settings.getKeepScreenAlive());
        assertNull(settings.getUnlockCode());
        assertEquals(0, settings.getApplicationStarts());
        assertTrue(settings.angleList1D.items.isEmpty());
    }

    @Test
    public void angleListsAreStoredAsJsonAndReloaded() {
        AngleItem flat = new AngleItem(true, "corner", new PointF(1.5f, -2f));
        flat.checked = true;
        settings.angleList2D.items.add(flat);
        settings.saveAngleList(settings.angleList2D, "AngleList2D");
        // The escaped quotes show the name is written as a JSON string inside the stored text.
        assertTrue(settings.getPreferences().getString("AngleList2D", "").contains("\"corner\""));

        // A fresh store must rebuild the item from the stored text, including the dual flag and
        // the checked state set before saving.
        AngleItem loaded = new SettingsStore(RuntimeEnvironment.getApplication()).angleList2D.items.get(0);
        assertEquals("corner", loaded.name);
        assertEquals(1.5f, loaded.value.x, 0f);
        assertEquals(-2f, loaded.value.y, 0f);
        assertTrue(loaded.hasSecond);
        assertTrue(loaded.checked);
    }

    @Test
    public void selectExclusiveChecksOnlyTheGivenItemOfThatList() {
        AngleItem a = new AngleItem(false, "a", new PointF());
        AngleItem b = new AngleItem(false, "b", new PointF());
        AngleItem other = new AngleItem(true, "c", new PointF());
        other.checked = true;
        settings.angleList1D.items.add(a);
        settings.angleList1D.items.add(b);
        settings.angleList2D.items.add(other);

        // Selecting b after a unchecks a, because both sit in the 1D list, while the checked item
        // of the 2D list stays untouched; passing null then clears the whole list.
        settings.selectExclusive(a, false);
        settings.selectExclusive(b, false);
        assertFalse(a.checked);
        assertTrue(b.checked);
        assertTrue(other.checked);
        settings.selectExclusive(null, false);
        assertFalse(b.checked);
    }

    @Test
    public void settersWriteTheirKeys() {
        SharedPreferences prefs = settings.getPreferences();
        // The three dates show the stored value is the argument times 1000 cut to a long: 1.5
        // gives 1500, 0.0019 gives 1.9 and so 1, and infinity saturates to Long.MAX_VALUE as a
        // Java long cast does.
        settings.setUnlockDate(1.5);
        assertEquals(1500L, prefs.getLong("UnlockDate", 0));
        settings.setUnlockDate(0.0019);
        assertEquals(1L, prefs.getLong("UnlockDate", 0));
        settings.setUnlockDate(Double.POSITIVE_INFINITY);
        assertEquals(Long.MAX_VALUE, prefs.getLong("UnlockDate", 0));
        settings.setCalibrationVertical000(0.5f);
        settings.setCalibrationVertical090(-1f);
        settings.setCalibrationVertical180(2f);
        settings.setCalibrationVertical270(3f);
        // The default of 9 sets an unwritten key apart from a written zero.
        assertEquals(0.5f, prefs.getFloat("calibrationVertical000", 9f), 0f);
        assertEquals(-1f, prefs.getFloat("calibrationVertical090", 9f), 0f);
        assertEquals(2f, prefs.getFloat("calibrationVertical180", 9f), 0f);
        assertEquals(3f, prefs.getFloat("calibrationVertical270", 9f), 0f);
        settings.setFullVersionSku("sku");
        assertEquals("sku", prefs.getString("FullVersionSKU", null));
        settings.setUnitMode(3);
        // The unit mode setter and rulerMode share one value, so 3 comes back through the other
        // name.
        assertEquals(3, settings.rulerMode());
        settings.setCalibrationFactor(0.995f);
        assertEquals(0.995f, prefs.getFloat("calibrationFactor", 1f), 0f);
        settings.addMeasurement(2.5f);
        // Measurements are persisted at once, so a new store sees 2.5 as its first entry.
        assertEquals(2.5f, new SettingsStore(RuntimeEnvironment.getApplication()).measurements.get(0), 0f);
    }

    @Test
    public void installationIdIsStoredOnceAndStaysTheSame() {
        // The id is generated on first read, is never zero, is written under InstallationId and is
        // read back unchanged by a later store.
        int id = settings.getInstallationId();
        assertNotEquals(0, id);
        assertEquals(id, settings.getPreferences().getInt("InstallationId", 0));
        assertEquals(id, new SettingsStore(RuntimeEnvironment.getApplication()).getInstallationId());
    }
}
