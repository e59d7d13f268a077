/*
 * Exercises the angle editor's keypad entry, its display format and its save and cancel results.
 * The editor reads the item to edit from the application's editedAngle and builds the value digit
 * by digit under a whole-part limit. On save it writes a new item back to the same field before
 * finishing.
 */
package com.valnolix.messflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;

import com.valnolix.messflex.applicationLayer.MFApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.billing.AngleItem;

@RunWith(RobolectricTestRunner.class)
public class ActivityEditAngleTest {
    private ActivityEditAngle activity;

    private void open() {
        activity = Robolectric.buildActivity(ActivityEditAngle.class).setup().get();
    }

    /** Taps the keypad keys by their tags: 0-9, "10" comma, "11" minus, "12" clear. */
    private void press(String... tags) {
        for (String tag : tags) {
            activity.binding.root.findViewWithTag(tag).performClick();
        }
    }

    private String display() {
        return activity.binding.angleValue.getText().toString();
    }

    @Test
    public void typedAngleIsSavedAsANewItem() {
        open();
        assertEquals("- - -", display());
        assertFalse(activity.binding.buttonSave.isEnabled());

        press("1", "2");
        // The underscore marks the tenths that are still open; a single angle disables minus, and
        // pressing it changes nothing.
        assertEquals("12._°", display());
        assertTrue(activity.binding.buttonSave.isEnabled());
        assertFalse(activity.binding.buttonMinus.isEnabled());
        press("11");
        assertEquals("12._°", display());
        press("10", "5");
        assertEquals("12.5°", display());
        // Surrounding spaces in the name are trimmed on save.
        activity.binding.angleName.setText(" door ");

        activity.findViewById(com.valnolix.winkelmesser.R.id.buttonSave).performClick();

        AngleItem saved = MFApplication.getInstance2().editedAngle;
        assertEquals(12.5f, saved.value.x, 1e-4f);
        assertEquals("door", saved.name);
        assertFalse(saved.hasSecond);
        assertEquals(9, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wholePartStopsAtTheLimitAndLeadingZeroStartsTheTenths() {
        open();
        // A third digit that would push the whole part past 360 goes to the tenths, so 3, 6, 1
        // reads 36.1. Typing 3, 6, 0 after that complete value replaces it with 360.
        press("3", "6", "1");
        assertEquals("36.1°", display());
        press("3", "6", "0");
        assertEquals("360._°", display());
        // After clear, a leading 0 goes straight to the tenths, so 0 then 7 reads 0.7; clearing
        // again leaves the placeholder and disables save.
        press("12", "0", "7");
        assertEquals("0.7°", display());
        press("12");
        assertEquals("_._°", display());
        assertFalse(activity.binding.buttonSave.isEnabled());
    }

    @Test
    public void storedDualItemIsLoadedAndEditedWithTheDualLimits() {
        MFApplication.getInstance2().editedAngle = new AngleItem(true, "ramp", new PointF(-61.995846f, 29.962f));
        open();
        // Loaded values are rounded to one decimal, so -61.995846 shows as -62.0 and 29.962 as
        // 30.0; minus is enabled for a dual item.
        assertEquals("-62.0° | 30.0°", display());
        assertEquals("ramp", activity.binding.angleName.getText().toString());
        assertTrue(activity.binding.buttonMinus.isEnabled());

        // Under the dual limits, 1 and 6 already complete 1.6, so minus and 2 go to the second
        // value as -2.
        press("1", "6", "11", "2");
        assertEquals("1.6° | -2._°", display());
        // Saving keeps the dual flag and the loaded name.
        activity.saveAndCloseDialogTapped(activity.binding.buttonSave);

        AngleItem saved = MFApplication.getInstance2().editedAngle;
        assertEquals(1.6f, saved.value.x, 1e-4f);
        assertEquals(-2f, saved.value.y, 1e-4f);
        assertTrue(saved.hasSecond);
        assertEquals("ramp", saved.name);
    }

    @Test
    public void cancelLeavesTheItemAndFinishesWith8() {
        AngleItem stored = new AngleItem(false, "x", new PointF(45f, 0f));
        MFApplication.getInstance2().editedAngle = stored;
        open();
        assertEquals("45.0°", display());
        activity.findViewById(com.valnolix.winkelmesser.R.id.buttonCancel).performClick();
        assertEquals(8, shadowOf(activity).getResultCode());
        // Cancel writes nothing back, so the same item stays in editedAngle.
        assertEquals(stored, MFApplication.getInstance2().editedAngle);
    }
}
