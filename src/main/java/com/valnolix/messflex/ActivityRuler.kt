/*
 * Shows an on-screen ruler with two draggable markers and converts between screen pixels and
 * centimetres using the display's physical dpi, which is kept in the shared LengthFormatter state.
 * onCreate fills that shared state (pixels per inch, screen size) and restores the marker values
 * and the pan offset. positionMarkers then turns the pan offset and each marker's centimetre value
 * into x positions, the distance label and the dashed line. onTouchEvent decides on ACTION_DOWN
 * whether a drag pans the ruler or moves one marker, previews pans, and writes marker values back
 * to LengthFormatter. Rotation-vector and accelerometer readings rotate and fade a grid overlay,
 * and a banner ad is requested through AdManager unless premium is unlocked.
 */
package com.valnolix.messflex

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.util.SizeF
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import app.billing.AdManager
import app.billing.FirebaseSync
import app.billing.ShareHelper
import app.camera.AdRetryTask
import app.databinding.RulerBinding
import app.measure.LengthFormatter
import app.measure.ThemeColors
import app.ui.ValueScaler
import com.valnolix.messflex.applicationLayer.MFApplication
import com.valnolix.messflex.applicationLayer.UnlockManager
import com.valnolix.ruler.RPMarker
import com.valnolix.winkelmesser.R
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import com.google.android.gms.ads.AdSize

/**
 * Receives sensor events and ad callbacks itself; the sensor listeners are registered in onResume
 * and removed in onPause.
 */
class ActivityRuler : AppCompatActivity(), SensorEventListener, AdManager.AdListener {
    lateinit var binding: RulerBinding
    var adView: AdView? = null
    /**
     * Set again in onCreate before the theme is applied; onResume compares it with the current
     * theme style to decide whether to recreate.
     */
    var themeId = ThemeColors.shared.themeStyle

    /**
     * X pixel where the current gesture began; ACTION_MOVE and ACTION_UP measure dx from it.
     */
    var touchStartX: Int = 0

    /**
     * define how to handle drag, depends on position
     * none: default value
     * panView: drag only ruler itself
     * moveMarkerLeft: move left marker, right marker isn't effected
     * moveMarkerRight: move right marker, left marker isn't effected
     */
    enum class TouchMode {
        None, PanView, MoveMarkerLeft, MoveMarkerRight
    }

    /**
     * Set on ACTION_DOWN and reset to None on ACTION_UP, so ACTION_MOVE acts only inside one
     * gesture.
     */
    var touchMode = TouchMode.None // default value

    /**
     * The first call creates and sizes the AdView and then calls itself once with null, which
     * takes the else branch and asks AdManager for an ad; later calls with an existing view only
     * request again.
     */
    fun loadAd(adUnitId: String?) {
        if (UnlockManager.instance.isPremiumUnlocked) return
        if (adView == null) {
            adView = AdView(this@ActivityRuler)
            binding.adViewContainer.addView(adView)
            // Container width is 0 before layout, as when called from onCreate, so the full screen
            // width is used; dividing by density gives dp, which the adaptive banner size expects,
            // e.g. 2400 px at density 3 gives 800 dp.
            var width = binding.adViewContainer.width.toFloat()
            if (width == 0f) width = resources.displayMetrics.widthPixels.toFloat()
            val density = resources.displayMetrics.density
            val adWidth = (width / density)
            // use this for adaptive banner
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this@ActivityRuler, adWidth.toInt())
            Log.i("adSize", adSize.height.toString() + "pts")
            adView?.setAdSize(adSize)
            if (adUnitId != null) {
                adView?.setAdUnitId(adUnitId)
            } else adView!!.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
            // the ad view exists now, so this hands it over to the ad manager
            loadAd(null)
        } else {
            AdManager.shared.requestAd(adView!!, this@ActivityRuler)
        }
    }

    /**
     * i is the ruler's horizontal pan offset in pixels, the same value that is kept in
     * LengthFormatter.panOffset. Marker x positions are derived from it and from each marker's
     * stored centimetre value.
     */
    fun positionMarkers(i: Int) {
        // Moving rulerView itself pans the scale; both marker x values below are recomputed from
        // this x so markers stay on their centimetre values.
        binding.rulerView.x = i.toFloat()

        val lineLeftX = binding.rulerView.x
        // Ruler zero on screen is view x plus zeroOffset; a marker centre sits cm / 2.54 inches
        // times ppi to its right, and half the marker width is subtracted to get its left edge,
        // e.g. x 0, zeroOffset 50, width 40, 2.54 cm at 400 ppi gives 50 - 20 + 400 = 430.
        val lineLeftPxStartOnScreen =
            lineLeftX + (LengthFormatter.shared.zeroOffset())
        val xLeftMarker = lineLeftPxStartOnScreen - (binding.markerLeft.width / 2) +
                (LengthFormatter.shared.pixelsPerInch.width *
                        binding.markerLeft.getPhysicalValueCM() / 2.54f)
        // The right marker repeats the same computation from the same ruler x.
        val lineRightX = binding.rulerView.x
        val lineRightPxStartOnScreen =
            lineRightX + (LengthFormatter.shared.zeroOffset())
        val xRightMarker = lineRightPxStartOnScreen - (binding.markerRight.width / 2) +
                (LengthFormatter.shared.pixelsPerInch.width *
                        binding.markerRight.getPhysicalValueCM() / 2.54f)
        binding.markerLeft.x = xLeftMarker
        binding.markerRight.x = xRightMarker

        // marker distance text label
        val xIndicator1 = binding.markerLeft.x + (binding.markerLeft.width / 2) // center of left marker
        val xIndicator2 = binding.markerRight.x + (binding.markerRight.width / 2) // center of right marker
        val distance = (xIndicator2 - xIndicator1).toDouble()
        var x: Float
        // The label is centred between the markers only if the gap exceeds 110% of its width;
        // otherwise it goes right of the right marker when the left marker's centre is in the left
        // screen half, else left of the left marker.
        x = if (distance > binding.deltaTextLabel.width * 1.1) {
            val yy = xIndicator2 - xIndicator1
            xIndicator1 + (yy / 2f) - (binding.deltaTextLabel.width / 2)
        } else {
            if (xIndicator1 < binding.root.width / 2) {
                // left marker is in the left half of the screen
                binding.markerRight.x + (binding.markerRight.width) +10 // 10 is margin to marker
            } else {
                binding.markerLeft.x - (binding.deltaTextLabel.width) - 10 // 10 is margin to marker
            }
        }

        x = max(10f, x) // keep at least 10px space to left edge
        // Applied after the left clamp, so if both limits conflict this one wins and the label
        // stays 10 px left of yawContainer.
        x = min(binding.yawContainer.x - binding.deltaTextLabel.width - 10, x)

        binding.deltaTextLabel.x = x
        // The dashed line runs through the label's vertical centre and spans from marker centre to
        // marker centre.
        binding.dashLineView.y =
            binding.deltaTextLabel.y + (binding.deltaTextLabel.height / 2)

        binding.dashLineView.startDrawX = (xLeftMarker + (binding.markerLeft.width / 2)) // center
        binding.dashLineView.stopDrawX = (xRightMarker + (binding.markerRight.width / 2)) // center
        binding.dashLineView.invalidate()

        updateDistanceText()
    }

    /**
     * Uses the absolute difference, so marker order does not matter, e.g. 3.5 cm and 1.0 cm give
     * 2.5 cm, formatted in the current ruler mode.
     */
    fun updateDistanceText() {
        val physicalValue1 = binding.markerLeft.getPhysicalValueCM()
        val physicalValue2 = binding.markerRight.getPhysicalValueCM()
        val distanceCM = abs(physicalValue1 - physicalValue2)
        binding.deltaTextLabel.text = LengthFormatter.shared.formatLength(distanceCM, MFApplication.getInstance2().getSettings().rulerMode())
    }

    fun buttonBackTapped(v: View) {
        // Result code 0 with no data intent before closing.
        setResult(0, null)
        finish()
    }

    override fun onAdLoaded(handler: AdManager) {
        // Premium may have been unlocked while the request ran, so the view is removed instead of
        // shown.
        if (UnlockManager.instance.isPremiumUnlocked) {
            removeAdView()
            return
        }
        adView?.let { adView ->
            if(adView.visibility != View.VISIBLE){
                adView.visibility = View.VISIBLE
            }
        }
    }

    override fun onAdFailedToLoad(handler: AdManager) {
        removeAdView()
        adView?.run {
            if(adUnitId == "ca-app-pub-0000000000000000/0000000000"){
                removeAdView()
                //second unit ad cascading. only if first unit wasn't filled by ad network
                loadAd("ca-app-pub-0000000000000000/1111111111")
                FirebaseSync.instance.logAnalyticsEvent(applicationContext, "AdCascading")
            }
            else if(this.adUnitId == "ca-app-pub-0000000000000000/1111111111"){
                removeAdView()
                loadAd("ca-app-pub-0000000000000000/1111111111")
                FirebaseSync.instance.logAnalyticsEvent(applicationContext, "AdNoFill")
            }
        }
        // A retry task is posted on the main looper 30 000 ms later on every failure.
        Handler(Looper.getMainLooper()).postDelayed(AdRetryTask(this), 30000L)
    }

    override fun onAdsDisabled() {
        // Dropping the reference lets a later loadAd build a fresh view.
        removeAdView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Shared measurement state is filled first because positionMarkers and the touch math
        // below divide by pixelsPerInch.
        super.onCreate(savedInstanceState)
        val rulerState = LengthFormatter.shared

        // start determining proper dpi of device
        val displayMetrics = DisplayMetrics()
        // xdpi and ydpi are physical pixels per inch. Every px to cm or inch conversion in this
        // class divides by pixelsPerInch.width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        rulerState.pixelsPerInch =
            SizeF(displayMetrics.xdpi, displayMetrics.ydpi)
        // Density is the pixel count of one dp, used as the line width.
        rulerState.lineWidth = displayMetrics.density

        // screenSize holds the full screen size in pixels. onResume uses it to size the rotation
        // grid.
        rulerState.screenSize =
            SizeF(
                displayMetrics.widthPixels.toFloat(),
                displayMetrics.heightPixels.toFloat()
            )

        // Recorded before applying the theme so onResume can detect a later change; each setTheme
        // call also re-resolves the shared ThemeColors through the override below, and the last
        // call leaves the stored style active.
        themeId = ThemeColors.shared.themeStyle
        setTheme(ThemeColors.shared.themeStyle)
        setTheme(R.style.Theming_Dark)
        setTheme(ThemeColors.shared.themeStyle)

        // setup binding view XML resources
        binding = RulerBinding.inflate(layoutInflater)

        val view = binding.root
        setContentView(view)
        binding.markerLeft.setMarkerTextView(binding.markerLeftTextView)
        binding.markerRight.setMarkerTextView(binding.markerRightTextView)

        // leftMarkerCM and rightMarkerCM hold the marker positions. Dragging writes them,
        // so the markers reappear where they were left.
        binding.markerLeft.setPhysicalValueCM(LengthFormatter.shared.leftMarkerCM)
        binding.markerRight.setPhysicalValueCM(LengthFormatter.shared.rightMarkerCM)

        binding.buttonClinometer.visibility = View.GONE
        updateUnitIcon()
        // View widths can still be 0 before the first layout, which is why onResume repeats this
        // call after a delay.
        positionMarkers(LengthFormatter.shared.panOffset)

        // keep the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        sensorManager = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        rotationSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        // Without a rotation-vector sensor the yaw UI is hidden; the accelerometer can still fade
        // the overlay.
        if (rotationSensor == null) {
            binding.rotationGridOverlay.visibility = View.GONE
            binding.labelYaw.visibility = View.GONE
            binding.buttonResetYaw.visibility = View.GONE
        }

        accelerometerSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // With auto-rotation allowed either landscape direction follows the sensor; otherwise
        // orientation is fixed landscape.
        requestedOrientation =
            if (MFApplication.getInstance2().getSettings().getAllowAutoRotation() )
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        loadAd(null)
    }

    override fun onResume() {
        super.onResume()
        // recreate the activity if the theme changed in the meantime
        if (themeId != ThemeColors.shared.themeStyle) recreate()

        // position markers again after a short delay; the timer ends with its one task
        val timer = Timer("SettingUp", false)
        // A non-daemon Timer thread runs the task after 100 ms; the task cancels the timer so the
        // thread ends, and switches to the UI thread because views may only be changed there.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                runOnUiThread {
                // position markers, again
                val i = LengthFormatter.shared.panOffset
                positionMarkers(i)
            }
            }
        }, 100)
        // Listeners are registered only for sensors that exist, at game rate; onPause removes them
        // all.
        if(rotationSensor != null){
            sensorManager!!.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME)
        }
        if(accelerometerSensor != null){
            sensorManager!!.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME)
        }

        // prepare RotationGridOverlay view
        val params = binding.rotationGridOverlay.layoutParams
        // screenSize holds pixels. The overlay becomes a square as wide as the screen diagonal,
        // centred on the screen, so it covers the screen at any rotation, e.g. 2400×1080 gives
        // about 2632, x ≈ -116, y = -776.
        val deviceDiagInch = LengthFormatter.shared.screenSize
        val deviceDiag = (sqrt((deviceDiagInch.width * deviceDiagInch.width  + deviceDiagInch.height * deviceDiagInch.height).toDouble()) ).toFloat()
        params.height = deviceDiag.toInt()
        params.width = deviceDiag.toInt()
        binding.rotationGridOverlay.layoutParams = params
        binding.rotationGridOverlay.x = (deviceDiagInch.width - deviceDiag) / 2
        binding.rotationGridOverlay.y = (deviceDiagInch.height - deviceDiag) / 2
        binding.rotationGridOverlay.requestLayout()
    }

    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this)
    }

    /**
     * Every event, including null, is reported as consumed.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        e?.let { p0 ->
            val x = p0.x.toInt()
            val dx = x - touchStartX

            when (p0.action) {
                MotionEvent.ACTION_MOVE -> {
                    val marker: RPMarker?
                    when (touchMode) {
                        TouchMode.MoveMarkerLeft -> marker = binding.markerLeft
                        TouchMode.MoveMarkerRight -> marker = binding.markerRight
                        TouchMode.PanView -> {
                            marker = null // don't touch any marker
                            val i = LengthFormatter.shared.panOffset
                            // During a pan, panOffset is left unchanged and only previewed with
                            // the offset. ACTION_UP commits it.
                            positionMarkers(i + dx)
                        }
                        else -> marker = null // safety
                    }
                    marker?.let { marker ->
                        when (MFApplication.getInstance2().getSettings().rulerMode()) {
                            // Pixel x relative to the ruler zero becomes cm, rounded to 0.1 cm,
                            // e.g. x 250, offset 0, zeroOffset 50 at 400 ppi gives 200 / 157.48 =
                            // 1.27, rounded to 1.3 cm.
                            1 -> {
                                // CM
                                val valueCM = ((p0.x - LengthFormatter.shared.panOffset - LengthFormatter.shared.zeroOffset())/(LengthFormatter.shared.pixelsPerInch.width/2.54f) * 10f).roundToInt()/10f
                                marker.setPhysicalValueCM(valueCM)

                                when(touchMode) {
                                    // Writing the value to LengthFormatter lets onCreate restore
                                    // the marker at the same place.
                                    TouchMode.MoveMarkerLeft ->     LengthFormatter.shared.leftMarkerCM = valueCM
                                    TouchMode.MoveMarkerRight ->    LengthFormatter.shared.rightMarkerCM = valueCM
                                    else ->{}// shouldnt be here
                                }
                            }
                            // Inch mode rounds to 1/32 inch and stores cm, e.g. 200 px at 400 ppi
                            // is 0.5 in, 16/32, stored as 1.27 cm.
                            2 -> {
                                // INCH
                                val value = p0.x - LengthFormatter.shared.panOffset - LengthFormatter.shared.zeroOffset()
                                val valueInCM =  ((value/LengthFormatter.shared.pixelsPerInch.width * 32f).roundToInt()) / 32f * 2.54f
                                marker.setPhysicalValueCM(valueInCM)

                                when(touchMode) {
                                    TouchMode.MoveMarkerLeft ->     LengthFormatter.shared.leftMarkerCM = valueInCM
                                    TouchMode.MoveMarkerRight ->    LengthFormatter.shared.rightMarkerCM = valueInCM
                                    else ->{}// shouldnt be here
                                }
                            }
                        }

                        // Marker drags redraw with the committed panOffset, not a preview offset.
                        positionMarkers(LengthFormatter.shared.panOffset)
                    }
                }
                MotionEvent.ACTION_UP ->{
                    // Committing the same dx that the last move previewed leaves the ruler where
                    // the drag released it.
                    if(touchMode == TouchMode.PanView) LengthFormatter.shared.panOffset += dx
                    touchMode = TouchMode.None
                }
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = p0.x.toInt()
                    // The left marker is tested first, so where both markers overlap the left one
                    // is dragged.
                    touchMode = if(binding.markerLeft.isTouchInside(p0)) TouchMode.MoveMarkerLeft
                    else if(binding.markerRight.isTouchInside(p0)) TouchMode.MoveMarkerRight
                    else TouchMode.PanView // drag over ruler view
                }
            }
            return true
        } ?: return true
    }

    override fun onAdOpened(handler: AdManager) {}

    override fun onAdClicked(handler: AdManager){}
    override fun onAdImpression(handler: AdManager){}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Bars are hidden again each time focus returns; on API 30 and up through the insets
        // controller, where a swipe shows them briefly, below that through the legacy immersive
        // sticky flags.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                val windowInsetsController = window.insetsController
                windowInsetsController?.let {
                    windowInsetsController.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    windowInsetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else { // Android sdk below 30
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bars
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
    }

    /**
     * After each theme switch four shared colours are resolved from the now-current theme's
     * attributes, so views reading ThemeColors follow the theme.
     */
    override fun setTheme(resid: Int) {
        super.setTheme(resid)

        // we want to update static colors
        val theme = theme
        theme?.let {
            ThemeColors.shared.redColor =ThemeColors.shared.resolveColor(R.attr.rulerDashColor, theme)
            ThemeColors.shared.greenColor =ThemeColors.shared.resolveColor(R.attr.rulerTextColor, theme)
            ThemeColors.shared.yellowColor =ThemeColors.shared.resolveColor(R.attr.rotationGridDashColor, theme)
            ThemeColors.shared.accentColor =ThemeColors.shared.resolveColor(R.attr.markerLineStartColor, theme)
        }
    }

    fun toggleThemeTapped(v: View) {
        val currentTheme = MFApplication.getInstance2().getSettings().getPreferences().getInt("Theme", 0)
        var newTheme = 0
        // Cycles 0 → 1 → 2 → 0; any other stored value restarts at 0.
        newTheme = if (currentTheme == 0) 1 else if (currentTheme == 1) 2 else 0

        MFApplication.getInstance2().getSettings().getPreferences().edit().putInt("Theme", newTheme).apply()
        setTheme(ThemeColors.shared.getThemeResId(newTheme))
        recreate() // restart activity to trigger UI changes, like color scheme
    }

    fun toggleUnitModeTapped(v: View) {
        // Swaps mode 1 and 2; any other stored mode is left unchanged. Marker values stay in cm;
        // each marker is set again with its own value.
        when (MFApplication.getInstance2().getSettings().rulerMode()) {
            1 -> {
                MFApplication.getInstance2().getSettings().getPreferences().edit()
                    .putInt("rulerMode", 2).apply()
            }
            2 -> {
                MFApplication.getInstance2().getSettings().getPreferences().edit()
                    .putInt("rulerMode", 1).apply()
            }
        }
        binding.rulerView.invalidate()
        var value = binding.markerRight.getPhysicalValueCM()
        binding.markerRight.setPhysicalValueCM(value)
        value = binding.markerLeft.getPhysicalValueCM()
        binding.markerLeft.setPhysicalValueCM(value)

        updateUnitIcon()
        updateDistanceText()
        binding.rotationGridOverlay.requestLayout()
    }

    fun removeAdView() {
        // Clears the container and the reference together so onAdLoaded and loadAd see no view.
        binding.adViewContainer.removeAllViews()
        adView = null
    }

    fun updateUnitIcon() {
        // Modes other than 1 and 2 leave the current icon in place.
        when (MFApplication.getInstance2().getSettings().rulerMode()) {
            2 -> binding.imageViewUnit.setImageDrawable(getDrawable(R.drawable.ic_unitinches))
            1 -> binding.imageViewUnit.setImageDrawable(getDrawable(R.drawable.ic_unitcm))
        }
    }

    fun copyToClipboardTapped(v: View) {
        val clipboard: ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The distance text is used both as clip label and as clip content.
        val clip = ClipData.newPlainText(binding.deltaTextLabel.text, binding.deltaTextLabel.text)
        clipboard.setPrimaryClip(clip)
    }

    var sensorManager: SensorManager? = null
    var rotationSensor: Sensor? = null
    var accelerometerSensor: Sensor? = null
    /**
     * Exponentially smoothed rotation-vector values[2], kept between events.
     */
    private var filteredPitch = 0f
    /**
     * Smoothed accelerometer value feeding the overlay alpha.
     */
    private var adRoot = 0f
    /**
     * Angle taken as zero for the yaw label; replaced on the first reading after resetYawPending
     * becomes true.
     */
    private var baseYaw = 0f
    /**
     * Starts true so the first rotation reading becomes the zero angle.
     */
    var resetYawPending = true



    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    @SuppressLint("SetTextI18n")
    override fun onSensorChanged(event: SensorEvent?) {
        if(event == null) return
        if (event.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
            val smoothingFactor = 0.2f // Adjust this value for more or less smoothing

            // Smooth the pitch value

            filteredPitch = smoothingFactor * event.values[2] + (1 - smoothingFactor) * filteredPitch
            // Each reading weighs 20% new and 80% old, e.g. old 0 and new 0.5 give 0.1.
            val pitchInRadians = asin(filteredPitch.toDouble()).toFloat()

            // rotation degree angle
            var header = pitchInRadians * 2 / Math.PI.toFloat() * 180f
            if(resetYawPending){
                baseYaw = header
                resetYawPending = false
            }
            // Result is wrapped into 0 to below 360, e.g. 10 minus base 30 gives -20, shown as
            // 340.
            header -= baseYaw
            if(header < 0) // ensure no negative values
                header += 360f
            if(header >= 360) // ensure no values > 360 degree
                header -= 360f

            binding.rotationGridOverlay.rotation = header
            binding.labelYaw.text = String.format("%.1f°", header)
        }
        if(event.sensor.type == Sensor.TYPE_ACCELEROMETER){
            val smoothingFactor = 0.2f // Adjust this value for more or less smoothing

            val accelerationZ = event.values[2] // use the z-axis
            val GRAVITY = 9.81f

            // Map the smoothed acceleration to an alpha value
            adRoot = ValueScaler.scale(accelerationZ, GRAVITY, smoothingFactor, (1 - smoothingFactor) * adRoot)

            // Apply a non-linear scaling function to make UI less responsive to changes
            // Adjust the exponent to control the responsiveness (lower values are less responsive)
            val nonLinearAlpha = adRoot.pow(6f)

            // Set the alpha value of the UI element
            binding.rotationGridOverlay.alpha = nonLinearAlpha
            binding.yawContainer.alpha = nonLinearAlpha
            binding.buttonResetYaw.alpha = nonLinearAlpha
            binding.labelYaw.alpha = nonLinearAlpha

        }
    }

    fun resetYawTapped(v: View) {
        // The next rotation reading becomes the new zero angle.
        resetYawPending = true
    }

    fun showProtractorTapped(v: View) {
    }

    fun showHelpTapped(v: View) {
        val link = "https://www.youtube.com/watch?v=YLiqlXGe_vQ"
        val webpage: Uri = Uri.parse(link)
        val intentURL = Intent(Intent.ACTION_VIEW, webpage)
        // The intent starts only if an activity can handle it; otherwise the tap does nothing.
        intentURL.resolveActivity(packageManager)?.let {
            startActivity(intentURL)
        }
    }

    fun shareTapped(v: View) {
        ShareHelper.shareAppLink(this)
    }
}
