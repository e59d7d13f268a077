/*
 * Runs a full-screen on-screen ruler: touch input either pans the ruler or drags one of two
 * markers, and every change goes through positionMarkers. That method places the ruler, the
 * markers, the distance label and the dash line from the shared LengthFormatter state: pan offset,
 * zero offset, pixels per inch and the marker values in centimetres. Marker values are rounded to
 * the step of the unit mode read from the app settings. Rotation-vector and accelerometer
 * readings, received between onResume and onPause, rotate and fade a grid overlay with a yaw
 * readout. Measurement-list, menu and calibration fragments are added and removed on demand.
 */
package com.valnolix.ruler

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Choreographer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.measure.LengthFormatter
import app.measure.ThemeColors
import app.billing.AdManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.ump.UserMessagingPlatform
import com.valnolix.messflex.applicationLayer.MFApplication
import com.valnolix.winkelmesser.R
import databinding.ActivityRulerBinding
import ruler.CalibrationFragment
import ruler.CalibrationListener
import ruler.CalibrationMenuItem
import ruler.LabelFormat
import ruler.MeasurementListListener
import ruler.MenuAction
import ruler.MenuFragment
import ruler.MenuListener
import com.valnolix.messflex.RPRulerActivity.TouchMode
import util.AppUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.pow
import kotlin.math.round
import kotlin.random.Random

class ActivityRuler : AppCompatActivity(), SensorEventListener, AdManager.AdListener, CalibrationListener, MenuListener,
    MeasurementListListener {

    lateinit var binding: ActivityRulerBinding
    /**
     * Label fragment for the distance between the markers, found by tag in onCreate; it stays null
     * when no fragment is registered under that tag.
     */
    var markerLabelFragment: MarkerLabelFragment? = null
    var adView: AdView? = null
    /**
     * Created once by scheduleFrameUpdate and reused for every later post.
     */
    var frameCallback: Choreographer.FrameCallback? = null
    /**
     * Set while a frame callback is pending, so scheduleFrameUpdate never posts the callback twice
     * for the same frame.
     */
    var frameScheduled = false
    var measurementFragment: MeasurementFragment? = null
    /**
     * The general popup menu, kept so handlePopupMenuAction can remove it before acting on the
     * chosen item.
     */
    var popupMenuFragment: MenuFragment? = null
    /**
     * The calibration fragment opened from the settings action, kept so the calibration menu item
     * can remove it again.
     */
    var popupMenu: CalibrationFragment? = null
    /**
     * Screen x of the last ACTION_DOWN; onTouchEvent measures the drag distance from it.
     */
    var touchStartX = 0
    /**
     * Chosen on ACTION_DOWN from where the finger lands, and reset to None on ACTION_UP.
     */
    var touchMode: TouchMode = TouchMode.None

    var sensorManager: SensorManager? = null
    var rotationSensor: Sensor? = null
    var accelerometer: Sensor? = null

    /**
     * Low-pass filtered third rotation-vector component; onSensorChanged converts it to an angle.
     */
    var filteredRoll = 0f
    /**
     * Angle taken as zero for the yaw display; it is captured from the first reading after
     * defaultMode is set.
     */
    var referenceAngle = 0f
    /**
     * While true, the next rotation reading becomes referenceAngle. It starts true, and the reset
     * button sets it again.
     */
    var defaultMode = true
    /**
     * Low-pass filtered z acceleration in units of g, about 1 when the device lies flat face up.
     */
    var filteredAccelZ = 0f
    /**
     * Weight of each new sample in both filters: new = 0.8 × old + 0.2 × sample. For example, old
     * 0.5 and sample 1.0 give 0.6.
     */
    val smoothingFactor = 0.2f
    /**
     * Starts outside the 0–360 range of relative angles, so the first reading always passes the
     * change check and updates the overlay.
     */
    var lastAngle = -10f
    /**
     * Starts far below any alpha the accelerometer branch can produce, so the first reading is
     * always applied.
     */
    var lastAlpha = -100f

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and before inflation, so the inflated views
        // use the stored theme. The overridden setTheme also refreshes the ThemeColors fields.
        setTheme(ThemeColors.shared.getThemeResId(MFApplication.getInstance2().getSettings().getPreferences().getInt("Theme", 0)))
        super.onCreate(savedInstanceState)

        binding = ActivityRulerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LengthFormatter.shared.update(this)

        // The fragment manager restores fragments when the activity is recreated. Fragments
        // already registered under these tags are attached to the markers again instead of being
        // created anew.
        val mf_Tag_Left = supportFragmentManager
            .findFragmentByTag("labelFragmentLeft") as MarkerLabelFragment?
        if (mf_Tag_Left != null) {
            binding.markerLeft.markerLabelFragment = mf_Tag_Left
        }
        val mf_Tag_Right = supportFragmentManager
            .findFragmentByTag("labelFragmentRight") as MarkerLabelFragment?
        if (mf_Tag_Right != null) {
            binding.markerRight.markerLabelFragment = mf_Tag_Right
        }
        val mf_Tag = supportFragmentManager
            .findFragmentByTag("labelFragmentMain") as MarkerLabelFragment?
        if (mf_Tag != null) {
            markerLabelFragment = mf_Tag
            // Below API 23, setTextAppearance needs a Context and getColor has no theme argument.
            // From API 23 on, the single-argument forms are used. Both branches give the value
            // text the Large appearance and the highlight colour.
            if (Build.VERSION.SDK_INT < 23) {
                val color = mf_Tag.resources.getColor(R.color.buttonTextHighlighted)
                val context = mf_Tag.context
                if (context != null) {
                    val textViewLabel = mf_Tag.binding?.textViewValue
                    textViewLabel?.setTextAppearance(
                        context
                        .applicationContext, R.style.Base_TextAppearance_AppCompat_Large)
                    val textViewDistance = mf_Tag.binding?.textViewValue
                    textViewDistance?.setTextColor(color)
                }
            } else if (mf_Tag.context != null) {
                val rc =
                    ResourcesCompat.getColor(mf_Tag.resources, R.color.buttonTextHighlighted, null)
                val textViewDistance = mf_Tag.binding?.textViewValue
                textViewDistance?.setTextAppearance(R.style.Base_TextAppearance_AppCompat_Large)
                val textViewDistance1 = mf_Tag.binding?.textViewValue
                textViewDistance1?.setTextColor(rc)
            }
        }

        // Marker values come from the shared formatter, so they survive the activity being
        // recreated. They must be set before positionMarkers uses them.
        binding.markerLeft.physicalValueCM = LengthFormatter.shared.leftMarkerCM
        binding.markerRight.physicalValueCM = LengthFormatter.shared.rightMarkerCM
        updateUnitLabel()

        positionMarkers(LengthFormatter.shared.panOffset)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val manager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        // With no rotation-vector sensor, the overlay, yaw label and reset button are hidden. The
        // run block yields null, so onResume never registers a rotation listener.
        rotationSensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: run {
            binding.rotationGridOverlay.visibility = View.GONE
            binding.labelYaw.visibility = View.GONE
            binding.buttonResetYaw.visibility = View.GONE
            null
        }
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        updateMeasurementListButton()

        val gestureDetector = GestureDetector(this, GestureDetector.SimpleOnGestureListener())
        window.decorView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        binding.buttonBack.setOnClickListener {
            finish()
        }
        binding.buttonResetYaw.setOnClickListener {
            // the next rotation reading becomes the new zero angle
            defaultMode = true
        }
        binding.buttonToggleUnitMode.setOnClickListener {
            val settings = MFApplication.getInstance2().getSettings()
            // Cycles the stored mode 1 → 2 → 3 → 1, assuming rulerMode returns 1 to 3. For
            // example, 3 % 3 + 1 = 1.
            settings.setUnitMode(settings.rulerMode() % 3 + 1)
            updateUnitLabel()
            positionMarkers(LengthFormatter.shared.panOffset)
        }

        binding.buttonCopyAndStore.setOnClickListener {
            // Stores the absolute distance in centimetres, so it does not depend on which marker
            // lies further left.
            MFApplication.getInstance2().getSettings().addMeasurement(
                Math.abs(binding.markerLeft.physicalValueCM - binding.markerRight.physicalValueCM)
            )
            updateMeasurementListButton()
        }
        binding.buttonToggleTheme.setOnClickListener {
            val preferences = MFApplication.getInstance2().getSettings().getPreferences()
            // Flips between theme indices 0 and 1. The choice is saved first, so the next onCreate
            // applies it too.
            val nextTheme = if (preferences.getInt("Theme", 0) == 0) 1 else 0
            preferences.edit().putInt("Theme", nextTheme).apply()
            // The overridden setTheme updates the ThemeColors fields. applyThemeColors then
            // recolours the views and fades the gradient to the new colours.
            setTheme(ThemeColors.shared.getThemeResId(nextTheme))
            applyThemeColors(theme)
        }
        binding.buttonShowProtractor.setOnClickListener { }
        binding.buttonMenu.setOnClickListener {
            // A new menu fragment is added on each press; popupMenuFragment always holds the
            // latest one.
            val fragment = MenuFragment()
            popupMenuFragment = fragment
            fragment.listener = this
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.popupMenuFragmentContainerView, fragment)
            transaction.commit()
        }
        binding.buttonShare.setOnClickListener {
            // Shares the same distance as the marker label, formatted with its unit, through the
            // system chooser.
            val text = LengthFormatter.shared.formatDistance(
                Math.abs(binding.markerLeft.physicalValueCM - binding.markerRight.physicalValueCM),
                MFApplication.getInstance2().getSettings().rulerMode(),
                LabelFormat.Unit
            )
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(intent, null))
        }

        binding.buttonMeasurementList.setOnClickListener {
            toggleMeasurementList()
        }
        AppUtils.hideSystemUi(this)

        applyThemeColors(this.theme)

        // Posts a single frame callback that invalidates the ruler view once the next frame is
        // drawn.
        scheduleFrameUpdate()

        loadBannerAd()
    }

    override fun onResume() {
        super.onResume()
        // The TimerTask runs on the Timer's own thread, so the layout refresh is posted back to
        // the UI thread. The timer ends with its one task.
        val timer = Timer("SettingUp", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                runOnUiThread { refreshRulerLayout() }
            }
        }, 100)

        // Only the sensors found in onCreate are registered. SENSOR_DELAY_GAME gives a fast update
        // rate for smooth overlay motion.
        rotationSensor?.let {
            sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        accelerometer?.let {
            sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes this listener from every sensor it was registered for, so no readings arrive
        // while the activity is paused.
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return

        if (event.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {

            // low-pass filter on the rotation vector component
            filteredRoll = (1 - smoothingFactor) * filteredRoll + smoothingFactor * event.values[2]
            // asin returns θ/2 in radians. Doubling it and scaling by 180/π gives θ in degrees,
            // between −180 and 180. For example, 0.5 gives π/6, then π/3, which is 60°.
            val angleRad = asin(filteredRoll)
            val angle = (angleRad * 2 / PI.toFloat() * 180f)

            if(defaultMode) {
                referenceAngle = angle
                defaultMode = false
            }


            // Wraps the difference into [0, 360). For example, angle −30 with reference 10 gives
            // −40, which becomes 320.
            var relativeAngle = angle - referenceAngle
            if (relativeAngle < 0) relativeAngle += 360
            if (relativeAngle >= 360) relativeAngle -= 360

            // Views are touched only when the angle moves by more than 0.02°, which avoids
            // relayouts from sensor noise.
            if (abs(relativeAngle - lastAngle) > 0.02f) {
                binding.rotationGridOverlay.rotation = relativeAngle
                binding.labelYaw.text =
                    "%05.1f°".format(relativeAngle).replace(",", ".")
                lastAngle = relativeAngle
            }
        }

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val ax = event.values[2]
            // Dividing by 9.81 scales the z reading to about 1 when the device lies flat.
            filteredAccelZ = (1 - smoothingFactor) * filteredAccelZ + smoothingFactor * (ax / 9.81f)
            // the overlay fades out as the device leaves the horizontal position
            val threshold = filteredAccelZ.toDouble().pow(6.0).toFloat()

            if (abs(threshold - lastAlpha) > 0.02f) {
                binding.rotationGridOverlay.alpha = threshold
                binding.yawContainer.alpha = threshold
                binding.buttonResetYaw.alpha = threshold
                binding.labelYaw.alpha = threshold
                lastAlpha = threshold
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return true
        // Drag distance since ACTION_DOWN, added to the stored pan offset, gives the ruler's new x
        // position.
        val deltaX = event.x.toInt() - touchStartX + LengthFormatter.shared.panOffset

        var posX = deltaX

        // dampen panning to the right
        if (deltaX > 0) {
            // Only positive offsets, where the ruler's start would leave the left edge, are damped
            // by the 0.75 power. For example, 100 becomes 31 and 1000 becomes 177. Negative
            // offsets pass unchanged.
            posX = Math.pow(deltaX.toDouble(), 0.75).toInt()
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The mode is fixed here for the whole gesture: a touch inside a marker drags that
                // marker, anywhere else pans. The left marker is checked first when both contain
                // the touch.
                touchStartX = event.x.toInt()
                touchMode = when {
                    binding.markerLeft.isTouchInside(event) -> TouchMode.MoveMarkerLeft
                    binding.markerRight.isTouchInside(event) -> TouchMode.MoveMarkerRight
                    else -> TouchMode.PanView
                }
            }

            MotionEvent.ACTION_UP -> {
                if (touchMode == TouchMode.PanView) {
                    // The damped position becomes the stored offset, so the next pan starts from
                    // where the ruler was drawn.
                    LengthFormatter.shared.panOffset = posX

                    if (posX > 0) {
                        // A ruler dragged past its start springs back to offset 0.
                        animateRulerReset()
                    }
                }
                touchMode = TouchMode.None
            }

            MotionEvent.ACTION_MOVE -> {

                var tappedMarker: RPMarker? = null

                when (touchMode) {
                    TouchMode.PanView -> positionMarkers(posX)
                    TouchMode.MoveMarkerLeft -> tappedMarker = binding.markerLeft
                    TouchMode.MoveMarkerRight -> tappedMarker = binding.markerRight
                    else -> {
                    }
                }

                if (tappedMarker != null) {
                    val unitMode = MFApplication.getInstance2().getSettings().rulerMode()
                    var tappedMarkerValueCM = 0f

                    // Marker positions come from the raw touch x, minus pan and zero offset,
                    // converted to the active unit and rounded to its step. The result is always
                    // stored in centimetres.
                    tappedMarkerValueCM = when (unitMode) {

                        1 -> {
                            val rawCM =
                                (event.x - LengthFormatter.shared.panOffset - LengthFormatter.shared
                                    .zeroOffset()) / (LengthFormatter.shared.pixelsPerInch.width / 2.54f)

                            // Rounded to 0.1 cm. For example, with 400 px per inch (157.48 px per
                            // cm), 315 px gives 2.0003, which becomes 2.0 cm.
                            round(rawCM * 10f) / 10f
                        }
                        2 -> {
                            val rawIN = (event.x - LengthFormatter.shared.panOffset - LengthFormatter.shared.zeroOffset()) /
                                    LengthFormatter.shared.pixelsPerInch.width
                            // Rounded to 1/32 inch, then converted to cm. For example, 0.51 in
                            // becomes 16/32 = 0.5 in, which is 1.27 cm.
                            round(rawIN * 32f) / 32f * 2.54f
                        }
                        3 -> {
                            val rawIN = (event.x - LengthFormatter.shared.panOffset - LengthFormatter.shared
                                .zeroOffset()) / LengthFormatter.shared.pixelsPerInch.width
                            // Rounded to 0.01 inch, then converted to cm.
                            round(rawIN * 100f) / 100f * 2.54f
                        }
                        else -> 0f
                    }
                    // Any other unit mode leaves the marker unchanged, because only modes 1 to 3
                    // assign a value.
                    when (unitMode) {
                        1,
                        2,
                        3 -> {
                            tappedMarker.physicalValueCM = tappedMarkerValueCM

                            // The value is mirrored into LengthFormatter, so it survives
                            // recreation and is read back in onCreate.
                            if (touchMode == TouchMode.MoveMarkerLeft) {
                                LengthFormatter.shared.leftMarkerCM = tappedMarkerValueCM
                            }
                            if (touchMode == TouchMode.MoveMarkerRight) {
                                LengthFormatter.shared.rightMarkerCM = tappedMarkerValueCM
                            }
                        }
                    }
                    positionMarkers(LengthFormatter.shared.panOffset)
                }
            }
        }

        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // System bars are hidden again whenever the window regains focus, since dialogs or
            // other apps can bring them back.
            AppUtils.hideSystemUi(this)
        }
    }

    fun animateRulerReset() {
        // Animates the stored offset to 0 over 500 ms. Each step writes panOffset and repositions
        // the ruler, so touch handling always sees the current value.
        val animator = ValueAnimator.ofInt(LengthFormatter.shared.panOffset, 0)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 500

        animator.addUpdateListener { animation ->
            val offset = animation.animatedValue as Int
            LengthFormatter.shared.panOffset = offset
            positionMarkers(offset)
        }

        animator.start()
    }

    fun positionMarkers(posX: Int) {
        var xLeft: Float
        var xRight: Float
        var xLabel: Float

        // Everything below is placed relative to this x, so markers and label move with the ruler.
        binding.rulerView.x = posX.toFloat()

        xLeft = binding.rulerView.x
        xLeft += LengthFormatter.shared.zeroOffset()
        // Subtracting half the marker width centres the marker on its value. The division is on
        // Int widths, so odd widths lose half a pixel.
        xLeft -= binding.markerLeft.width / 2
        // Converts centimetres to pixels through pixels per inch. For example, 2.54 cm at 400 px
        // per inch gives 400 px right of the zero point.
        xLeft += LengthFormatter.shared.pixelsPerInch.width * binding.markerLeft.physicalValueCM / 2.54f

        xRight = binding.rulerView.x
        xRight += LengthFormatter.shared.zeroOffset()
        xRight -= binding.markerRight.width / 2
        xRight += LengthFormatter.shared.pixelsPerInch.width * binding.markerRight.physicalValueCM / 2.54f

        binding.markerLeft.x = xLeft
        binding.markerRight.x = xRight

        // These are the marker centres, the end points of the measured span.
        val stopDrawBorderX = binding.markerLeft.x + binding.markerLeft.width / 2
        val stopDrawnLineX = binding.markerRight.x + binding.markerRight.width / 2

        val centeredXDist = stopDrawnLineX - stopDrawBorderX

        // center the label between the markers if it fits, else put it beside them
        if (centeredXDist > binding.fragmentMainContainer.width * 1.8) {
            xLabel = stopDrawBorderX + centeredXDist / 2 - binding.fragmentMainContainer.width / 2
        } else {
            if (stopDrawBorderX < binding.root.width / 2) {
                xLabel = binding.markerRight.x + binding.markerRight.width + 10
            } else {

                xLabel = binding.markerLeft.x - binding.fragmentMainContainer.width - 10
            }
        }

        // Keeps a 10 px margin on the left.
        xLabel = Math.max(10f, xLabel)

        // Keeps the label 10 px clear of the yaw container. Since this bound is applied last, it
        // wins when both bounds cannot hold.
        xLabel = Math.min(binding.yawContainer.x - binding.fragmentMainContainer.width - 10, xLabel)
        binding.fragmentMainContainer.x = xLabel

        binding.dashLineView.setStartDrawX(xLeft + binding.markerLeft.width / 2)
        binding.dashLineView.setStopDrawX(xRight + binding.markerRight.width / 2)
        binding.dashLineView.invalidate()

        // Labels are refreshed on every reposition, so the text always matches the marker values.
        updateMarkerLabels()
    }

    fun toggleMeasurementList() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = measurementFragment
        // Adds the list fragment when none is shown and removes it otherwise. The field tracks the
        // result, which drives the bottom menu's visibility below.
        if (fragment == null) {
            val newFragment = MeasurementFragment()
            measurementFragment = newFragment
            newFragment.listener = this
            transaction.add(R.id.measurementListFragmentContainerView, newFragment)
        } else {
            transaction.remove(fragment)
            measurementFragment = null
        }
        transaction.commit()

        // The bottom menu is hidden while the measurement list is shown.
        binding.bottomMenuLinearLayout.visibility =
            if (measurementFragment == null)
                View.VISIBLE
            else
                View.GONE
    }

    override fun onAdsDisabled() {
        // Each of these callbacks drops the banner view, so the next loadBannerAd builds a fresh
        // one.
        resetAdView()
    }

    fun onAdViewRemoved() {
        resetAdView()
    }

    override fun onAdFailedToLoad(handler: AdManager) {
        Log.e("MFAdHandler", "adHandlerFailedToLoadBannerAd")
    }

    override fun onAdLoaded(handler: AdManager) {
        // If ads may no longer be shown by the time loading finishes, the loaded view is removed
        // instead of shown.
        if (!AppUtils.canShowAds()) {
            resetAdView()
            return
        }

        val view = adView
        if (view != null && view.visibility != View.VISIBLE) {
            adView?.visibility = View.VISIBLE
        }
    }

    fun onInterstitialFailed(handler: AdManager) {
        throw NotImplementedError()
    }

    fun onInterstitialLoaded(handler: AdManager) {
        throw NotImplementedError()
    }

    override fun onAdImpression(handler: AdManager) {
        throw NotImplementedError()
    }

    fun updateUnitLabel() {
        val unitMode = MFApplication.getInstance2().getSettings().rulerMode()

        binding.textViewUnitBadge.run {
            // Any other mode leaves the badge text unchanged.
            when(unitMode){

            2 -> text = "Inches"
            3 -> text = "In (dec)"
            1 -> text = "CM"
            }
        }
    }

    fun updateMarkerLabels() {
        // Absolute difference, so the label is the same whichever marker lies on the left.
        val distance = Math.abs(binding.markerLeft.physicalValueCM - binding.markerRight.physicalValueCM)
        val currentUnitMode = MFApplication.getInstance2().getSettings().rulerMode()
        // One distance in three formats: with unit, main part only and fraction only. The
        // fragment's setLabels places them.
        val labelDE = LengthFormatter.shared.formatDistance(distance, currentUnitMode, LabelFormat.Unit)


        val labelFragD = LengthFormatter.shared.formatDistance(
            distance,
            currentUnitMode,
            LabelFormat.MainOnly
        )
        val labelFragED = LengthFormatter.shared.formatDistance(
            distance,
            currentUnitMode,
            LabelFormat.FractionOnly
        )
        markerLabelFragment?.setLabels(labelDE, labelFragD, labelFragED)

        // fractions are only shown for inches
        if (currentUnitMode == 2) {
            markerLabelFragment?.binding?.textViewFraction?.visibility = View.VISIBLE
        } else {
            markerLabelFragment?.binding?.textViewFraction?.visibility = View.GONE
        }
    }

    override fun handleMenuSelection(option: CalibrationMenuItem) {
        when (option) {

            CalibrationMenuItem.MF_MENU_ITEM_DECREASE -> {
                val settings = MFApplication.getInstance2().getSettings()
                // Each step changes the stored factor by 0.005, starting from 1 when none is
                // stored. The zero item sets it back to 1.
                settings.setCalibrationFactor(settings.getPreferences().getFloat("calibrationFactor", 1f) - 0.005f)
            }
            CalibrationMenuItem.MF_MENU_ITEM_ZERO ->
                MFApplication.getInstance2().getSettings().setCalibrationFactor(1f)
            CalibrationMenuItem.MF_MENU_ITEM_INCREASE -> {
                val settings = MFApplication.getInstance2().getSettings()
                settings.setCalibrationFactor(settings.getPreferences().getFloat("calibrationFactor", 1f) + 0.005f)
            }
            CalibrationMenuItem.MF_MENU_ITEM_MENU -> {

                popupMenu?.let {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(it)
                    transaction.commit()
                    popupMenu = null
                }
            }
            else -> {
            }
        }

        // Runs after every option, including those that only close the menu, so the layout always
        // matches the current settings.
        refreshRulerLayout()
    }

    override fun handlePopupMenuAction(action: MenuAction) {
        // The popup menu is removed before the action runs, so it never stays over the screen that
        // opens next.
        popupMenuFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
            popupMenuFragment = null
        }

        when (action) {
            MenuAction.MF_ACTION_HELP -> {
                val uri = Uri.parse("https://www.youtube.com/watch?v=YLiqlXGe_vQ")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Passes a boolean extra with the view intent; how the receiving app treats it is
                // up to that app.
                val b = Bundle()
                b.putBoolean("new_window", true)
                intent.putExtras(b)
                startActivity(intent)
            }
            MenuAction.MF_ACTION_PRIVACY_POLICY -> UserMessagingPlatform.showPrivacyOptionsForm(this) {
                // Runs once the privacy form is dismissed, and hides the system bars the form may
                // have shown.
                AppUtils.hideSystemUi(this)
            }
            MenuAction.MF_ACTION_CALIBRATE -> MFApplication.showCalibration(this)
            MenuAction.MF_ACTION_SETTINGS -> {
                binding.popupMenuFragmentContainerView.visibility = View.VISIBLE
                val f = CalibrationFragment()
                popupMenu = f
                f.listener = this
                val transaction = supportFragmentManager.beginTransaction()
                // The same slide animations are used for entering and for popping the fragment off
                // the back stack.
                transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out
                )
                transaction.add(R.id.popupMenuFragmentContainerView, f)
                // On the back stack, so the back button removes the calibration fragment before it
                // closes the activity.
                transaction.addToBackStack(null)
                transaction.commit()
            }
            else -> {
            }
        }
    }

    fun applyThemeColors(theme: Resources.Theme) {
        // Both yaw controls take the rotation grid dash colour of the given theme.
        binding.buttonResetYaw.setColorFilter(
            ThemeColors.shared.resolveColor(R.attr.rotationGridDashColor, theme),
            PorterDuff.Mode.SRC_IN
        )
        binding.labelYaw.setTextColor(
            ThemeColors.shared.resolveColor(R.attr.rotationGridDashColor, theme)
        )

        // One drawable instance, resolved against the new theme, is shared by all the main
        // buttons.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.button_main_screen, theme)
        binding.buttonToggleUnitMode.background = drawable
        binding.buttonCopyAndStore.background = drawable
        binding.buttonMeasurementList.background = drawable
        binding.buttonToggleTheme.background = drawable
        binding.buttonShowAR.background = drawable
        binding.buttonMenu.background = drawable
        binding.buttonShare.background = drawable
        binding.buttonBack.background = drawable

        val initColorStart = ThemeColors.shared.resolveColor(R.attr.defaultScreenBackground_colorStart, theme)
        val initColorEnd = ThemeColors.shared.resolveColor(R.attr.defaultScreenBackground_colorEnd, theme)

        // Each gradient colour fades from its current value to the theme's colour over 400 ms, and
        // the view is redrawn on every step.
        val cAnimationStart =
            ValueAnimator.ofArgb(binding.gradientView.colorGradientTop, initColorStart)
        cAnimationStart.setDuration(400)
        cAnimationStart.start()
        cAnimationStart.addUpdateListener { animation ->
            binding.gradientView.colorGradientTop = animation.animatedValue as Int
            binding.gradientView.invalidate()
        }

        val cAnimationEnd =
            ValueAnimator.ofArgb(binding.gradientView.colorGradientBottom, initColorEnd)
        cAnimationEnd.setDuration(400)
        cAnimationEnd.start()
        cAnimationEnd.addUpdateListener { animation ->
            binding.gradientView.colorGradientBottom = animation.animatedValue as Int
            binding.gradientView.invalidate()
        }
    }

    fun updateMeasurementListButton() {
        val button: View = binding.buttonMeasurementList

        // With an empty list, the button fades out over 500 ms and is set to GONE only when the
        // fade ends.
        if (MFApplication.getInstance2().getSettings().measurements.isEmpty()) {
            button.animate()
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        button.visibility = View.GONE
                    }
                })
                .setDuration(500)
        } else {
            // A visible button simply gets full alpha back. A hidden one starts at alpha 0,
            // becomes visible and fades in. Clearing the listener stops an earlier fade-out from
            // hiding it again.
            if (button.visibility == View.VISIBLE) {
                button.alpha = 1f
            } else {
                button.alpha = 0f
                button.visibility = View.VISIBLE
                button.animate().scaleX(1f).alpha(1f).setListener(null).setDuration(500)
            }
        }
        // The badge shows the stored count, and an open list is told to rebind all rows.
        binding.textViewListBadge.text = MFApplication.getInstance2().getSettings().measurements.size.toString()
        measurementFragment?.run {
            (view as? RecyclerView)?.adapter?.notifyDataSetChanged()
        }
    }

    fun scheduleFrameUpdate() {
        if (!frameScheduled) {
            frameScheduled = true
            var callback = frameCallback
            if (callback == null) {
                // Choreographer callbacks run once per post. Clearing the flag first lets the next
                // scheduleFrameUpdate post again.
                callback = Choreographer.FrameCallback {
                    frameScheduled = false
                    binding.rulerView.invalidate()
                }
                frameCallback = callback
            }
            Choreographer.getInstance().postFrameCallback(callback)
        }
    }

    override fun setTheme(resid: Int) {
        // Runs on every theme change, including the one before super.onCreate. The colour fields
        // on ThemeColors.shared therefore always follow the theme just applied.
        super.setTheme(resid)
        val customTheme = ThemeColors.shared
        val currentTheme = getTheme()
        // getTheme may be null this early in the activity's creation; the colour fields are then
        // left as they were.
        if (currentTheme != null) {
            customTheme.redColor = ThemeColors.shared.resolveColor(R.attr.rulerDashColor, currentTheme)
            customTheme.greenColor = ThemeColors.shared.resolveColor(R.attr.rulerTextColor, currentTheme)
            customTheme.yellowColor = ThemeColors.shared.resolveColor(
                R.attr.rotationGridDashColor,
                currentTheme
            )
            customTheme.accentColor = ThemeColors.shared.resolveColor(
                R.attr.dashConnectLineColor,
                currentTheme
            )
        }
    }

    fun refreshRulerLayout() {
        // Updates the shared formatter with this activity, then places and redraws everything from
        // its state. This is used after calibration changes and by the delayed call in onResume.
        LengthFormatter.shared.update(this)
        positionMarkers(LengthFormatter.shared.panOffset)
        binding.rulerView.invalidate()
    }

    fun resetAdView() {
        Log.e("MFAdHandler", "resetAdView")
        binding.adViewContainer.removeAllViews()
        // Clearing the field makes loadBannerAd create and size a new view next time.
        adView = null
    }

    fun loadBannerAd() {
        if (!AdManager.shared.adsEnabled)
            return

        if (!AppUtils.canShowAds())
            return

        if (AdManager.shared.didShowAppOpenAd) {
            val showBannerAfterDidShowAppOpenAd =
                MFApplication.getInstance2().getSettings().getPreferences()
                    .getFloat("showBannerAfterDidShowAppOpenAd", 0.5f)
            // Random.nextFloat is in [0, 1), so the stored value is the chance of skipping the
            // banner after an app-open ad. The default 0.5 skips about half the time, 1 or more
            // always skips and 0 or less never skips.
            if (showBannerAfterDidShowAppOpenAd > Random.nextFloat()) {
                Log.d("MFAdhandler", "Not loading banner for [did show AdOpenAd in this session].")
                return
            }
        }

        val adView1 = adView
        // An existing view is loaded directly. A new view is created and sized below, then
        // loaded the same way.
        if (adView1 != null) {
            Log.d("MFAdhandler", "Loading " + adView1.adUnitId)
            AdManager.shared.requestAd(adView1, this)
            return
        }

        adView = AdView(this)
        adView?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.adViewContainer.addView(adView)

        // Before layout the container width is 0, so the display width is used instead.
        var adWidth = binding.adViewContainer.width.toFloat()

        if (adWidth == 0f) {
            adWidth = resources
                .getDisplayMetrics().widthPixels.toFloat()
        }

        val adSizeInPixel = adWidth
        // The adaptive size API takes a width in dp. For example, 1080 px at density 2.625 gives
        // 411 dp.
        val adWidthScale =
            (adSizeInPixel / resources
                .getDisplayMetrics().density)
                .toInt()
        // Height is chosen for this width in the current orientation, and the view is sized before
        // any request is made.
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthScale)
        Log.i(
            "adSize",
            "adWidth: " + adWidthScale + " - " + adSize.width + " x " + adSize.height
        )
        adView!!.setAdSize(adSize)

        adView!!.setAdUnitId("ca-app-pub-0000000000000000/0000000000")

        AdManager.shared.requestAd(adView!!, this)
    }

}
