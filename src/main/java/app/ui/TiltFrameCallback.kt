/*
 * A Choreographer frame callback that refreshes the main activity's instruments from the sensor
 * values held in `ActivityMain`. Each frame first runs the auto-lock logic. In the Locked state
 * nothing is drawn. Otherwise, depending on `gravityZ`, it switches between a 2D angle display and
 * a compass plus roll view. Each path ends by calling `scheduleFrame` again, which keeps the
 * callback running frame after frame.
 */
package app.ui

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Choreographer
import com.valnolix.messflex.ActivityMain
import com.valnolix.messflex.ActivityMain.Companion.AutoLockMode
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

class TiltFrameCallback(@JvmField val activity: ActivityMain) : Choreographer.FrameCallback {

    override fun doFrame(timeNanos: Long) {
        // Cleared first, so that the activity's flag reflects that this callback is no longer
        // pending while the frame runs.
        activity.frameCallbackPosted = false

        // Handle auto-lock mode
        when (ActivityMain.autoLockState) {
            AutoLockMode.Enabled -> {
                // On the switch to Locked, it vibrates for 250 ms, through the one-shot effect API
                // on O and later or the older call before that, and then refreshes the indicators.
                if (activity.lockDetector.shouldLock()) {
                    ActivityMain.autoLockState = AutoLockMode.Locked
                    val vib = activity.baseContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        @Suppress("DEPRECATION")
                        vib.vibrate(250)
                    }
                    activity.updateIndicators()
                }
            }
            AutoLockMode.Locked -> {
                // Skip update and schedule next frame
                activity.scheduleFrame()
                // Returns before any view update, so the displayed values stay frozen while still
                // polling every frame.
                return
            }
            else -> {
                // Mode is not on, ignore
            }
        }

        when {
            // An absolute `gravityZ` above 0.9 selects the 2D angle mode; all other values select
            // the compass and roll view. The mode is only switched when it differs from the
            // current one.
            abs(ActivityMain.gravityZ) > 0.9f -> {
                if (!activity.in2DMode) {
                    activity.setAngleMode(true)
                }
                // Update angle view and ensure label
                activity.binding.angleInstrument.let { instrument ->
                    val newBaseline = ActivityMain.rotationTilt - ActivityMain.azimuthOffset
                    // Views are only touched when the baseline moves by at least 0.1, which avoids
                    // reformatting text and rotating the marker on jitter.
                    if (!(abs(newBaseline - instrument.baselineAngle) < 0.1f)) {
                        instrument.baselineAngle = newBaseline
                        instrument.hostActivityBinding.angleValue.text = "%.1f\u00b0".format(newBaseline)
                        // Assumes `mode2DMarker` exists in 2D mode; otherwise this throws.
                        instrument.mode2DMarker!!.rotation = newBaseline
                    }
                    instrument.updateAngle(ActivityMain.tiltPoint, ActivityMain.isStable())
                }
            }
            else -> {
                if (activity.in2DMode) {
                    activity.setAngleMode(false)
                }
                // Update compass and tilt view
                activity.binding.let { binding ->
                    binding.azimuthInstrument.updateAngle(PointF(ActivityMain.azimuth, 0f), ActivityMain.isStable())
                    binding.tiltView.let { tiltView ->
                        binding.tiltMarker.let { mark ->
                            val roll = ActivityMain.rollAngle
                            // Same idea as the baseline, with a 0.05 threshold on roll.
                            if (!(abs(roll - tiltView.tiltOffset) < 0.05)) {
                                tiltView.tiltOffset = roll
                                // Convert tilt offset to angle
                                val angle = (tiltView.centerAngle - roll)
                                // Convert to radians, measured from 180 degrees and negated
                                val radians = -((angle - 180f) / 180f * Math.PI.toFloat())

                                val dx = sin(radians)
                                val dy = cos(radians)

                                // Since `centerAngle` − `angle` equals `roll`, this is ((maxDev −
                                // |roll|) / maxDev)². For example, with maxDev 30, roll 0 gives 1
                                // and roll 15 gives 0.25. At or beyond maxDev, the marker is fully
                                // transparent.
                                val alpha = if (abs(roll) < tiltView.maximumDeviation) {
                                    (abs(abs(tiltView.centerAngle - angle) - tiltView.maximumDeviation) /
                                            tiltView.maximumDeviation).pow(2f)
                                } else {
                                    0f
                                }
                                // The marker sits on a circle 15 density-scaled pixels outside the
                                // disc's inner edge.
                                val size = tiltView.radius - tiltView.discInset + 15 * tiltView.density
                                val position = PointF(
                                        tiltView.center.x + dx * size,
                                        tiltView.center.y + dy * size
                                )
                                // Subtracting half the marker's size centers it on the computed
                                // point, not its top-left corner.
                                mark.x = position.x - (mark.width / 2)
                                mark.y = position.y - (mark.height / 2)

                                mark.alpha = alpha
                                // Rotates the marker by the same angle used for its position, so
                                // it stays aligned with its direction from the center.
                                mark.rotation = tiltView.centerAngle - roll
                            }
                        }
                    }
                }
            }
        }
        activity.scheduleFrame()
    }
}
