/*
 * Runs the main screen under Robolectric with simulated accelerometer and rotation-vector sensors
 * and a paused choreographer, so frames happen only when the tests advance the looper. Sensor
 * readings feed static fields on ActivityMain such as azimuth, rollAngle and tiltPoint, and each
 * frame copies them into the instruments and text views. The instruments derive the reference, the
 * deviation and the tone from the current angle. Menu and editor results are replayed through
 * resultOf, and stored angles round-trip through the settings store, so tests check views,
 * statics, preferences and logged analytics events together.
 */
package com.valnolix.messflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnolix.messflex.ActivityMain.Companion.AutoLockMode;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.messflex.applicationLayer.UnlockManager;
import com.valnolix.messflex.instruments.MFDiscViewSpan;
import com.valnolix.messflex.instruments.MFInstrumentView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.billing.AngleItem;
import app.billing.SettingsStore;
import app.ui.ToneGenerator;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ActivityMainTest {
    private SensorManager sensors;
    private Sensor accelerometer;
    private Sensor rotation;
    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    private SettingsStore settings;
    private List<FirebaseAnalytics.LoggedEvent> events;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // These statics outlive any one activity, so each test starts them from known values: auto
        // lock off, full motion level, no z gravity and no audio track.
        ActivityMain.autoLockState = AutoLockMode.Off;
        ActivityMain.motionLevel = 1f;
        ActivityMain.gravityZ = 0f;
        ToneGenerator.audioTrack = null;
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(rotation);
        settings = MFApplication.getInstance2().getSettings();
        // The analytics events list is cleared here and again after start, so assertions see only
        // what the test itself caused.
        events = FirebaseAnalytics.getInstance(app).events;
        events.clear();
    }

    private void start() {
        // setup takes the activity through create, start and resume, so the sensors and the frame
        // callback are registered when it returns.
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        events.clear();
    }

    /** Sends the same accelerometer reading often enough for the filter to settle. */
    private void hold(float x, float y, float z) {
        for (int i = 0; i < 300; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
        }
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each 20 ms step advances the clock far enough for the paused choreographer to run
            // one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets time pass a second at a time, so work posted on the way is timed from when it was posted. */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private AngleItem stored1D(String name, float angle) {
        AngleItem item = new AngleItem(false, name, new PointF(angle, 0f));
        settings.angleList1D.items.add(item);
        return item;
    }

    private Intent resultOf(int requestCode, Class<? extends Activity> started, int resultCode) {
        // Takes the next started activity, checks its class, and hands the given result code back
        // as if that screen had finished.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(intent, resultCode, null);
        return intent;
    }

    @Test
    public void startShowsBothInstrumentsTheStoredAnglesAndRunsFramesWhileResumed() {
        stored1D("door", 30f);
        settings.angleList2D.items.add(new AngleItem(true, "table", new PointF(1f, 2f)));
        start();

        // The azimuth instrument runs in 1D mode and the angle instrument in 2D, each with one
        // marker from its own list, while the list view shows only the one 1D item.
        assertEquals(MFInstrumentView.Mode.MODE_1D, activity.binding.azimuthInstrument.getMainMode());
        assertEquals(MFInstrumentView.Mode.MODE_2D, activity.binding.angleInstrument.getMainMode());
        assertNotNull(activity.binding.angleInstrument.mode2DMarker);
        assertEquals(1, activity.binding.azimuthInstrument.markers.size());
        assertEquals(1, activity.binding.angleInstrument.markers.size());
        assertEquals(1, activity.binding.angleListView.getAdapter().getItemCount());
        // Resuming registers the screen for both sensors and posts its frame callback.
        assertTrue(shadowOf(sensors).hasListener(activity, accelerometer));
        assertTrue(shadowOf(sensors).hasListener(activity, rotation));
        assertTrue(activity.frameCallbackPosted);

        // Azimuth is written directly, and two frames copy it into the angle text.
        ActivityMain.azimuth = 12f;
        frames(2);
        assertEquals("12.0°", text(activity.binding.angleText));
        assertTrue(activity.frameCallbackPosted);

        // Pause removes the listeners and the frame callback, so the azimuth of 50 set afterwards
        // never reaches the text.
        controller.pause();
        assertFalse(activity.frameCallbackPosted);
        assertFalse(shadowOf(sensors).hasListener(activity));
        ActivityMain.azimuth = 50f;
        frames(2);
        assertEquals("12.0°", text(activity.binding.angleText));
    }

    @Test
    public void uprightReadingTurnsTheProtractorAndFlatReadingShowsTheLevel() {
        // The 090 correction of -2.043 does not move the 30° reading: atan(4.9 / 8.5) is 29.96°
        // and still shows as 30.0. By contrast, (0.35, 9.81) is 87.96° raw and shows 90.0 once
        // -2.043 is taken off.
        settings.getPreferences().edit().putFloat("calibrationVertical090", -2.043f).apply();
        start();
        hold(8.5f, 4.9f, 0.3f);
        frames(2);
        assertEquals(30f, ActivityMain.azimuth, 0.05f);
        assertEquals("30.0°", text(activity.binding.angleText));
        // The disc turns opposite to the angle. The nearest cardinal of 45° gives a deviation of
        // -15°, shown with its slope tan(-15°) = -26.8 %.
        assertEquals(-30f, activity.binding.angleDisc.getRotation(), 0.05f);
        assertEquals("Cardinal angle 45°", text(activity.binding.referenceText));
        assertTrue(text(activity.binding.deviationText).startsWith("-15.0° (-26."));
        // The tilt marker sits at the tilt view's centre angle less the roll angle.
        assertEquals(activity.binding.tiltView.centerAngle - ActivityMain.rollAngle, activity.binding.tiltMarker.getRotation(), 0.01f);
        assertTrue(activity.binding.tiltMarker.getAlpha() > 0.5f);

        hold(0.35f, 9.81f, 0f);
        frames(1);
        assertEquals("90.0°", text(activity.binding.angleText));

        // Gravity mostly on z switches to 2D mode. A rotation vector z of sin 10° is a 20° turn
        // about z, since the vector holds the sine of half the angle, and the angle value shows
        // 20°.
        hold(0.5f, -1.0f, 9.7f);
        float half = (float) Math.sin(Math.toRadians(10));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[]{0f, 0f, half}).build());
        frames(2);
        assertTrue(activity.in2DMode);
        assertEquals(View.VISIBLE, activity.binding.mode2DContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.mode1DContainer.getVisibility());
        assertEquals("20.0°", text(activity.binding.angleValue));
        assertEquals(String.format("%.1f°", ActivityMain.tiltPoint.x), text(activity.binding.angleXText));
        assertEquals(String.format("%.1f°", ActivityMain.tiltPoint.y), text(activity.binding.angleYText));
        // The delta panel stays hidden until an angle is selected on the 2D instrument.
        assertEquals(View.GONE, activity.binding.deltaPanel.getVisibility());

        AngleItem flat = new AngleItem(true, "ramp", new PointF(-5f, 3f));
        activity.binding.angleInstrument.selectAngle(flat);
        hold(0.6f, -1.2f, 9.7f);
        frames(1);
        assertEquals(View.VISIBLE, activity.binding.deltaPanel.getVisibility());
        // With the reference at x = -5, the x delta is the tilt x minus -5, that is tilt x plus 5.
        assertEquals(String.format("%.1f°", ActivityMain.tiltPoint.x + 5f), text(activity.binding.deltaXText));
    }

    @Test
    public void autoLockLocksAStableReadingUntilReArmedOrTurnedOff() {
        start();
        // The lock button cycles from Off to Enabled and from Enabled to Off, and from Locked a
        // tap re-arms it to Enabled; Off shows the button at half alpha.
        activity.binding.buttonAutoLock.performClick();
        assertEquals(AutoLockMode.Enabled, ActivityMain.autoLockState);
        assertEquals(1f, activity.binding.buttonAutoLock.getAlpha(), 0f);
        hold(8.5f, 4.9f, 0.3f);
        assertTrue(ActivityMain.isStable());
        // 60 frames are 1.2 s of clock, after which the stable reading is locked, the indicator
        // shows and the device vibrates for 250 ms.
        frames(60);

        assertEquals(AutoLockMode.Locked, ActivityMain.autoLockState);
        assertEquals(View.VISIBLE, activity.binding.lockIndicator.getVisibility());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        String locked = text(activity.binding.angleText);
        // Once locked, a new reading leaves the angle text unchanged.
        hold(9.81f, 0f, 0f);
        frames(3);
        assertEquals(locked, text(activity.binding.angleText));

        activity.binding.buttonAutoLock.performClick();
        assertEquals(AutoLockMode.Enabled, ActivityMain.autoLockState);
        assertEquals(View.INVISIBLE, activity.binding.lockIndicator.getVisibility());
        activity.binding.buttonAutoLock.performClick();
        assertEquals(AutoLockMode.Off, ActivityMain.autoLockState);
        assertEquals(0.5f, activity.binding.buttonAutoLock.getAlpha(), 0f);
    }

    @Test
    public void storedAnglesAreStoredSelectedAndEdited() {
        AngleItem door = stored1D("door", 30f);
        start();
        // A short tap only shows the tap-and-hold hint. A long tap stores the current azimuth
        // named #2, adds its marker and persists the list.
        activity.binding.buttonStoreAngle.performClick();
        assertEquals(activity.getString(R.string.tapAndHoldCommandText), ShadowToast.getTextOfLatestToast());

        hold(8.5f, 4.9f, 0.3f);
        activity.binding.buttonStoreAngle.performLongClick();
        AngleItem stored = settings.angleList1D.items.get(1);
        assertEquals("#2", stored.name);
        assertEquals(ActivityMain.azimuth, stored.value.x, 0f);
        assertEquals(2, activity.binding.azimuthInstrument.markers.size());
        assertEquals(2, settings.loadAngleList("AngleList1D").items.size());

        // A frame passes before the rows are clicked.
        frames(1);
        View row = activity.binding.angleListView.getChildAt(0);
        // Tapping a row toggles its item's checked state. A checked marker is fully opaque and an
        // unchecked one is at half alpha, and the selected row gets a background.
        row.performClick();
        assertTrue(door.checked);
        assertEquals(1f, activity.binding.azimuthInstrument.findMarker(door).getAlpha(), 0f);
        frames(1);
        assertEquals("door", text(activity.binding.referenceText));
        // The door at 30° against a held reading of 30° gives a deviation of 0.0°.
        assertTrue(text(activity.binding.deviationText).contains("0.0° ("));
        assertNotNull(activity.binding.angleListView.getChildAt(0).getBackground());
        activity.binding.angleListView.getChildAt(0).performClick();
        assertFalse(door.checked);
        assertEquals(0.5f, activity.binding.azimuthInstrument.findMarker(door).getAlpha(), 0f);

        MFInstrumentView.MarkerView marker = activity.binding.azimuthInstrument.findMarker(stored);
        // A down and an up at the centre of the #2 marker on the 1D container select that item.
        float x = marker.getX() + marker.getWidth() / 2f;
        float y = marker.getY() + marker.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.binding.mode1DContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.binding.mode1DContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(stored.checked);

        // The row's button tagged button hands the item to the editor through editedAngle. Result
        // 9 puts the returned item in its place, swaps the marker and saves the list.
        activity.binding.angleListView.getChildAt(0).findViewWithTag("button").performClick();
        assertSame(door, MFApplication.getInstance2().editedAngle);
        AngleItem edited = new AngleItem(false, "edited", new PointF(12f, 0f));
        MFApplication.getInstance2().editedAngle = edited;
        resultOf(2, ActivityEditAngle.class, 9);
        assertSame(edited, settings.angleList1D.items.get(0));
        assertNull(activity.binding.azimuthInstrument.findMarker(door));
        assertNotNull(activity.binding.azimuthInstrument.findMarker(edited));
        assertEquals("edited", settings.loadAngleList("AngleList1D").items.get(0).name);

        activity.binding.angleListView.getChildAt(1).findViewWithTag("button").performClick();
        // Result 8 keeps the item and clears editedAngle.
        resultOf(2, ActivityEditAngle.class, 8);
        assertSame(stored, settings.angleList1D.items.get(1));
        assertNull(MFApplication.getInstance2().editedAngle);
    }

    @Test
    public void aStoredReferenceIsSelectedAtStart() {
        AngleItem door = stored1D("door", 30f);
        door.checked = true;
        // An item already checked when the screen starts is taken as the reference from the first
        // frame.
        start();
        hold(8.5f, 4.9f, 0.3f);
        frames(1);
        assertEquals(1f, activity.binding.azimuthInstrument.findMarker(door).getAlpha(), 0f);
        assertNotNull(activity.binding.angleListView.getChildAt(0).getBackground());
        assertEquals("door", text(activity.binding.referenceText));
        assertTrue(text(activity.binding.deviationText).contains("0.0° ("));
    }

    @Test
    public void menuResultsOpenSettingsReviewLegalAndCodeScreens() {
        start();
        activity.binding.buttonMenu.performClick();
        resultOf(1, ActivityMenu.class, 1);
        AlertDialog settingsDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Result 1 opens the settings list: item 3 turns on reverse rotation, and item 0 turns on
        // audio effects, which creates the tone's audio track.
        settingsDialog.getListView().performItemClick(null, 3, 3);
        assertTrue(settings.getReverseRotation());
        settingsDialog.getListView().performItemClick(null, 0, 0);
        assertTrue(settings.getPlayAudioEffects());
        assertNotNull(ToneGenerator.audioTrack);

        activity.binding.buttonMenu.performClick();
        resultOf(1, ActivityMenu.class, 3);
        // Result 3 requests a review. After 600 ms the review service has logged that its store
        // app is missing, and no screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ShadowLog.getLogsForTag("ReviewService").stream()
                .anyMatch(log -> log.msg.contains("Play Store app is either not installed")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacyPolicyUrl)));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        // A browser is registered for the privacy-policy link so the view intent resolves; legal
        // result 16 opens the link and 17 opens nothing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        activity.binding.buttonMenu.performClick();
        resultOf(1, ActivityMenu.class, 4);
        resultOf(4, ActivityLegal.class, 16);
        assertEquals(browser.getData(), shadowOf(activity).getNextStartedActivity().getData());
        activity.binding.buttonMenu.performClick();
        resultOf(1, ActivityMenu.class, 4);
        resultOf(4, ActivityLegal.class, 17);
        assertNull(shadowOf(activity).getNextStartedActivity());

        int starts = settings.getApplicationStarts();
        activity.binding.buttonMenu.performClick();
        resultOf(1, ActivityMenu.class, 5);
        // Result 5 counts one more application start.
        assertEquals(starts + 1, settings.getApplicationStarts());

        activity.binding.buttonMenu.performClick();
        resultOf(1, ActivityMenu.class, 7);
        settings.setFullVersionSku("com.valnolix.winkelmesser.noads");
        // With the full-version SKU stored before the code screen returns 10, the banner is
        // removed from its container.
        resultOf(3, ActivityCheckCode.class, 10);
        assertEquals(0, activity.binding.adViewContainer.getChildCount());
    }

    @Test
    public void lightCyclesTheThemeThatTheNextStartApplies() {
        // Theme 1 becomes 2 after menu result 2. The next start applies it as a light theme and,
        // with auto rotation off, locks to plain landscape. Theme 0 with auto rotation on is dark
        // and follows the landscape sensor.
        settings.getPreferences().edit().putInt("Theme", 1).putBoolean("allowAutoRotation", false).apply();
        start();
        activity.binding.buttonMenu.performClick();
        resultOf(1, ActivityMenu.class, 2);
        assertEquals(2, settings.getPreferences().getInt("Theme", 0));

        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        TypedValue light = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        assertTrue(light.data != 0);
        settings.getPreferences().edit().putInt("Theme", 0).putBoolean("allowAutoRotation", true).apply();
        start();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void buyDialogBuysOrLogsTheCancellation() {
        start();
        activity.binding.buttonNoAds.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each choice logs one event after a frame. The positive button logs BUY_buttonTapped, and
        // both the negative button and cancelling log BUY_dialogCancelled; none of them stores the
        // SKU.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(1);
        assertEquals("BUY_buttonTapped", events.get(events.size() - 1).name);

        activity.binding.buttonNoAds.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        frames(1);
        assertEquals("BUY_dialogCancelled", events.get(events.size() - 1).name);
        activity.binding.buttonNoAds.performClick();
        ShadowDialog.getLatestDialog().cancel();
        frames(1);
        assertEquals("BUY_dialogCancelled", events.get(events.size() - 1).name);
        assertFalse(MFApplication.getInstance2().getSettings().getPreferences().contains("FullVersionSKU"));
    }

    @Test
    public void failedBannerLoadsCascadeBetweenUnitsUntilPremium() {
        start();
        // The screen is paused first, and the banner cascade still runs.
        controller.pause();
        AdView banner = (AdView) activity.binding.adViewContainer.getChildAt(0);
        assertEquals(ActivityMain.PRIMARY_AD_UNIT, banner.getAdUnitId());

        // The stand-in reports the failure a second after the request; the swap follows 30 s later.
        seconds(32);
        // The first failure swaps to the secondary unit and logs AdCascading. The second failure
        // returns to the primary unit and logs AdNoFill, leaving one banner in the container.
        assertEquals(ActivityMain.SECONDARY_AD_UNIT, activity.adView.getAdUnitId());
        assertEquals("AdCascading", events.get(events.size() - 1).name);
        seconds(32);
        assertEquals(ActivityMain.PRIMARY_AD_UNIT, activity.adView.getAdUnitId());
        assertEquals("AdNoFill", events.get(events.size() - 1).name);
        assertEquals(1, activity.binding.adViewContainer.getChildCount());

        settings.setFullVersionSku("com.valnolix.winkelmesser.noads");
        // Once the SKU is stored, a refresh drops the banner and clears the container.
        activity.refresh(true);
        assertNull(activity.adView);
        assertEquals(0, activity.binding.adViewContainer.getChildCount());
    }

    @Test
    public void aClosedScreenAsksForNoMoreAdsAndHearsNoUnlocks() {
        start();
        // After destroy, the unlock manager no longer points at this screen, and in 32 s no banner
        // swap or event happens.
        controller.pause().stop().destroy();
        assertNotSame(activity, UnlockManager.instance.listener);
        seconds(32);
        assertEquals(ActivityMain.PRIMARY_AD_UNIT, activity.adView.getAdUnitId());
        assertTrue(events.isEmpty());
    }

    @Test
    public void toneFollowsTheDeviationWhileResumed() {
        // The level of 40 becomes a volume of 0.4, and resuming starts the track playing.
        settings.getPreferences().edit().putBoolean("PlayAudioEffects", true).putInt("AudioLevel", 40).apply();
        start();
        AudioTrack track = ToneGenerator.audioTrack;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals(0.4f, ToneGenerator.volume, 0f);
        assertTrue(ToneGenerator.bufferSize > 0);

        // At 48° the tone has frequency 1470 and peak 0.7 and is pulsed. At 45.5° it turns
        // continuous, and at 70° the peak drops to 0.
        activity.binding.azimuthInstrument.updateAngle(new PointF(48f, 0f), true);
        assertEquals(1470f, ToneGenerator.frequency, 0.01f);
        assertEquals(0.7f, ToneGenerator.peakLevel, 0.001f);
        assertFalse(ToneGenerator.continuous);
        activity.binding.azimuthInstrument.updateAngle(new PointF(45.5f, 0f), true);
        assertTrue(ToneGenerator.continuous);
        activity.binding.azimuthInstrument.updateAngle(new PointF(70f, 0f), true);
        assertEquals(0f, ToneGenerator.peakLevel, 0f);

        // Pause stops the track and drops the static reference to it.
        controller.pause();
        assertNull(ToneGenerator.audioTrack);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
    }

    @Test
    public void deviationWrapsAroundAndTheIndicatorShowsFromSevenDegrees() {
        start();
        MFInstrumentView instrument = activity.binding.azimuthInstrument;
        // 355° is nearest the 360° cardinal, which gives -5°, below the size at which the delta
        // indicator appears.
        instrument.updateAngle(new PointF(355f, 0f), true);
        assertEquals("Cardinal angle 360°", text(activity.binding.referenceText));
        assertEquals(-5f, instrument.deviation.x, 0.001f);
        assertEquals(View.INVISIBLE, activity.binding.deltaIndicator.getVisibility());

        AngleItem reference = new AngleItem(false, "wall", new PointF(10f, 0f));
        instrument.selectAngle(reference);
        // Against a 10° reference, 350° wraps to -20° rather than 340°, and the slope part is
        // tan(20°) = 36.4 %. When updated with false, the angle text is dimmed to 0.6.
        instrument.updateAngle(new PointF(350f, 0f), false);
        assertEquals(-20f, instrument.deviation.x, 0.001f);
        assertTrue(text(activity.binding.deviationText).startsWith("-20.0° (-36.4 %)"));
        assertEquals(0.6f, activity.binding.angleText.getAlpha(), 0f);
        // At 12° off, the indicator shows and the deviation disc is hidden.
        instrument.updateAngle(new PointF(22f, 0f), true);
        assertEquals(12f, instrument.deviation.x, 0.001f);
        assertEquals(View.VISIBLE, activity.binding.deltaIndicator.getVisibility());
        assertEquals(0f, activity.binding.deviationDisc.getAlpha(), 0f);

        // A new inset after layout moves the indicator's arcs with its end lines.
        MFDiscViewSpan indicator = activity.binding.deltaIndicator;
        frames(1);
        indicator.setInset(40f);
        // The stroke is 4 px per density unit. At density 1, an inset of 40 puts the outer left
        // edge at 44 and the inner top half a disc width further in.
        float stroke = 4 * indicator.getDensity();
        assertEquals(40f + stroke, indicator.outerBounds.left, 0.001f);
        assertEquals(40f + stroke + indicator.getDiscWidth() / 2, indicator.innerBounds.top, 0.001f);
    }
}
