/*
 * Drives the calibration screen through Robolectric with a simulated accelerometer. Its menu
 * clears single quarter offsets, the delta calibration fragment turns two held readings into a
 * stored offset, and the camera fragment shows a grid over a bound preview when permission is
 * granted. Readings enter through the shadow sensor manager, and every click is followed by idling
 * the main looper so that fragment changes apply. Results are read back from shared preferences
 * and from the activity's result code. The delta test closes the loop by starting the main screen
 * and checking that it takes the stored offset off a reading.
 */
package com.valnolix.messflex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import com.valnolix.messflex.camera.MFGridView;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.calibration.ui.CameraFragment;
import app.calibration.ui.DeltaCalibrationFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ActivityCalibrateTest {
    private SensorManager sensors;
    private Sensor accelerometer;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer with the shadow sensor manager so the screen can listen to it
        // and the roll helper can feed it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The filter values are static, so they are zeroed here, or one test's settled reading
        // would seed the next test's filter.
        DeltaCalibrationFragment.filteredX = 0;
        DeltaCalibrationFragment.filteredY = 0;
        DeltaCalibrationFragment.filteredZ = 0;
        // These are the same preferences the screen writes calibration values into, reached
        // through the application's settings store.
        prefs = MFApplication.getInstance2().getSettings().getPreferences();
    }

    /** Holds the device at the given roll long enough for the filter to settle. */
    private void roll(double degrees) {
        // Gravity of 9.81 is split into x and y by the roll angle, so roll(90) gives x of about 0
        // and y of 9.81, with nothing on z.
        float x = (float) (9.81 * Math.cos(Math.toRadians(degrees)));
        float y = (float) (9.81 * Math.sin(Math.toRadians(degrees)));
        // 400 identical events let the screen's smoothing filter reach the held value before
        // anything is asserted.
        for (int i = 0; i < 400; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, y, 0f}).build());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(ActivityCalibrate activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private static void click(ActivityCalibrate activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static int stepImage(ActivityCalibrate activity) {
        ImageView image = activity.findViewById(R.id.imageViewStep);
        // The shadow drawable remembers the resource it was created from, which identifies the
        // current step picture.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsCalibrateOpensTheCalibrationScreenWithItsMenu() {
        // Pausing the choreographer makes frame callbacks wait for the looper clock, so the main
        // screen's frames run only as time is advanced.
        ShadowChoreographer.setPaused(true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The test feeds request 1 with result 1 to the main screen and confirms the dialog it
        // shows. It then lets 100 ms of looper time pass before looking for the started
        // calibration screen.
        main.handleActivityResult(1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCalibrate.class.getName(), intent.getComponent().getClassName());

        ActivityCalibrate calibrate = Robolectric.buildActivity(ActivityCalibrate.class, intent).setup().get();
        assertTrue(calibrate.findViewById(R.id.popupMenuButtonC1).isShown());
    }

    @Test
    public void correctionMenuClearsQuartersOpensDeltaAndCancels() {
        SharedPreferences.Editor editor = prefs.edit();
        // Every quarter starts at 3, so clearing one to 0 stands out from its neighbours.
        for (String quarter : new String[]{"000", "090", "180", "270"}) {
            editor.putFloat("calibrationVertical" + quarter, 3f);
        }
        editor.apply();
        ActivityCalibrate activity = Robolectric.buildActivity(ActivityCalibrate.class).setup().get();

        // Tapping the menu background neither closes the screen nor clears any offset.
        click(activity, R.id.popupMenuBackground);
        assertFalse(activity.isFinishing());
        assertEquals(3f, prefs.getFloat("calibrationVertical090", 0f), 0f);
        int[] buttons = {R.id.popupMenuButtonC1, R.id.popupMenuButtonC2, R.id.popupMenuButtonC3, R.id.popupMenuButtonC4};
        String[] quarters = {"000", "090", "180", "270"};
        // Each button clears its own quarter to 0 while the next quarter still holds 3, so C1 to
        // C4 map in order to 000, 090, 180 and 270.
        for (int i = 0; i < 4; i++) {
            click(activity, buttons[i]);
            assertEquals(0f, prefs.getFloat("calibrationVertical" + quarters[i], 3f), 0f);
            if (i < 3) {
                assertEquals(3f, prefs.getFloat("calibrationVertical" + quarters[i + 1], 0f), 0f);
            }
        }
        // Clearing sets result code 12 without finishing, so several quarters can be cleared in
        // one visit.
        assertEquals(12, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());

        click(activity, R.id.popupMenuButtonDeltaCalibration);
        assertTrue(shown(activity, R.id.calibrationFragmentContainer) instanceof DeltaCalibrationFragment);
        // Dismissing the delta fragment returns to the menu; Cancel then replaces the result with
        // 13 and finishes.
        click(activity, R.id.buttonDismiss);
        assertTrue(activity.findViewById(R.id.popupMenuButtonC1).isShown());
        click(activity, R.id.popupMenuButtonCancel);
        assertEquals(13, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deltaCalibrationStoresTheMidpointDeltaThatTheMainScreenApplies() {
        ActivityCalibrate activity = Robolectric.buildActivity(ActivityCalibrate.class).setup().get();
        click(activity, R.id.popupMenuButtonDeltaCalibration);
        TextView label = activity.findViewById(R.id.labelAngle);
        View next = activity.findViewById(R.id.buttonNext);
        assertEquals(R.drawable.ic_calibration_step1, stepImage(activity));

        // At 80° the Next button stays disabled and at 92° it is enabled, with the label showing
        // the held angle after a leading space.
        roll(80);
        assertFalse(next.isEnabled());
        roll(92);
        assertTrue(next.isEnabled());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(" 92.0°", label.getText().toString());
        // Step 2 hides the angle label, and step 3 shows it again for the second reading.
        click(activity, R.id.buttonNext);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(R.drawable.ic_calibration_step2, stepImage(activity));
        click(activity, R.id.buttonNext);
        assertEquals(R.drawable.ic_calibration_step3, stepImage(activity));
        assertEquals(View.VISIBLE, label.getVisibility());

        // In step 3 a reading of 181° is refused and 90° is accepted.
        roll(181);
        assertFalse(next.isEnabled());
        roll(90);
        assertTrue(next.isEnabled());
        click(activity, R.id.buttonNext);

        // The stored delta is the midpoint of the two readings taken off 90: (92 + 90) / 2 = 91,
        // which gives 1 under the 090 key.
        assertEquals(1f, prefs.getFloat("calibrationVertical090", 0f), 0.05f);
        assertEquals(12, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        ShadowChoreographer.setPaused(true);
        // The main screen also listens to the rotation vector sensor, so one is registered before
        // it is built.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // After request 5 returns result 12, holding 91° shows 90.0°, because the stored delta of
        // 1 is taken off the reading.
        main.handleActivityResult(5, 12);
        roll(91);
        // 40 ms of looper time lets the paused choreographer run the frames that refresh the angle
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals("90.0°", main.binding.angleText.getText().toString());
    }

    @Test
    public void midpointsAcrossTheZeroSeamFoldBackIntoTheFirstQuarter() {
        ActivityCalibrate activity = Robolectric.buildActivity(ActivityCalibrate.class).setup().get();
        click(activity, R.id.popupMenuButtonDeltaCalibration);
        // Readings of 358° and 4° straddle the zero seam: treating 4 as 364 gives a midpoint of
        // 361, which folds back to 1 under the 000 key.
        roll(358);
        click(activity, R.id.buttonNext);
        click(activity, R.id.buttonNext);
        roll(4);
        assertTrue(activity.findViewById(R.id.buttonNext).isEnabled());
        click(activity, R.id.buttonNext);
        assertEquals(1f, prefs.getFloat("calibrationVertical000", 0f), 0.05f);
    }

    @Test
    public void grantedCameraShowsTheGridOverABoundPreviewAndRefusedKeepsCalibrating() throws Exception {
        // Without a grant, the screen asks for the camera permission only, adds no camera fragment
        // and keeps its menu usable.
        ActivityCalibrate refused = Robolectric.buildActivity(ActivityCalibrate.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(refused).getLastRequestedPermission().requestedPermissions);
        assertNull(shown(refused, R.id.cameraContainer));
        assertTrue(refused.findViewById(R.id.popupMenuButtonC1).isShown());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityCalibrate activity = Robolectric.buildActivity(ActivityCalibrate.class).setup().get();
        // The camera provider is obtained through a future, so 100 ms of looper time passes before
        // the fragment's binding is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CameraFragment camera = (CameraFragment) shown(activity, R.id.cameraContainer);
        PreviewView viewFinder = camera.requireView().findViewById(R.id.view_finder);
        ProcessCameraProvider provider = ProcessCameraProvider.getInstance(activity).get();
        // Exactly one use case is bound, and its surface provider is the view finder's, so the
        // preview draws into the fragment's view.
        assertEquals(1, provider.bound.size());
        assertSame(viewFinder.getSurfaceProvider(), provider.bound.get(0).surfaceProvider);
        assertTrue(activity.findViewById(R.id.popupMenuButtonC1).isShown());

        List<float[]> lines = new ArrayList<>();
        // A canvas subclass records each drawLine call instead of drawing, so the grid's lines can
        // be checked as coordinates.
        Canvas recorder = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, android.graphics.Paint paint) {
                lines.add(new float[]{startX, startY, stopX, stopY});
            }
        };
        new MFGridView(activity, null).draw(recorder);
        // On a 400 by 200 canvas the grid draws six lines. The first is the vertical at a quarter
        // of the width, and the last is the horizontal at three quarters of the height.
        assertEquals(6, lines.size());
        assertArrayEquals(new float[]{100, 0, 100, 200}, lines.get(0), 0f);
        assertArrayEquals(new float[]{0, 150, 400, 150}, lines.get(5), 0f);
    }
}
