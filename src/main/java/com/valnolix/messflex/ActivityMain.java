/*
 * Sensor events flow one way. onSensorChanged filters accelerometer and rotation-vector data into
 * static fields, and onResume and onPause start and stop the sensors together with the frame
 * callback that reads those fields. Stored angles live in the two lists held by the settings
 * store. Every change to a list is mirrored in the matching instrument's markers, saved under its
 * key and followed by notifyDataSetChanged on the list view. Six launchers are registered in
 * onCreate, and handleActivityResult reads their result codes by request code. Banners go through
 * AdManager.shared with this activity as listener.
 */
package com.valnolix.messflex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.messflex.applicationLayer.UnlockManager;
import com.valnolix.messflex.instruments.MFInstrumentView;
import com.valnolix.winkelmesser.R;

import app.billing.AdManager;
import app.billing.AngleItem;
import app.billing.AngleList;
import app.billing.SettingsStore;
import app.measure.ThemeColors;
import app.ui.AngleListAdapter;
import app.ui.BuyNoAdsAction;
import app.ui.CancelCallbackListener;
import app.ui.DelayedTaskRunner;
import app.ui.DialogCancelAction;
import app.ui.NegativeClickListener;
import app.ui.OpenCalibrationAction;
import app.ui.OpenCheckCodeAction;
import app.ui.PositiveClickListener;
import app.ui.PrimaryResultHandler;
import app.ui.SecondaryResultHandler;
import app.ui.TapAndHoldToastAction;
import app.ui.TiltFrameCallback;
import app.ui.ToneGenerator;
import app.ui.ValueScaler;

import databinding.ActivityMainBinding;
import util.AppUtils;

/**
 * The launcher screen: a protractor while the device is held upright (1D) and a level while it
 * lies flat (2D), with the stored angles, auto-lock, the menu and the no-ads purchase. Sensor
 * events only update the static readings below; TiltFrameCallback draws them once per frame.
 * Request codes: 1 menu, 2 edit angle, 3 check code, 4 legal, 5 calibrate, 6 ruler.
 */
public final class ActivityMain extends AppCompatActivity implements SensorEventListener,
        AngleListAdapter.OnAngleActionListener, MFInstrumentView.SelectionListener,
        UnlockManager.UnlockListener, AdManager.AdListener {

    public static final String PRIMARY_AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/PRIMARY_AD_UNIT_ID";
    public static final String SECONDARY_AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/SECONDARY_AD_UNIT_ID";

    public static final class Companion {
        /**
         * Enabled means armed and shows a highlighted button; Locked shows lockIndicator. Off
         * turns it off.
         */
        public enum AutoLockMode { Off, Enabled, Locked }
    }

    /**
     * Static, so the auto-lock state outlives this activity instance, for example across the
     * recreate done when the theme changes.
     */
    public static Companion.AutoLockMode autoLockState = Companion.AutoLockMode.Off;
    /** Filtered acceleration along z in g; above 0.9 in size the device lies flat. */
    public static float gravityZ;
    /** Tilt about both axes in degrees while flat. */
    public static PointF tiltPoint = new PointF();
    /** Rotation in the screen plane while flat, in degrees [0, 360). */
    public static float rotationTilt;
    public static float azimuthOffset;
    /** The protractor angle in degrees [0, 360), corrected by the calibration of its quarter. */
    public static float azimuth;
    /** Tilt out of the screen plane in degrees, 0 when held upright. */
    public static float rollAngle;
    /**
     * Starts at 1, which does not count as stable, so a fresh reading must settle for at least one
     * event before auto-lock starts counting.
     */
    public static float motionLevel = 1f;

    public static boolean isStable() {
        return motionLevel < 1f;
    }

    /** Tells when the reading has been stable for a second, so that auto-lock can lock. */
    public static final class LockDetector {
        /**
         * -1 marks that no stable streak is running; otherwise it holds the uptimeMillis at which
         * the current streak began.
         */
        public long stableSince = -1;

        /**
         * Example: a stable call at 5000 ms starts the streak, a call at 5600 returns false and
         * one at 6000 returns true. Any unstable call in between restarts the count.
         */
        public boolean shouldLock() {
            if (!isStable()) {
                stableSince = -1;
                return false;
            }
            long now = SystemClock.uptimeMillis();
            if (stableSince < 0) {
                stableSince = now;
            }
            return now - stableSince >= 1000;
        }

        public void reset() {
            stableSince = -1;
        }
    }

    public ActivityMainBinding binding;
    /**
     * True while a frame callback is queued. scheduleFrame checks it so that at most one is
     * pending, and onPause clears it after removing the callback.
     */
    public boolean frameCallbackPosted;
    public boolean in2DMode;
    public boolean resumed;
    public final LockDetector lockDetector = new LockDetector();
    public final TiltFrameCallback frameCallback = new TiltFrameCallback(this);
    public AdView adView;
    /**
     * The list item handed to the edit screen, kept so that it can be found and replaced when that
     * screen returns 9.
     */
    public AngleItem editingAngle;
    public ActivityResultLauncher<Intent> menuLauncher;
    public ActivityResultLauncher<Intent> editAngleLauncher;
    public ActivityResultLauncher<Intent> checkCodeLauncher;
    public ActivityResultLauncher<Intent> legalLauncher;
    public ActivityResultLauncher<Intent> calibrateLauncher;
    public ActivityResultLauncher<Intent> rulerLauncher;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SensorManager sensorManager;
    /**
     * filtered holds the smoothed accelerometer values; previous holds those of the last event,
     * for the motion estimate.
     */
    private final float[] filtered = new float[3];
    private final float[] previous = new float[3];
    /**
     * Corrections in degrees for the quarters around 0, 90, 180 and 270, read from
     * calibrationVertical000 to calibrationVertical270.
     */
    private final float[] calibrationDeltas = new float[4];
    private boolean reverseRotation;
    /**
     * Captured before any change, so updateIndicators can restore the button's own colors after
     * the highlight.
     */
    private ColorStateList lockTextColors;

    private SettingsStore settings() {
        return MFApplication.getInstance2().getSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the views inflated below use it.
        setTheme(ThemeColors.shared.getThemeStyle());
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        AppUtils.hideSystemUi(this);
        // At this point resumed is false, so applySettings does not start the tone; onResume does
        // that.
        applySettings();

        // Launchers must be registered during onCreate, before the activity is started.
        menuLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SecondaryResultHandler(this, 0));
        editAngleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PrimaryResultHandler(this, 0));
        checkCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PrimaryResultHandler(this, 2));
        legalLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SecondaryResultHandler(this, 1));
        calibrateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PrimaryResultHandler(this, 1));
        rulerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SecondaryResultHandler(this, 2));

        // Both instruments report selection changes back to this activity through
        // onSelectionChanged.
        binding.azimuthInstrument.initialize(this, binding, MFInstrumentView.Mode.MODE_1D, this);
        binding.angleInstrument.initialize(this, binding, MFInstrumentView.Mode.MODE_2D, this);
        binding.angleListView.setLayoutManager(new LinearLayoutManager(this));
        sensorManager = ContextCompat.getSystemService(this, SensorManager.class);

        lockTextColors = binding.buttonAutoLock.getTextColors();
        binding.buttonMenu.setOnClickListener(v -> menuLauncher.launch(new Intent(this, ActivityMenu.class)));
        // A short tap runs TapAndHoldToastAction. Storing needs a long press, and returning true
        // consumes it so the click handler does not also fire.
        binding.buttonStoreAngle.setOnClickListener(v -> new TapAndHoldToastAction(this).invoke());
        binding.buttonStoreAngle.setOnLongClickListener(v -> {
            storeCurrentAngle();
            return true;
        });
        binding.buttonAutoLock.setOnClickListener(v -> toggleAutoLock());
        binding.buttonNoAds.setOnClickListener(v -> showBuyDialog());
        binding.buttonRuler.setOnClickListener(v -> rulerLauncher.launch(new Intent(this, ActivityRuler.class)));
        // The containers take every touch, so the release is delivered and can pick a marker.
        binding.mode1DContainer.setOnTouchListener((v, event) -> selectMarkerOnRelease(binding.azimuthInstrument, event));
        binding.mode2DContainer.setOnTouchListener((v, event) -> selectMarkerOnRelease(binding.angleInstrument, event));

        setAngleMode(false);
        // After setAngleMode: selecting a checked item notifies the list's adapter.
        SettingsStore settings = settings();
        addMarkers(settings.angleList1D, binding.azimuthInstrument);
        addMarkers(settings.angleList2D, binding.angleInstrument);
        // adsEnabled is read from the shared manager; loadAd checks the premium unlock itself.
        if (AdManager.shared.adsEnabled) {
            loadAd(PRIMARY_AD_UNIT);
        }
    }

    /**
     * Adds a marker for every item, then selects the last checked one, so if several are flagged
     * only the final one becomes the selection.
     */
    private void addMarkers(AngleList list, MFInstrumentView instrument) {
        AngleItem checked = null;
        for (AngleItem item : list.items) {
            instrument.addMarker(item);
            if (item.checked) {
                checked = item;
            }
        }
        if (checked != null) {
            instrument.selectAngle(checked);
        }
    }

    /**
     * Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP; only the
     * release selects a marker.
     */
    private boolean selectMarkerOnRelease(MFInstrumentView instrument, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            instrument.selectMarkerAt(event);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        UnlockManager.instance.listener = this;
        // Reloaded on every resume, so corrections and the reverse-rotation choice saved while
        // this screen was in the background apply to the next reading.
        loadCalibration();
        // Both sensors run at the game rate and feed onSensorChanged; onPause unregisters them
        // together.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_GAME);
        startTone();
        resumed = true;
        // resumed must be true before scheduleFrame, which posts nothing otherwise.
        scheduleFrame();
        // Task 1 runs 100 ms after resuming; onDestroy removes it from the handler if it is still
        // pending.
        handler.postDelayed(new DelayedTaskRunner(this, 1), 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        resumed = false;
        // Removing the callback and clearing the flag together lets scheduleFrame post a fresh
        // callback on the next resume.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        frameCallbackPosted = false;
        stopTone();
        SettingsStore settings = settings();
        // Both lists are written back on every pause, so edits are saved before the activity goes
        // to the background.
        settings.saveAngleList(settings.angleList1D, "AngleList1D");
        settings.saveAngleList(settings.angleList2D, "AngleList2D");
    }

    @Override
    public void onDestroy() {
        // Drops pending delayed tasks, such as the 30-second ad retry, so none of them runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Cleared only when it still points here, so a listener set by another ActivityMain
        // instance is left alone.
        if (UnlockManager.instance.listener == this) {
            UnlockManager.instance.listener = null;
        }
        super.onDestroy();
    }

    public void scheduleFrame() {
        // Can be called repeatedly; it posts only while resumed and only when no callback is
        // already queued.
        if (resumed && !frameCallbackPosted) {
            frameCallbackPosted = true;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    public void setAngleMode(boolean is2D) {
        in2DMode = is2D;
        // INVISIBLE rather than GONE, so the hidden discs keep their size.
        binding.mode1DContainer.setVisibility(is2D ? View.INVISIBLE : View.VISIBLE);
        binding.mode2DContainer.setVisibility(is2D ? View.VISIBLE : View.INVISIBLE);
        SettingsStore settings = settings();
        // A new adapter is made on each switch, over the list of the mode now shown.
        binding.angleListView.setAdapter(new AngleListAdapter(is2D ? settings.angleList2D : settings.angleList1D, this, this));
        binding.azimuthInstrument.resetValues();
        binding.angleInstrument.resetValues();
        updateIndicators();
    }

    public void updateIndicators() {
        // Off dims the button to half alpha, Enabled uses the highlight color, and the lock
        // indicator is visible only while Locked.
        binding.buttonAutoLock.setAlpha(autoLockState == Companion.AutoLockMode.Off ? 0.5f : 1f);
        if (autoLockState == Companion.AutoLockMode.Enabled) {
            binding.buttonAutoLock.setTextColor(ContextCompat.getColor(this, R.color.buttonTextHighlighted));
        } else {
            binding.buttonAutoLock.setTextColor(lockTextColors);
        }
        binding.lockIndicator.setVisibility(autoLockState == Companion.AutoLockMode.Locked ? View.VISIBLE : View.INVISIBLE);
    }

    private void toggleAutoLock() {
        // Enabled goes to Off and every other state becomes Enabled; this method never sets
        // Locked.
        if (autoLockState == Companion.AutoLockMode.Enabled) {
            autoLockState = Companion.AutoLockMode.Off;
        } else {
            // Off arms it; Locked re-arms it.
            lockDetector.reset();
            autoLockState = Companion.AutoLockMode.Enabled;
        }
        updateIndicators();
    }

    /** Stores the current reading in the current mode's list. */
    private void storeCurrentAngle() {
        SettingsStore settings = settings();
        AngleList list = in2DMode ? settings.angleList2D : settings.angleList1D;
        // A fresh PointF keeps the stored value apart from the live readings; in 1D the y
        // component is 0.
        PointF value = in2DMode ? new PointF(tiltPoint.x, tiltPoint.y) : new PointF(azimuth, 0f);
        // The name counts from the list size: with two items stored, the new one is called #3.
        AngleItem item = new AngleItem(in2DMode, "#" + (list.items.size() + 1), value);
        list.items.add(item);
        (in2DMode ? binding.angleInstrument : binding.azimuthInstrument).addMarker(item);
        // Saved at once rather than waiting for onPause.
        settings.saveAngleList(list, in2DMode ? "AngleList2D" : "AngleList1D");
        binding.angleListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * With reloadAds, a premium user loses the banner and a non-premium user without a banner gets
     * one requested; an existing banner is left as is.
     */
    public void refresh(boolean reloadAds) {
        binding.angleListView.getAdapter().notifyDataSetChanged();
        binding.azimuthInstrument.resetValues();
        binding.angleInstrument.resetValues();
        updateIndicators();
        if (reloadAds) {
            if (UnlockManager.instance.isPremiumUnlocked()) {
                removeAdView();
            } else if (adView == null && AdManager.shared.adsEnabled) {
                loadAd(PRIMARY_AD_UNIT);
            }
        }
    }

    public void loadAd(String adUnitId) {
        if (UnlockManager.instance.isPremiumUnlocked()) {
            return;
        }
        // The AdView is created once and reused by later calls, so the size and unit id passed on
        // those calls have no effect.
        if (adView == null) {
            adView = new AdView(this);
            binding.adViewContainer.addView(adView);
            float density = getResources().getDisplayMetrics().density;
            // The adaptive banner width is given in dp: for example, a 1080 px container at
            // density 3.0 asks for a banner 360 dp wide.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (binding.adViewContainer.getWidth() / density)));
            adView.setAdUnitId(adUnitId);
        }
        // requestAd repeats the premium check and reports onAdsDisabled if it holds.
        AdManager.shared.requestAd(adView, this);
    }

    /**
     * Clearing adView lets the next loadAd create a new view.
     */
    public void removeAdView() {
        binding.adViewContainer.removeAllViews();
        adView = null;
    }

    @Override
    public void onAdLoaded(AdManager adManager) {
        // The unlock may have happened while the request was in flight, so the finished banner is
        // removed instead of shown.
        if (UnlockManager.instance.isPremiumUnlocked()) {
            removeAdView();
        } else if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(AdManager adManager) {
        // A request still in flight when the screen closed must not start another cascade.
        if (isDestroyed()) {
            return;
        }
        // Retries after 30 s; onDestroy removes the pending retry if it has not run yet.
        handler.postDelayed(new DelayedTaskRunner(this, 2), 30000);
    }

    @Override
    public void onAdsDisabled() {
        removeAdView();
    }

    /**
     * Cancel and dismissal both run DialogCancelAction, so pressing back or tapping outside acts
     * like the cancel button.
     */
    private void showBuyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.buyDialogTitle)
                .setMessage(R.string.buyDialogMessage)
                .setPositiveButton(R.string.buyDialogBuy, new PositiveClickListener(new BuyNoAdsAction(this)))
                .setNegativeButton(R.string.cancel, new NegativeClickListener(new DialogCancelAction(this)))
                .setOnCancelListener(new CancelCallbackListener(new DialogCancelAction(this)))
                .show();
    }

    private void showSettingsDialog() {
        final SettingsStore settings = settings();
        // keys, labels and checked must stay in the same order, since the click index which is
        // used for all three.
        final String[] keys = {"PlayAudioEffects", "allowAutoRotation", "KeepScreenAlive", "ReverseRotation"};
        String[] labels = {getString(R.string.settingsSound), getString(R.string.settingsAutoRotation),
                getString(R.string.settingsKeepScreenOn), getString(R.string.settingsReverseRotation)};
        boolean[] checked = {settings.getPlayAudioEffects(), settings.getAllowAutoRotation(),
                settings.getKeepScreenAlive(), settings.getReverseRotation()};
        new AlertDialog.Builder(this)
                .setTitle(R.string.settingsTitle)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> {
                    // Each toggle is written at once and applied through applySettings while the
                    // dialog stays open.
                    settings.getPreferences().edit().putBoolean(keys[which], isChecked).apply();
                    applySettings();
                })
                .setPositiveButton(R.string.settingsCalibrate, new PositiveClickListener(new OpenCalibrationAction(this)))
                .setNegativeButton(R.string.done, new NegativeClickListener(null))
                .show();
    }

    /** Applies the stored orientation, keep-screen-on, rotation and sound settings. */
    private void applySettings() {
        SettingsStore settings = settings();
        setRequestedOrientation(settings.getAllowAutoRotation()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (settings.getKeepScreenAlive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Reloads the calibration as well, so the reverse-rotation choice takes effect on the next
        // sensor event.
        loadCalibration();
        // The tone restarts only while resumed, which picks up a changed sound setting; when
        // paused, onResume starts it anyway.
        if (resumed) {
            stopTone();
            startTone();
        }
    }

    private void loadCalibration() {
        SharedPreferences prefs = settings().getPreferences();
        String[] quarters = {"000", "090", "180", "270"};
        for (int i = 0; i < 4; i++) {
            // Keys are built from the quarter names: index 1 reads calibrationVertical090, and a
            // missing key counts as 0.
            calibrationDeltas[i] = prefs.getFloat("calibrationVertical" + quarters[i], 0f);
        }
        reverseRotation = settings().getReverseRotation();
    }

    private void startTone() {
        // Returns early when sound is off or a track already exists, so repeated calls do not open
        // a second track.
        if (!settings().getPlayAudioEffects() || ToneGenerator.audioTrack != null) {
            return;
        }
        // getMinBufferSize returns bytes and a float sample takes four bytes, so dividing by 4
        // gives samples: for example, 3840 bytes become 960 samples.
        int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT) / 4;
        ToneGenerator.bufferSize = bufferSize;
        ToneGenerator.volume = settings().getAudioLevel() / 100f;
        // The track's buffer is bufferSize * 4 * 2 bytes, room for two chunks of bufferSize float
        // samples.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_FLOAT, bufferSize * 4 * 2, AudioTrack.MODE_STREAM);
        track.setPlaybackPositionUpdateListener(ToneGenerator.instance);
        // ToneGenerator.instance gets a position notification after every bufferSize frames
        // played.
        track.setPositionNotificationPeriod(bufferSize);
        ToneGenerator.audioTrack = track;
        track.play();
        // fillBuffer is called twice after play starts, matching the two chunks the buffer has
        // room for.
        ToneGenerator.instance.fillBuffer();
        ToneGenerator.instance.fillBuffer();
    }

    private void stopTone() {
        AudioTrack track = ToneGenerator.audioTrack;
        if (track != null) {
            track.stop();
            track.release();
            // Clearing the static reference lets startTone create a new track later.
            ToneGenerator.audioTrack = null;
        }
    }

    private void openLink(int urlResId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlResId)));
        // Nothing happens when no installed app can handle the link, because resolveActivity then
        // returns null.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode) {
        // Request codes follow the list in the class comment; any result code not checked below is
        // ignored.
        switch (requestCode) {
            case 1:
                handleMenuResult(resultCode);
                break;
            case 2:
                if (resultCode == 9) {
                    replaceEditedAngle();
                }
                // Both references to the edited item are cleared for every result, so a cancelled
                // edit leaves nothing behind.
                MFApplication.getInstance2().editedAngle = null;
                editingAngle = null;
                break;
            case 3:
                // 10 and 11 from the check-code screen both refresh the screen with ads reloaded.
                if (resultCode == 10 || resultCode == 11) {
                    refresh(true);
                }
                break;
            case 4:
                if (resultCode == 16) {
                    openLink(R.string.privacyPolicyUrl);
                } else if (resultCode == 17) {
                    openLink(R.string.helpUrl);
                }
                break;
            case 5:
                // 12: the calibration changed; the new corrections apply from the next reading.
                if (resultCode == 12) {
                    loadCalibration();
                    binding.azimuthInstrument.resetValues();
                }
                break;
            default:
                break;
        }
    }

    private void handleMenuResult(int resultCode) {
        switch (resultCode) {
            case 1:
                showSettingsDialog();
                break;
            case 2: {
                SharedPreferences prefs = settings().getPreferences();
                // The theme index cycles through three values, so 2 + 1 wraps to 0; recreate then
                // rebuilds the screen with the new value.
                prefs.edit().putInt("Theme", (prefs.getInt("Theme", 0) + 1) % 3).apply();
                recreate();
                break;
            }
            case 3:
                handler.postDelayed(new DelayedTaskRunner(this, 0), 500);
                break;
            case 4:
                legalLauncher.launch(new Intent(this, ActivityLegal.class));
                break;
            case 5:
                MFApplication.getInstance2().initialize();
                break;
            case 6:
                openLink(R.string.messflexInfoUrl);
                break;
            case 7:
                new OpenCheckCodeAction(this).invoke();
                break;
            default:
                break;
        }
    }

    /** Puts the item ActivityEditAngle returned in place of the one it edited, or adds it. */
    private void replaceEditedAngle() {
        AngleItem edited = MFApplication.getInstance2().editedAngle;
        SettingsStore settings = settings();
        // The edited item's own hasSecond picks the list and instrument, not the mode shown now.
        AngleList list = edited.hasSecond ? settings.angleList2D : settings.angleList1D;
        MFInstrumentView instrument = edited.hasSecond ? binding.angleInstrument : binding.azimuthInstrument;
        // indexOf uses equals, which AngleItem does not override, so this finds the very object
        // that was opened for editing.
        int index = list.items.indexOf(editingAngle);
        if (index >= 0) {
            // The old marker is removed first, so the instrument does not keep both the old and
            // the new item.
            instrument.removeMarker(editingAngle);
            list.items.set(index, edited);
        } else {
            // If the original is no longer in the list, the edited item is appended instead.
            list.items.add(edited);
        }
        instrument.addMarker(edited);
        settings.saveAngleList(list, edited.hasSecond ? "AngleList2D" : "AngleList1D");
        binding.angleListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onAngleLongClick(AngleItem angle) {
        MFInstrumentView instrument = angle.hasSecond ? binding.angleInstrument : binding.azimuthInstrument;
        // A long press on the checked item clears the selection; on any other item it selects that
        // one.
        instrument.selectAngle(angle.checked ? null : angle);
    }

    @Override
    public void onAngleClick(AngleItem angle) {
        editingAngle = angle;
        MFApplication.getInstance2().editedAngle = angle;
        editAngleLauncher.launch(new Intent(this, ActivityEditAngle.class));
    }

    @Override
    public void onSelectionChanged(AngleItem selectedAngle, MFInstrumentView instrumentView) {
        // The boolean tells selectExclusive which list to use: true for the 2D instrument.
        settings().selectExclusive(selectedAngle, instrumentView == binding.angleInstrument);
        // The instrument redraws its texts on the next reading, measured from the new reference.
        instrumentView.resetValues();
        binding.angleListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Every unlock change except a rejected code refreshes the screen with ads reloaded, so a
     * purchase or restore hides the banner at once.
     */
    @Override
    public void onStateChanged(UnlockManager.UnlockState state) {
        refresh(true);
    }

    @Override
    public void onPremiumSku(String sku) {
        refresh(true);
    }

    @Override
    public void onCodeRejected() {
    }

    @Override
    public void onRestore() {
        refresh(true);
    }

    @Override
    public void onUnlockCleared() {
        refresh(true);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            for (int i = 0; i < 3; i++) {
                filtered[i] = ValueScaler.scale(event.values[i], 9.81f, 0.03f, filtered[i] * 0.97f);
            }
            // Adds 50 times the summed change of all three axes to 90 percent of the previous
            // level. With no change, 1.0 decays to 0.9, which already counts as stable, while a
            // change summing to 0.01 adds 0.5.
            motionLevel = (Math.abs(filtered[2] - previous[2]) + Math.abs(filtered[1] - previous[1])
                    + Math.abs(filtered[0] - previous[0])) * 500f * 0.1f + motionLevel * 0.9f;
            // previous is updated only after the motion estimate, which needs the last event's
            // values.
            System.arraycopy(filtered, 0, previous, 0, 3);
            gravityZ = filtered[2];
            // A new PointF replaces the old one instead of changing it, so a reader holding the
            // previous object never sees x from one event and y from another.
            tiltPoint = new PointF(degrees(Math.atan(filtered[1])), degrees(Math.atan(filtered[0])));
            float angle = normalize(degrees(Math.atan2(filtered[1], filtered[0])));
            // Each quarter has its own correction from the calibration screen.
            angle = normalize(angle - calibrationDeltas[Math.round(angle / 90f) % 4]);
            // Reversing mirrors the angle: 30 becomes 330, and 0 stays 0 because normalize maps
            // 360 to 0.
            azimuth = reverseRotation ? normalize(360f - angle) : angle;
            rollAngle = degrees(Math.atan(filtered[2]));
        } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // z of the rotation vector is sin(θ/2) for a rotation about z.
            rotationTilt = normalize(degrees(2 * Math.asin(event.values[2])));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float degrees(double radians) {
        return (float) Math.toDegrees(radians);
    }

    private static float normalize(float degrees) {
        // The remainder keeps the sign of its left operand, so negatives need 360 added: -30 gives
        // 330, and 725 gives 5.
        float result = degrees % 360f;
        return result < 0 ? result + 360f : result;
    }
}
