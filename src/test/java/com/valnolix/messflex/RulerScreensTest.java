/*
 * Robolectric tests for the landscape ActivityRuler and RPRulerActivity, and for the main-screen
 * button that opens the ruler. Both ruler screens keep marker positions in cm, the pan offset and
 * pixels per inch in LengthFormatter.shared, so tests set it before building a screen and read it
 * after gestures. Gestures are MotionEvents handed straight to onTouchEvent, and sensor readings
 * are sent through the shadow sensor manager set up in setUp. Expected pixel positions are worked
 * out from the display's xdpi, so the checks hold at whatever density the qualifiers give.
 */
package com.valnolix.messflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.ruler.RPMarker;
import com.valnolix.ruler.RPViewRuler;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.measure.LengthFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RulerScreensTest {
    private SensorManager sensors;
    private Sensor rotation;
    private Sensor accelerometer;
    /**
     * The analytics events list is shared per app instance, so setUp clears it and each test sees
     * only the events it caused.
     */
    private List<FirebaseAnalytics.LoggedEvent> events;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(rotation);
        shadowOf(sensors).addSensor(accelerometer);
        events = FirebaseAnalytics.getInstance(app).events;
        events.clear();
    }

    /**
     * Down time and event time are both now and meta state is 0. The event bypasses view dispatch,
     * so the activity's own handler tells a marker drag apart from a pan by where the touch lands.
     */
    private static void touch(android.app.Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags from the middle of the view (or from x, y) to toX. */
    private static void drag(android.app.Activity activity, float x, float y, float toX) {
        // The down, a single move and the up all share one y, so the handler sees a jump straight
        // to toX.
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_MOVE, toX, y);
        touch(activity, MotionEvent.ACTION_UP, toX, y);
    }

    private static float centre(View view) {
        // getX includes translation, so this is the centre on screen within the parent, which is
        // what the drag handler receives.
        return view.getX() + view.getWidth() / 2f;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The x of every tick the ruler draws. */
    private static List<Float> ticks(RPViewRuler ruler) {
        List<Float> xs = new ArrayList<>();
        ruler.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                xs.add(startX);
            }
        });
        return xs;
    }

    /**
     * The value (0, 0, sin(θ/2)) is a rotation-vector quaternion for a turn of θ about the z axis;
     * for example, 40 degrees gives z = sin 20° ≈ 0.342. The same reading is sent 60 times, giving
     * the screen a steady input instead of one sample.
     */
    private void rotate(double degrees) {
        for (int i = 0; i < 60; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(new float[]{0f, 0f, (float) Math.sin(Math.toRadians(degrees / 2))}).build());
        }
    }

    @Test
    public void landscapeRulerOpensWithTheStoredMarkersAndScale() {
        LengthFormatter.shared.leftMarkerCM = 1f;
        LengthFormatter.shared.rightMarkerCM = 3.5f;
        LengthFormatter.shared.panOffset = 20;
        ActivityRuler ruler = Robolectric.buildActivity(ActivityRuler.class).setup().get();
        float dpi = ruler.getResources().getDisplayMetrics().xdpi;
        // The formatter takes its scale from the display: pixels per inch equals xdpi and line
        // width equals density.
        assertEquals(dpi, LengthFormatter.shared.pixelsPerInch.getWidth(), 0f);
        assertEquals(ruler.getResources().getDisplayMetrics().density, LengthFormatter.shared.lineWidth, 0f);
        // Markers are positioned here with the stored pan, and every pixel check below depends on
        // that.
        ruler.positionMarkers(LengthFormatter.shared.panOffset);

        assertEquals("1.0 cm", ruler.getBinding().markerLeftTextView.getText().toString());
        assertEquals("3.5 cm", ruler.getBinding().markerRightTextView.getText().toString());
        // The delta label shows 3.5 − 1 = 2.5 cm.
        assertEquals("2.5 cm", ruler.getBinding().deltaTextLabel.getText().toString());
        assertEquals(20f, ruler.getBinding().rulerView.getX(), 0f);
        // The left marker's centre is the pan (20) plus a quarter-inch margin (dpi / 4) plus 1 cm
        // in pixels (dpi / 2.54). At 160 dpi that is 20 + 40 + 62.99 ≈ 122.99.
        assertEquals(20f + dpi / 4 + dpi / 2.54f, centre(ruler.getBinding().markerLeft), 0.01f);
        assertEquals(centre(ruler.getBinding().markerLeft), ruler.getBinding().dashLineView.getStartDrawX(), 0.01f);
        assertEquals(centre(ruler.getBinding().markerRight), ruler.getBinding().dashLineView.getStopDrawX(), 0.01f);
        assertEquals(R.drawable.ic_unitcm, shadowOf(ruler.getBinding().imageViewUnit.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, ruler.getBinding().buttonClinometer.getVisibility());
        List<Float> millimetres = ticks(ruler.getBinding().rulerView);
        // In cm mode the ruler draws 1001 lines, with neighbours dpi / 25.4 pixels apart, one
        // millimetre each.
        assertEquals(1001, millimetres.size());
        assertEquals(dpi / 25.4f, millimetres.get(1) - millimetres.get(0), 0.001f);
    }

    @Test
    public void landscapeRulerDragsMarkersSnappedAndPansTheScale() {
        ActivityRuler ruler = Robolectric.buildActivity(ActivityRuler.class).setup().get();
        LengthFormatter state = LengthFormatter.shared;
        float dpi = state.pixelsPerInch.getWidth();
        // With the pan at 0, screen x maps directly to ruler position.
        ruler.positionMarkers(0);
        float x = 300.37f;
        drag(ruler, centre(ruler.getBinding().markerLeft), 100, x);
        // A cm drag snaps to 0.1 cm after removing the quarter-inch margin. At 160 dpi, (300.37 −
        // 40) / 62.99 ≈ 4.133, which rounds to 4.1.
        float cm = Math.round((x - dpi / 4) / (dpi / 2.54f) * 10) / 10f;
        assertEquals(cm, state.leftMarkerCM, 0f);
        assertEquals(String.format("%.1f cm", cm), ruler.getBinding().markerLeftTextView.getText().toString());
        // The delta is measured against a right marker at 7 cm.
        assertEquals(String.format("%.1f cm", 7f - cm), ruler.getBinding().deltaTextLabel.getText().toString());

        // A touch away from the markers pans. While moving, only the ruler view follows by 60 px;
        // the stored offset stays at 0 until the up commits 60.
        touch(ruler, MotionEvent.ACTION_DOWN, 500, 380);
        touch(ruler, MotionEvent.ACTION_MOVE, 560, 380);
        assertEquals(60f, ruler.getBinding().rulerView.getX(), 0f);
        assertEquals(0, state.panOffset);
        touch(ruler, MotionEvent.ACTION_UP, 560, 380);
        assertEquals(60, state.panOffset);

        ruler.toggleUnitModeTapped(ruler.getBinding().root);
        // Toggling the unit stores ruler mode 2, shows the inch icon, formats labels with mode 2
        // and redraws with 257 lines.
        assertEquals(2, MFApplication.getInstance2().getSettings().rulerMode());
        assertEquals(R.drawable.ic_unitinches, shadowOf(ruler.getBinding().imageViewUnit.getDrawable()).getCreatedFromResId());
        assertEquals(LengthFormatter.shared.formatLength(7f, 2), ruler.getBinding().markerRightTextView.getText().toString());
        assertEquals(257, ticks(ruler.getBinding().rulerView).size());
        drag(ruler, centre(ruler.getBinding().markerRight), 100, 420f);
        // An inch drag removes the pan of 60 and the margin, snaps to 1/32 inch, then stores the
        // result in cm. At 160 dpi, (420 − 60 − 40) / 160 = 2.0 in, which is 5.08 cm.
        assertEquals(Math.round((420f - 60 - dpi / 4) / dpi * 32) / 32f * 2.54f, state.rightMarkerCM, 0.0001f);
    }

    @Test
    public void landscapeRulerButtonsAndSensors() {
        ActivityRuler ruler = Robolectric.buildActivity(ActivityRuler.class).setup().get();
        ruler.positionMarkers(0);
        ruler.copyToClipboardTapped(ruler.getBinding().root);
        ClipboardManager clipboard = (ClipboardManager) ruler.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy places the formatted length on the clipboard as the first clip item.
        assertEquals("5.0 cm", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ruler.shareTapped(ruler.getBinding().root);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(ruler).getNextStartedActivity().getAction());
        ruler.showHelpTapped(ruler.getBinding().root);
        // No activity resolves the video intent yet, so the first help tap starts nothing; once a
        // resolver is registered for that exact intent, the second tap starts it with the same
        // data.
        assertNull(shadowOf(ruler).getNextStartedActivity());
        Intent help = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=YLiqlXGe_vQ"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "video";
        info.activityInfo.name = "Player";
        shadowOf(ruler.getPackageManager()).addResolveInfoForIntent(help, info);
        ruler.showHelpTapped(ruler.getBinding().root);
        assertEquals(help.getData(), shadowOf(ruler).getNextStartedActivity().getData());

        // After a reset at 40 degrees, turning to 40 again reads 0.0°, so a reset makes the
        // current heading zero.
        rotate(40);
        ruler.resetYawTapped(ruler.getBinding().buttonResetYaw);
        rotate(40);
        assertEquals("0.0°", ruler.getBinding().labelYaw.getText().toString());
        rotate(70);
        // The overlay turns by the change since the reset: 70 − 40 = 30.
        assertEquals(30f, ruler.getBinding().rotationGridOverlay.getRotation(), 0.5f);
        ruler.resetYawTapped(ruler.getBinding().buttonResetYaw);
        rotate(70);
        rotate(60);
        // After a reset at 70, turning to 60 gives −10, which the overlay shows as 350 and the
        // label as 35x, so values wrap into 0 to 360.
        assertEquals(350f, ruler.getBinding().rotationGridOverlay.getRotation(), 0.5f);
        assertTrue(ruler.getBinding().labelYaw.getText().toString().startsWith("35"));

        // With gravity on z (lying flat) the grid overlay becomes fully opaque; with gravity on y
        // (held upright) the yaw label fades to 0.
        for (int i = 0; i < 60; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, 0f, 9.81f}).build());
        }
        assertEquals(1f, ruler.getBinding().rotationGridOverlay.getAlpha(), 0.01f);
        for (int i = 0; i < 60; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, 9.81f, 0f}).build());
        }
        assertEquals(0f, ruler.getBinding().labelYaw.getAlpha(), 0.01f);

        ruler.toggleThemeTapped(ruler.getBinding().root);
        // Toggling the theme stores 1 under "Theme", and back finishes with code 0.
        assertEquals(1, MFApplication.getInstance2().getSettings().getPreferences().getInt("Theme", 0));
        ruler.buttonBackTapped(ruler.getBinding().root);
        assertEquals(0, shadowOf(ruler).getResultCode());
        assertTrue(ruler.isFinishing());
    }

    @Test
    public void bothRulerScreensListenToTheirSensorsOnlyWhileResumed() {
        // hasListener is checked with the activity itself as the listener. Neither screen listens
        // while paused; after resume the landscape screen listens to the accelerometer and
        // RPRulerActivity to the rotation vector.
        ActivityController<ActivityRuler> landscape = Robolectric.buildActivity(ActivityRuler.class).setup().pause();
        assertFalse(shadowOf(sensors).hasListener(landscape.get()));
        landscape.resume();
        assertTrue(shadowOf(sensors).hasListener(landscape.get(), accelerometer));
        ActivityController<RPRulerActivity> ruler = Robolectric.buildActivity(RPRulerActivity.class).setup().pause();
        assertFalse(shadowOf(sensors).hasListener(ruler.get()));
        ruler.resume();
        assertTrue(shadowOf(sensors).hasListener(ruler.get(), rotation));
    }

    @Test
    public void landscapeRulerBannerAsksAtOpenAndOncePerRetry() {
        ActivityRuler ruler = Robolectric.buildActivity(ActivityRuler.class).setup().get();
        // An ad view exists right after setup.
        assertEquals("ca-app-pub-0000000000000000/0000000000", ruler.getAdView().getAdUnitId());
        // 1100 ms later it is gone and the container is empty. It stays empty for the next 29 s,
        // and at 30 s a new ad view is added to the container, so each retry asks once. None of
        // this logs analytics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(ruler.getAdView());
        assertEquals(0, ruler.getBinding().adViewContainer.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(ruler.getAdView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ca-app-pub-0000000000000000/0000000000",
                ((AdView) ruler.getBinding().adViewContainer.getChildAt(0)).getAdUnitId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(ruler.getAdView());
        assertTrue(events.isEmpty());

        // With the full-version SKU set, loading again creates no ad view.
        MFApplication.getInstance2().getSettings().setFullVersionSku("com.valnolix.winkelmesser.noads");
        ruler.removeAdView();
        ruler.loadAd(null);
        assertNull(ruler.getAdView());
    }

    @Test
    public void rulerScreenRestoresDragsAndRelabelsMarkers() {
        LengthFormatter.shared.leftMarkerCM = 2.54f;
        RPRulerActivity ruler = Robolectric.buildActivity(RPRulerActivity.class).setup().get();
        RPMarker left = ruler.findViewById(R.id.markerLeft);
        // The marker keeps the exact stored 2.54 cm, while the label rounds it to one decimal and
        // shows 2.5 cm.
        assertEquals(2.54f, left.getPhysicalValueCM(), 0f);
        assertEquals("2.5 cm", text(ruler, R.id.markerLeftTextView));
        ruler.positionRuler(0);
        assertEquals("4.5 cm", text(ruler, R.id.deltaTextLabel));

        float dpi = LengthFormatter.shared.pixelsPerInch.getWidth();
        // Dragging snaps the same way as in landscape. At 160 dpi, (200.4 − 40) / 62.99 ≈ 2.546,
        // which becomes 2.5.
        drag(ruler, centre(left), 100, 200.4f);
        float cm = Math.round((200.4f - dpi / 4) / (dpi / 2.54f) * 10) / 10f;
        assertEquals(cm, LengthFormatter.shared.leftMarkerCM, 0f);
        // A down and an up with no move in between still pan by their x difference, 470 − 500 =
        // −30, stored on the up.
        touch(ruler, MotionEvent.ACTION_DOWN, 500, 380);
        touch(ruler, MotionEvent.ACTION_UP, 470, 380);
        assertEquals(-30, LengthFormatter.shared.panOffset);

        ruler.toggleUnitModeTapped(left);
        assertEquals(LengthFormatter.shared.formatLength(cm, 2), text(ruler, R.id.markerLeftTextView));
        assertEquals(R.drawable.ic_unitinches, shadowOf(((ImageView) ruler.findViewById(R.id.imageViewUnit)).getDrawable()).getCreatedFromResId());
        drag(ruler, centre(left), 100, 300f);
        // The pan of −30 is added back before snapping to 1/32 inch. At 160 dpi, (300 + 30 − 40) /
        // 160 = 1.8125 in, which is about 4.604 cm.
        assertEquals(Math.round((300f + 30 - dpi / 4) / dpi * 32) / 32f * 2.54f, LengthFormatter.shared.leftMarkerCM, 0.0001f);

        ruler.showProtractorTapped(left);
        // The protractor tap logs a select-content event that carries the redirect address as its
        // content.
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, events.get(0).name);
        assertEquals("https://apps.example/redirect/redirect_ruler.php", events.get(0).params.getString("content"));
        rotate(10);
        rotate(25);
        // Turning from 10 to 25 degrees reads 15, the change since the first heading.
        assertTrue(text(ruler, R.id.labelYaw).startsWith("15"));
        ruler.buttonBackTapped(left);
        assertEquals(0, shadowOf(ruler).getResultCode());
    }

    @Test
    public void mainScreenRulerButtonOpensTheRulerAndItsBackLeavesTheScreen() {
        // Frames are held back so the main screen's frame callbacks do not run during the click.
        ShadowChoreographer.setPaused(true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.binding.buttonRuler.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRuler.class.getName(), intent.getComponent().getClassName());
        // When the ruler returns code 0, the main screen starts nothing further and keeps its 1D
        // mode container shown.
        shadowOf(main).receiveResult(intent, 0, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.binding.mode1DContainer.isShown());
    }
}
