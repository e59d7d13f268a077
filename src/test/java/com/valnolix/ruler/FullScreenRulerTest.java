/*
 * Drives the full-screen ruler activity through Robolectric on an 800×480 dp landscape screen and
 * checks what the user sees and what gets saved. setUp registers a rotation-vector and an
 * accelerometer sensor before any activity is built and takes the SettingsStore shared through
 * MFApplication. Each test then calls open() or builds its own controller. The helpers send
 * touches straight to the activity, drag a marker from its centre, read the distance label and
 * advance the main looper so posted work runs. Marker values, pan offset and pixels per inch are
 * read back through the shared LengthFormatter.
 */
package com.valnolix.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valnolix.messflex.ActivityCalibrate;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import app.billing.SettingsStore;
import app.measure.LengthFormatter;
import databinding.ActivityRulerBinding;
import ruler.CalibrationFragment;
import ruler.LabelFormat;
import ruler.MenuFragment;

/**
 * The screen qualifier fixes the layout, so fixed touch coordinates such as x 500 or y 380 meet
 * the same views in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FullScreenRulerTest {
    private SensorManager sensors;
    private Sensor rotation;
    private Sensor accelerometer;
    /**
     * The same SettingsStore the activity writes, so tests read its fields and preferences
     * directly.
     */
    private SettingsStore settings;
    private ActivityRuler ruler;
    private ActivityRulerBinding binding;

    @Before
    public void setUp() {
        // The sensors are added before any activity is built, so the activity finds them when it
        // registers its listeners; the same Sensor objects later address events and listener
        // checks.
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(rotation);
        shadowOf(sensors).addSensor(accelerometer);
        settings = MFApplication.getInstance2().getSettings();
    }

    private void open() {
        // setup() runs create, start and resume.
        ruler = Robolectric.buildActivity(ActivityRuler.class).setup().get();
        binding = ruler.getBinding();
        // Places the marker views for the current pan offset before any test reads or drags them.
        ruler.positionMarkers(LengthFormatter.shared.panOffset);
    }

    /**
     * Goes to onTouchEvent directly, bypassing view hit-testing, so only the activity's own touch
     * handling runs; down time and event time are the same.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The grab starts at the marker's horizontal centre so it lands on the marker; all three
     * events use y 100 and the lift happens at toX.
     */
    private void dragMarker(RPMarker marker, float toX) {
        float x = marker.getX() + marker.getWidth() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, 100);
        touch(MotionEvent.ACTION_MOVE, toX, 100);
        touch(MotionEvent.ACTION_UP, toX, 100);
    }

    private String value() {
        return ruler.getMarkerLabelFragment().getBinding().textViewValue.getText().toString();
    }

    /**
     * Advances the paused main looper's clock, running posted and delayed tasks that fall due
     * within millis, such as fragment transactions.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The fragment in the popup container, or null when none is there.
     */
    private Fragment popup() {
        return ruler.getSupportFragmentManager().findFragmentById(R.id.popupMenuFragmentContainerView);
    }

    @Test
    public void opensWithMarkersLabelAndADampedPanThatSpringsBack() {
        open();
        // Defaults: left marker at 2 cm and a 5 cm distance, the right marker being at 7 cm.
        assertEquals("2.0 cm", ((android.widget.TextView) ruler.findViewById(R.id.markerLeftTextView)).getText().toString());
        assertEquals(2f, binding.markerLeft.getPhysicalValueCM(), 0f);
        assertEquals("5.0 cm", value());
        // In centimetres the fraction line is hidden; inch mode shows it.
        assertEquals(View.GONE, ruler.getMarkerLabelFragment().getBinding().textViewFraction.getVisibility());
        assertEquals("CM", binding.textViewUnitBadge.getText().toString());
        // The whole ruler at rest is drawn with 1001 drawLine calls.
        assertEquals(1001, countTicks());

        // A 256 px rightward drag (500 to 756) moves the ruler view only 64 px, a quarter of the
        // finger's travel.
        touch(MotionEvent.ACTION_DOWN, 500, 380);
        touch(MotionEvent.ACTION_MOVE, 756, 380);
        assertEquals(64f, binding.rulerView.getX(), 0f);
        // Lifting keeps that 64 as the pan offset until the spring-back runs; after 700 ms of
        // looper time offset and view are back at 0.
        touch(MotionEvent.ACTION_UP, 756, 380);
        assertEquals(64, LengthFormatter.shared.panOffset);
        idle(700);
        assertEquals(0, LengthFormatter.shared.panOffset);
        assertEquals(0f, binding.rulerView.getX(), 0f);

        // A 100 px leftward gesture with no move event ends with the full -100 as offset, not a
        // quarter of it.
        touch(MotionEvent.ACTION_DOWN, 500, 380);
        touch(MotionEvent.ACTION_UP, 400, 380);
        assertEquals(-100, LengthFormatter.shared.panOffset);
    }

    /**
     * Draws the ruler into a canvas whose drawLine only counts calls, so the result is the number
     * of lines drawn, whatever the 10×10 bitmap can hold.
     */
    private int countTicks() {
        int[] count = {0};
        binding.rulerView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10,
                android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float a, float b, float c, float d, android.graphics.Paint paint) {
                count[0]++;
            }
        });
        return count[0];
    }

    @Test
    public void unitButtonCyclesUnitsAndMarkersSnapToEach() {
        open();
        // Read from the formatter, so the expected values follow whatever pixels per inch the
        // emulated screen gives.
        float dpi = LengthFormatter.shared.pixelsPerInch.getWidth();
        // The ruler's zero lies a quarter inch from the left edge; all expectations measure from
        // there.
        float origin = dpi / 4;
        float x = 333.3f;

        // The expectations take the finger's x as the marker position, rounded to the step of the
        // current unit.
        dragMarker(binding.markerLeft, x);
        // CM mode snaps to 0.1 cm. At 160 dpi, for example: origin 40 px, (333.3 − 40) / (160 /
        // 2.54) ≈ 4.656 cm, rounded to 4.7 cm.
        assertEquals(Math.round((x - origin) / (dpi / 2.54f) * 10) / 10f, LengthFormatter.shared.leftMarkerCM, 0f);

        // The first press switches to inch mode, stored as rulerMode 2.
        binding.buttonToggleUnitMode.performClick();
        assertEquals(2, settings.rulerMode());
        assertEquals("Inches", binding.textViewUnitBadge.getText().toString());
        dragMarker(binding.markerLeft, x);
        // Inch mode snaps to 1/32 in: at 160 dpi, 293.3 / 160 ≈ 1.833 in, × 32 ≈ 58.66, rounded to
        // 59, so 59/32 = 1.84375 in, stored as about 4.683 cm.
        float inches = Math.round((x - origin) / dpi * 32) / 32f;
        assertEquals(inches * 2.54f, LengthFormatter.shared.leftMarkerCM, 0.0001f);
        assertEquals(View.VISIBLE, ruler.getMarkerLabelFragment().getBinding().textViewFraction.getVisibility());
        // The fraction line must equal the formatter's fraction-only text for the distance from
        // the snapped left marker to the right one at 7 cm.
        assertEquals(LengthFormatter.shared.formatDistance(7f - inches * 2.54f, 2, LabelFormat.FractionOnly),
                ruler.getMarkerLabelFragment().getBinding().textViewFraction.getText().toString());

        binding.buttonToggleUnitMode.performClick();
        assertEquals("In (dec)", binding.textViewUnitBadge.getText().toString());
        dragMarker(binding.markerLeft, x);
        // Decimal inches snap to 0.01 in: at 160 dpi, 1.833 rounds to 1.83 in, about 4.648 cm.
        assertEquals(Math.round((x - origin) / dpi * 100) / 100f * 2.54f, LengthFormatter.shared.leftMarkerCM, 0.0001f);
        assertTrue(value().endsWith(" in"));

        // A third press returns to CM, so the button cycles through three modes and rulerMode is
        // back to 1.
        binding.buttonToggleUnitMode.performClick();
        assertEquals("CM", binding.textViewUnitBadge.getText().toString());
        assertEquals(1, settings.rulerMode());
    }

    @Test
    public void copyAndStoreKeepsMeasurementsThatTheListShows() {
        open();
        // The list button stays hidden while nothing is stored.
        assertEquals(View.GONE, binding.buttonMeasurementList.getVisibility());
        // Each press stores the current 5 cm distance; two presses give two equal entries, saved
        // as a JSON array under measurements.
        binding.buttonCopyAndStore.performClick();
        binding.buttonCopyAndStore.performClick();
        assertEquals(2, settings.measurements.size());
        assertEquals(5f, settings.measurements.get(0), 0f);
        assertEquals("[5.0,5.0]", settings.getPreferences().getString("measurements", ""));
        assertEquals(View.VISIBLE, binding.buttonMeasurementList.getVisibility());
        // The badge shows the number of stored entries.
        assertEquals("2", binding.textViewListBadge.getText().toString());
        // A third entry, so the list below has three rows.
        binding.buttonCopyAndStore.performClick();

        // Opening the list hides the bottom menu once the posted transaction has run.
        binding.buttonMeasurementList.performClick();
        idle(10);
        assertEquals(View.GONE, binding.bottomMenuLinearLayout.getVisibility());
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView)
                ruler.getSupportFragmentManager().findFragmentById(R.id.measurementListFragmentContainerView).requireView();
        assertEquals(3, list.getAdapter().getItemCount());
        // All three rows are laid out, so the overlap check below covers every row.
        assertEquals(3, list.getChildCount());
        // No row lies under the list button, and a tap where the button shows reaches it.
        int[] at = new int[2];
        binding.buttonMeasurementList.getLocationInWindow(at);
        android.graphics.Rect button = new android.graphics.Rect(at[0], at[1],
                at[0] + binding.buttonMeasurementList.getWidth(), at[1] + binding.buttonMeasurementList.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int[] rowAt = new int[2];
            row.getLocationInWindow(rowAt);
            assertFalse(android.graphics.Rect.intersects(button,
                    new android.graphics.Rect(rowAt[0], rowAt[1], rowAt[0] + row.getWidth(), rowAt[1] + row.getHeight())));
        }
        float x = at[0] + binding.buttonMeasurementList.getWidth() / 2f;
        float y = at[1] + binding.buttonMeasurementList.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent through the decor view rather than performClick, so the tap reaches the button only
        // if no view above it takes the touch.
        ruler.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ruler.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
        // The tap closed the list: the bottom menu is back and the list fragment is gone.
        assertEquals(View.VISIBLE, binding.bottomMenuLinearLayout.getVisibility());
        assertNull(ruler.getSupportFragmentManager().findFragmentById(R.id.measurementListFragmentContainerView));
    }

    @Test
    public void menuOpensHelpPrivacyCalibrationAndTheFactorPanel() {
        open();
        binding.buttonMenu.performClick();
        idle(10);
        assertTrue(popup() instanceof MenuFragment);
        // Help closes the popup and starts a view intent that asks for a new window.
        popup().requireView().findViewById(R.id.menuButtonHelp).performClick();
        idle(10);
        assertNull(popup());
        Intent help = shadowOf(ruler).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getBooleanExtra("new_window", false));

        binding.buttonMenu.performClick();
        idle(10);
        // Privacy policy also closes the popup.
        popup().requireView().findViewById(R.id.menuButtonPrivacyPolicy).performClick();
        idle(10);
        assertNull(popup());

        binding.buttonMenu.performClick();
        idle(10);
        // Calibrate starts ActivityCalibrate.
        popup().requireView().findViewById(R.id.menuButtonCalibrate).performClick();
        assertEquals(ActivityCalibrate.class.getName(), shadowOf(ruler).getNextStartedActivity().getComponent().getClassName());

        // Read before calibrating, as the factor scales this value.
        float dpi = LengthFormatter.shared.pixelsPerInch.getWidth();
        binding.buttonMenu.performClick();
        idle(10);
        popup().requireView().findViewById(R.id.menuButtonSettings).performClick();
        idle(500);
        assertTrue(popup() instanceof CalibrationFragment);
        View panel = popup().requireView();
        // Each increase adds 0.005 to the stored factor: two presses give 1.01, and pixels per
        // inch becomes dpi × 1.01.
        panel.findViewById(R.id.calibrationButtonIncrease).performClick();
        panel.findViewById(R.id.calibrationButtonIncrease).performClick();
        assertEquals(1.01f, settings.getPreferences().getFloat("calibrationFactor", 0f), 0.0001f);
        assertEquals(dpi * 1.01f, LengthFormatter.shared.pixelsPerInch.getWidth(), 0.01f);
        // Decrease takes one step back, to 1.005.
        panel.findViewById(R.id.calibrationButtonDecrease).performClick();
        assertEquals(1.005f, settings.getPreferences().getFloat("calibrationFactor", 0f), 0.0001f);
        // Zero sets the factor to exactly 1 and pixels per inch back to its value before
        // calibrating.
        panel.findViewById(R.id.calibrationButtonZero).performClick();
        assertEquals(1f, settings.getPreferences().getFloat("calibrationFactor", 0f), 0f);
        assertEquals(dpi, LengthFormatter.shared.pixelsPerInch.getWidth(), 0.01f);
        // The menu button removes the panel: after 500 ms the fragment is still found but no
        // longer added.
        panel.findViewById(R.id.calibrationButtonMenu).performClick();
        idle(500);
        assertFalse(popup().isAdded());
    }

    @Test
    public void listensToItsSensorsOnlyWhileResumed() {
        // A paused activity holds no sensor listener and resume registers one for the rotation
        // sensor, so listening follows pause and resume.
        ActivityController<ActivityRuler> controller = Robolectric.buildActivity(ActivityRuler.class).setup().pause();
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(controller.get(), rotation));
    }

    @Test
    public void themeShareYawOverlayBackAndBanner() {
        open();
        // Theme goes 0 to 1 to 0; each read uses the other value as its default, so a missing key
        // fails.
        binding.buttonToggleTheme.performClick();
        assertEquals(1, settings.getPreferences().getInt("Theme", 0));
        binding.buttonToggleTheme.performClick();
        assertEquals(0, settings.getPreferences().getInt("Theme", 1));

        // Share opens a chooser whose wrapped intent carries the distance label text.
        binding.buttonShare.performClick();
        Intent chooser = shadowOf(ruler).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("5.0 cm", send.getStringExtra(Intent.EXTRA_TEXT));

        // A rotation vector's z component is sin(θ/2) for a turn θ about the z axis, so sin 20°
        // means 40° of yaw.
        for (int i = 0; i < 80; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(new float[]{0f, 0f, (float) Math.sin(Math.toRadians(20))}).build());
        }
        // Reset takes the current 40° as zero, so further readings at 40° show 000.0°.
        binding.buttonResetYaw.performClick();
        for (int i = 0; i < 80; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(new float[]{0f, 0f, (float) Math.sin(Math.toRadians(20))}).build());
        }
        assertEquals("000.0°", binding.labelYaw.getText().toString());
        // sin 25° means 50°, 10° past the reset point, shown as 010.0° and matched by the grid
        // overlay's rotation.
        for (int i = 0; i < 80; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(new float[]{0f, 0f, (float) Math.sin(Math.toRadians(25))}).build());
        }
        assertEquals("010.0°", binding.labelYaw.getText().toString());
        assertEquals(10f, binding.rotationGridOverlay.getRotation(), 0.05f);
        // All 9.81 m/s² on y and none on z means the device is held upright, not flat, which must
        // fade the grid overlay to transparent.
        for (int i = 0; i < 80; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, 9.81f, 0f}).build());
        }
        assertEquals(0f, binding.rotationGridOverlay.getAlpha(), 0.03f);

        // One banner in the container, and still one after 1.5 s.
        assertEquals(1, binding.adViewContainer.getChildCount());
        idle(1500);
        assertEquals(1, binding.adViewContainer.getChildCount());
        // Back finishes the activity, and nothing has stored a full-version SKU.
        binding.buttonBack.performClick();
        assertTrue(ruler.isFinishing());
        assertFalse(settings.getPreferences().contains("FullVersionSKU"));
    }
}
