/*
 * Runs a full-screen on-screen ruler: onCreate stores display metrics in the shared
 * LengthFormatter, and positionRuler uses them to turn centimeter values into pixel positions for
 * the ruler view and its two markers. Touches either pan the ruler or drag one marker, snapping it
 * in the current unit and refreshing the distance label. If a rotation vector sensor exists, its
 * readings rotate a screen-covering grid overlay and show an angle relative to a resettable
 * reference. The sensor listener is registered in onResume and removed in onPause. Theme and unit
 * choices are read from and written to the application's preferences.
 */
package com.valnolix.messflex

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.SizeF
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import app.billing.ShareHelper

import app.measure.LengthFormatter
import app.measure.ThemeColors

import com.google.firebase.analytics.FirebaseAnalytics
import com.valnolix.messflex.applicationLayer.MFApplication
import com.valnolix.ruler.MFRulerGridView
import com.valnolix.ruler.RPMarker
import com.valnolix.ruler.RPViewRuler
import com.valnolix.winkelmesser.R

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

class RPRulerActivity : AppCompatActivity(), SensorEventListener {

    /**
     * X coordinate of the last ACTION_DOWN. ACTION_MOVE and ACTION_UP measure the drag distance
     * from this value.
     */
    var dragStartX = NO_OFFSET
    /**
     * Chosen on ACTION_DOWN and reset to None on ACTION_UP. It decides whether a move pans the
     * ruler or drags a marker.
     */
    var touchMode = RPRulerActivity.TouchMode.None
    var sensorManager: SensorManager? = null
    /**
     * Stays null when the device has no rotation vector sensor. onResume then registers no
     * listener.
     */
    var rotationSensor: Sensor? = null
    var yawReference = 0f
    /**
     * While true, the next sensor reading becomes the new zero angle. It starts true and
     * resetYawTapped sets it again.
     */
    var yawReferencePending = true

    var viewCache: HashMap<Int, View?>? = null

    /**
     * Called from onCreate and from toggleThemeTapped, before recreate. It copies colors from the
     * newly applied theme into the shared ThemeColors.
     */
    override fun setTheme(resid: Int) {
        super.setTheme(resid)
        // Resolve the ruler colors of the applied theme
        theme?.let {
            val themeHelper = ThemeColors.shared
            themeHelper.redColor = themeHelper.resolveColor(R.attr.rulerDashColor, it)
            themeHelper.greenColor = themeHelper.resolveColor(R.attr.rulerTextColor, it)
            themeHelper.yellowColor = themeHelper.resolveColor(R.attr.rotationGridDashColor, it)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(ThemeColors.shared.themeStyle)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)
        
        // Hide the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
             window.setDecorFitsSystemWindows(false)
             window.insetsController?.let {
                 it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                 it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
             }
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        // Read the display metrics into the ruler state
        val rulerState = LengthFormatter.shared
        val metrics = DisplayMetrics()
        // On API 30 and up, getRealMetrics reports the full display size, including areas under
        // the hidden system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(metrics)
        } else {
            windowManager.defaultDisplay.getMetrics(metrics)
        }
        // xdpi is later divided by 2.54 to get pixels per centimeter along the ruler.
        rulerState.pixelsPerInch = SizeF(metrics.xdpi, metrics.ydpi)
        rulerState.lineWidth = metrics.density
        rulerState.screenSize = SizeF(metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat())

        // Restore ruler offset and marker values
        (findCachedView(R.id.markerLeft) as RPMarker).physicalValueCM = LengthFormatter.shared.leftMarkerCM
        (findCachedView(R.id.markerRight) as RPMarker).physicalValueCM = LengthFormatter.shared.rightMarkerCM
        updateUnitIcon()

        // This runs before layout, so marker widths may still be zero. onResume positions the
        // ruler again after a delay for that reason.
        positionRuler(LengthFormatter.shared.panOffset)

        // Init Sensor
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null when the device has no rotation vector sensor. The grid,
        // the yaw label and the reset button are then hidden and no listener is registered.
        rotationSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: run {
            (findCachedView(R.id.rotationGridOverlay) as MFRulerGridView).visibility = View.GONE
            (findCachedView(R.id.labelYaw) as TextView).visibility = View.GONE
            (findCachedView(R.id.buttonResetYaw) as ImageView).visibility = View.GONE
            null
        }
    }

    override fun onResume() {
        super.onResume()

        // Reposition the ruler after a short delay; the timer ends with its one task
        val timer = Timer("SettingUp", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // Views may only be changed on the UI thread, so the timer task posts the work
                // there.
                this@RPRulerActivity.runOnUiThread { positionRuler(LengthFormatter.shared.panOffset) }
            }
        }, 100)

        // Start listening to sensor rotation vector
        rotationSensor?.let { sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }

        // Size the rotation grid to the screen diagonal and center it on the screen
        (findCachedView(R.id.rotationGridOverlay) as MFRulerGridView).also { gridView ->
            val layoutParams = gridView.layoutParams
            val r = LengthFormatter.shared
            // Sizes the grid to the screen diagonal so it still covers the screen at any rotation.
            // For a 1080 x 2340 screen, side is about 2577.2 px, x is about -748.6 and y about
            // -118.6.
            val side = Math.sqrt((r.screenSize.width * r.screenSize.width + r.screenSize.height * r.screenSize.height).toDouble()).toFloat()
            layoutParams.width = side.toInt()
            layoutParams.height = side.toInt()
            gridView.layoutParams = layoutParams
            gridView.x = (r.screenSize.width - side) / 2
            gridView.y = (r.screenSize.height - side) / 2
            gridView.requestLayout()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerListener in onResume, so no readings arrive while the activity is
        // paused.
        sensorManager?.unregisterListener(this)
    }

    /**
     * Cycles the stored theme 0 to 1, 1 to 2, and 2 (or any other value) back to 0. The activity
     * is then recreated with it.
     */
    fun toggleThemeTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        val pref = MFApplication.getInstance2().getSettings().getPreferences()
        val theme = pref.getInt("Theme", 0)
        var themeToSet: Int = 0

        if (theme == 0) themeToSet = 1
        else if (theme == 1) themeToSet = 2

        MFApplication.getInstance2().getSettings().getPreferences().edit().putInt("Theme", themeToSet).apply()

        setTheme(ThemeColors.shared.getThemeResId(themeToSet))

        recreate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.also {
            val pointerPositionX = it.x.toInt()
            // Computed for every action but only used by MOVE and UP. It is measured against the
            // dragStartX of the current gesture.
            val dragDiffX = pointerPositionX - dragStartX

            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragStartX = it.x.toInt()

                    // Determine the new touch mode. If the drag event started inside one
                    // of the markers, that marker will be moved. Touches outside a marker
                    // result panning the ruler view.
                    val rulerLeftMarker = findCachedView(R.id.markerLeft) as RPMarker
                    val rulerRightMarker = findCachedView(R.id.markerRight) as RPMarker

                    // The left marker is tested first, so if the markers overlap the left one
                    // wins.
                    touchMode = if (rulerLeftMarker.isTouchInside(it))
                        TouchMode.MoveMarkerLeft
                    else if (rulerRightMarker.isTouchInside(it))
                        TouchMode.MoveMarkerRight
                    else
                        TouchMode.PanView
                }

                // While dragging, pan the ruler view by the distance from the drag start
                // position, or move the selected marker to the pointer position.

                MotionEvent.ACTION_MOVE -> {
                    val movingMarker = when (touchMode) {
                        RPRulerActivity.TouchMode.PanView -> {
                            // panOffset is not changed while moving, so adding the total drag
                            // distance to it does not accumulate across events.
                            positionRuler(LengthFormatter.shared.panOffset + dragDiffX)
                            null
                        }
                        RPRulerActivity.TouchMode.MoveMarkerLeft -> {
                            findCachedView(R.id.markerLeft) as RPMarker
                        }
                        RPRulerActivity.TouchMode.MoveMarkerRight -> {
                            findCachedView(R.id.markerRight) as RPMarker
                        }
                        else -> {
                            null
                        }
                    }

                    movingMarker?.also { marker ->
                        // Snap to tenths of a centimeter or to 1/32 inch
                        when (MFApplication.getInstance2().getSettings().rulerMode()) {
                            // Centimeter mode snaps to 0.1 cm. With xdpi 400 there are about
                            // 157.48 px per cm. If pointer x minus panOffset minus zeroOffset is
                            // 470, that gives 2.9845 cm, times 10 rounds to 30, so the value is
                            // 3.0.
                            1 -> marker.physicalValueCM = Math.round((it.x - LengthFormatter.shared.panOffset - LengthFormatter.shared.zeroOffset()) / (LengthFormatter.shared.pixelsPerInch.width / 2.54f) * 10f) / 10f
                            // Inch mode snaps to 1/32 inch and stores the result in centimeters.
                            // With xdpi 400 and the same 470 px, that is 1.175 in, times 32 rounds
                            // to 38. 38/32 is 1.1875 in, or 3.01625 cm. Any other rulerMode value
                            // leaves the marker unchanged.
                            2 -> marker.physicalValueCM = Math.round((it.x - LengthFormatter.shared.panOffset - LengthFormatter.shared.zeroOffset()) / LengthFormatter.shared.pixelsPerInch.width * 32f) / 32f * 2.54f
                        }
                        // Places both markers again from their new values and refreshes the
                        // distance label.
                        positionRuler(LengthFormatter.shared.panOffset)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    touchMode = when (touchMode) {
                        RPRulerActivity.TouchMode.PanView -> {
                            // The pan is committed only when the finger lifts. For example, a drag
                            // from x 100 to x 160 adds 60 to panOffset, matching what the last
                            // move showed.
                            LengthFormatter.shared.panOffset = LengthFormatter.shared.panOffset + dragDiffX
                            RPRulerActivity.TouchMode.None
                        }
                        else -> RPRulerActivity.TouchMode.None
                    }
                }
            }
        }
        // Returns true for every event, including a null one, so the activity keeps receiving the
        // rest of each gesture.
        return true
    }

    fun buttonBackTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        // Reports cancellation with no result data.
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    fun toggleUnitModeTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        // 1 switches to 2 and 2 switches to 1. Any other stored value leaves the mode unchanged.
        when(MFApplication.getInstance2().getSettings().rulerMode()) {
            1 -> MFApplication.getInstance2().getSettings().getPreferences().edit().putInt("rulerMode", 2).apply()
            2 -> MFApplication.getInstance2().getSettings().getPreferences().edit().putInt("rulerMode", 1).apply()
        }

        // Redraw ruler view with new units
        (findCachedView(R.id.rulerView) as RPViewRuler).invalidate()

        // Update markers and grid overlay (rotation ruler) for new units
        (findCachedView(R.id.markerRight) as RPMarker).also { it.physicalValueCM = it.physicalValueCM }
        (findCachedView(R.id.markerLeft) as RPMarker).also { it.physicalValueCM = it.physicalValueCM }
        updateUnitIcon()
        updateDeltaLabel()
        (findCachedView(R.id.rotationGridOverlay) as MFRulerGridView).requestLayout()
    }

    // Returns cached view from in-memory cache if available.
    fun findCachedView(viewId: Int): View? {
        // The map is created lazily on first use. It is never cleared.
        if (viewCache == null)
            viewCache = HashMap()

        var view = viewCache?.get(viewId)

        if (view == null) {
            view = findViewById(viewId)
            // A missing view is stored as null, which reads as absent, so it is looked up again on
            // every call.
            viewCache?.put(viewId, view)
        }

        return view
    }

    // Moves the ruler to the given offset and places the markers at their values.
    fun positionRuler(offset: Int) {
        // Position the ruler + the markers
        (findCachedView(R.id.rulerView) as RPViewRuler).x = offset.toFloat()
        (findCachedView(R.id.markerLeft) as RPMarker).also {
            // marker x = ruler x + zeroOffset - half the marker width (integer division) + cm ×
            // pixels per cm. With offset 0, zeroOffset 30, width 40 and 3 cm at xdpi 400, x is 30
            // - 20 + 472.4 = 482.4.
            it.x = (findCachedView(R.id.rulerView) as RPViewRuler).x + LengthFormatter.shared.zeroOffset() - it.width / 2 + (findCachedView(R.id.markerLeft) as RPMarker).physicalValueCM * LengthFormatter.shared.pixelsPerInch.width / 2.54f
        }

        (findCachedView(R.id.markerRight) as RPMarker).also {
            it.x = (findCachedView(R.id.rulerView) as RPViewRuler).x + LengthFormatter.shared.zeroOffset() - it.width / 2 + (findCachedView(R.id.markerRight) as RPMarker).physicalValueCM * LengthFormatter.shared.pixelsPerInch.width / 2.54f
        }

        updateDeltaLabel()
    }

    /** Copies the text in the delta label to the system's clipboard */
    fun copyToClipboardTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The label text serves as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText((findCachedView(R.id.deltaTextLabel) as TextView).text,
            (findCachedView(R.id.deltaTextLabel) as TextView).text))
    }

    /** Opens the help video */
    fun showHelpTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        val webpage: Uri = Uri.parse("https://www.youtube.com/watch?v=YLiqlXGe_vQ")
        val intent = Intent(Intent.ACTION_VIEW, webpage)

        // Checking resolveActivity first avoids ActivityNotFoundException when no installed app
        // handles the link.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    fun shareTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        ShareHelper.shareAppLink(this)
    }

    /**
     *  Opens the protractor link and logs the selection
     */
    fun showProtractorTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        val webpage: Uri = Uri.parse("https://apps.example/redirect/redirect_ruler.php")

        Intent(Intent.ACTION_VIEW, webpage).also {
            if (it.resolveActivity(packageManager) != null)
                startActivity(it)
        }

        // Log analytics event
        val bundle = Bundle()
        // The event is logged even when no app could open the link.
        bundle.putString("content", webpage.toString())
        FirebaseAnalytics.getInstance(this.applicationContext).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        // Only rotation vector events are used, even though the listener could receive other
        // types.
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
        
        // Angle in degrees from the rotation vector's z component, relative to the reference angle
        val r = Math.asin((event.values[2]).toDouble()).toFloat() * 2  / Math.PI.toFloat() * 180
        
        if (yawReferencePending) {
            // The first reading after creation or a reset becomes the zero angle, so the grid
            // starts unrotated.
            yawReference = r
            yawReferencePending = false
        }
        
        var diff = r - yawReference
        // Wraps the difference into 0..360. For example, with a reference of 170 and a reading of
        // -170, the difference is -340, which becomes 20.
        if (diff < 0) diff += 360f
        if (diff >= 360f) diff -= 360f
        
        (findCachedView(R.id.rotationGridOverlay) as MFRulerGridView).rotation = diff
        (findCachedView(R.id.labelYaw) as TextView).also {
            it.text = "%.1f°".format(diff)
        }
    }

    fun resetYawTapped(@Suppress("UNUSED_PARAMETER") v: View) {
        // The reference is actually replaced by the next sensor reading, not here.
        yawReferencePending = true
    }

    fun updateUnitIcon() {
        when(MFApplication.getInstance2().getSettings().rulerMode()) {
            // Mode 2 shows the inch icon and mode 1 the centimeter icon. Any other mode keeps the
            // current image.
            2 -> (findCachedView(R.id.imageViewUnit) as ImageView).setImageDrawable(getDrawable(R.drawable.ic_unitinches))
            1 -> (findCachedView(R.id.imageViewUnit) as ImageView).setImageDrawable(getDrawable(R.drawable.ic_unitcm))
        }
    }

    // Updates the delta label between the markers shown in the ruler top bar
    fun updateDeltaLabel() {
        // The absolute value makes the result independent of which marker lies further right.
        val distanceCM = abs((findCachedView(R.id.markerLeft) as RPMarker).physicalValueCM - (findCachedView(R.id.markerRight) as RPMarker).physicalValueCM)
        (findCachedView(R.id.deltaTextLabel) as TextView).text = LengthFormatter.shared.formatLength(distanceCM, MFApplication.getInstance2().getSettings().rulerMode())
    }

    /**
     * The Int argument is not kept as a property, so only the constant names are used.
     */
    enum class TouchMode(@Suppress("UNUSED_PARAMETER") value: Int) {
        None(0),
        PanView(1),
        MoveMarkerLeft(2),
        MoveMarkerRight(3)
    }

    companion object {
        /**
         * Initial dragStartX before any touch arrives.
         */
        const val NO_OFFSET = 0
    }
}
