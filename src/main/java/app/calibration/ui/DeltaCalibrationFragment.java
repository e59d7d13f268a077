/*
 * Runs the delta-calibration dialog: it reads the accelerometer, smooths each axis, derives a roll
 * angle from 0 to 360 degrees and shows it, and enables Next only while the roll lies near one of
 * the four quarter angles in RollAngle. The filtered axes, rollAngle, motionLevel and tilt are
 * static, so StepClickListener reads rollAngle from here and later instances start from the last
 * values. StepClickListener advances step and savedAngle and then calls updateStepView; the last
 * step hands the chosen angle to callback.
 */
package app.calibration.ui;

import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.ValueScaler;

import com.valnolix.winkelmesser.R;

import java.util.Objects;

import steps.CalibrationStepUtils;

public final class DeltaCalibrationFragment extends Fragment implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor accelerometer;

    public static float rollAngle;
    /**
     * Roll reading accepted at the first step; later the current quarter is compared against it
     * and the two readings are averaged. StepClickListener may shift it by 360 when it is below
     * 10.
     */
    public float savedAngle;

    /**
     * Each constant accepts angles strictly within 5 degrees of its center, so Roll090 accepts 85
     * to 95 exclusive and 85.0 itself matches nothing.
     */
    public enum RollAngle {
        Roll000(0, "000") {
            @Override
            public boolean isInRange(final float angle) {
                // Roll000 straddles the 0/360 seam, so it tests both ends: 357 and 3 both match.
                // Values above 360, such as the 362 that StepClickListener's midpoint math can
                // produce, match as well.
                return angle > 360 - tolerance || angle < 0 + tolerance;
            }
        },
        Roll090(90, "090") {
            @Override
            public boolean isInRange(final float angle) {
                return angle > center - tolerance &&
                        angle < center + tolerance;
            }
        },
        Roll180(180, "180") {
            @Override
            public boolean isInRange(final float angle) {
                return angle > center - tolerance &&
                        angle < center + tolerance;
            }
        },
        Roll270(270, "270") {
            @Override
            public boolean isInRange(final float angle) {
                return angle > center - tolerance &&
                        angle < center + tolerance;
            }
        };

        public final float center;
        public final float tolerance;

        /**
         * Every constant gets the same tolerance of 5, so the four ranges never overlap.
         */
        RollAngle(final float angle, final String label) {
            center = angle;
            tolerance = 5;
        }

        public abstract boolean isInRange(final float angle);
    }

    // These are used to smooth-ify the sensor data
    public static float prevX = 0, prevY = 0, prevZ = 0;
    public static float filteredX = 0, filteredY = 0, filteredZ = 0;

    public static float motionLevel = 1.0F;                // level of motion detected

    public static PointF tilt = new PointF(0, 0);          // tilt using pitch and roll

    // calibration step, 1-based; CalibrationStepUtils.ordinal maps it to 0-based
    public int step = 1;

    public interface DeltaCalibrationCallback {
        void onCancel(Fragment fragment);
        void onAngleSelected(float angle, Fragment fragment);
    }
    /**
     * Set by the host and cleared in onDetach; both click listeners check it for null before
     * calling.
     */
    public DeltaCalibrationCallback callback;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delta_calibration, container, false);

        // no-op listener, clicks on the dialog background are consumed here
        ConstraintLayout constraintLayout = view.findViewById(R.id.dialogContainer);
        if (null != constraintLayout)
            constraintLayout.setOnClickListener(new DeltaCalibrationClickListener(this, 0));

        Button button = view.findViewById(R.id.buttonNext);
        if (null != button)
            button.setOnClickListener(new StepClickListener(this));

        button = view.findViewById(R.id.buttonDismiss);
        if (null != button)
            button.setOnClickListener(new DeltaCalibrationClickListener(this, 1));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without this, the dismiss and final Next taps could still call a host the fragment is no
        // longer attached to.
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered only between onResume and onPause.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sensorManager and accelerometer are assigned only in onViewCreated, so this relies on it
        // having run first.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Both are obtained here, so they exist only once a view has been created; onResume and
        // onPause depend on that.
        sensorManager = ContextCompat.getSystemService(requireContext(), SensorManager.class);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        this.updateStepView();
    }

    public final void updateStepView() {
        // getView is null before onCreateView returns and after the view is destroyed; the update
        // is then skipped.
        if (this.getView() != null) {
            TextView textView = this.getView().findViewById(R.id.labelAngle);
            int visibility = View.GONE;
            // The angle label is hidden only at ordinal 1 and shown otherwise; onSensorChanged
            // refreshes its text at ordinals 0 and 2.
            switch (CalibrationStepUtils.ordinal(this.step)) {
                case 1: {
                    visibility = View.GONE;
                } break;
                default: {
                    visibility = View.VISIBLE;
                } break;
            }
            textView.setVisibility(visibility);
            ((ImageView)this.getView().findViewById(R.id.imageViewStep))
                    .setImageResource(CalibrationStepUtils.imageResource(this.step));
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // A null event or one from a sensor other than the accelerometer obtained in onViewCreated
        // is ignored.
        if (event != null && Objects.equals(event.sensor, this.accelerometer)) {
            final float[] values = event.values;

            // The previous filtered value is decayed by 0.97 and passed back to ValueScaler.scale
            // with the raw reading, so each axis carries running state across events in the static
            // fields.
            filteredX = ValueScaler.scale(values[0], 9.81F, 0.03F, filteredX * 0.97F);
            filteredY = ValueScaler.scale(values[1], 9.81F, 0.03F, filteredY * 0.97F);
            filteredZ = ValueScaler.scale(values[2], 9.81F, 0.03F, filteredZ * 0.97F);

            // Moving average of motion: the summed change of the three filtered axes, times 500,
            // gets weight 0.1 and the old level 0.9. A summed change of 0.01 from a level of 1.0
            // gives 0.01 * 500 * 0.1 + 0.9 = 1.4.
            motionLevel = (Math.abs(filteredZ - prevZ) + (Math.abs(filteredY - prevY) + Math.abs(filteredX - prevX)))
                    * 500.0F * 0.1F + motionLevel * 0.9F;

            // The previous values are overwritten only after motionLevel has used them.
            prevX = filteredX;
            prevY = filteredY;
            prevZ = filteredZ;

            TextView labelAngle;

            // Roll is the direction of the filtered x/y vector in degrees; x = 0, y = -1 gives
            // -90, which the next line turns into 270.
            rollAngle = (float) Math.atan2(filteredY, filteredX) / (float) Math.PI * 180;

            // roll goes from -180 to 180, need to normalize to 0-360
            if (rollAngle < 0) rollAngle += 360;
            if (rollAngle > 360) rollAngle -= 360;

            // Each tilt component is the atan of a single filtered axis, converted to degrees.
            tilt.x = (float) Math.atan(filteredY) / (float) Math.PI * 180;
            tilt.y = (float) Math.atan(filteredX) / (float) Math.PI * 180;

            // At ordinals 0 and 2 the label shows the live roll with one decimal, so 87.24 gives "
            // 87.2°"; String.format uses the default locale, so the decimal separator may be a
            // comma.
            switch (CalibrationStepUtils.ordinal(step)) {
                default:
                    break;
                case 0:
                case 2: {
                    labelAngle = null;
                    if (getView() != null) labelAngle = getView().findViewById(R.id.labelAngle);
                    if (null != labelAngle) {
                        labelAngle.setText(String.format(" %3.1f°", rollAngle));
                    }
                } break;
            }

            // This tests the raw step, not its ordinal. The enable here can be undone below in the
            // same event when the roll is off every quarter, so at step 2 (ordinal 1 under the
            // mapping noted on step) Next ends up enabled exactly when some RollAngle matches.
            switch (step) {
                default: break;
                case 2: {
                    Button buttonNext1 = null;
                    if (getView() != null) buttonNext1 = getView().findViewById(R.id.buttonNext);
                    if (null != buttonNext1) {
                        buttonNext1.setEnabled(true);
                    }
                } break;
            }

            // The first matching quarter wins; since the ranges never overlap, the order of the
            // checks does not change the result.
            RollAngle nearestAngle = null;
            if (RollAngle.Roll000.isInRange(rollAngle)) nearestAngle = RollAngle.Roll000;
            else if (RollAngle.Roll090.isInRange(rollAngle)) nearestAngle = RollAngle.Roll090;
            else if (RollAngle.Roll180.isInRange(rollAngle)) nearestAngle = RollAngle.Roll180;
            else if (RollAngle.Roll270.isInRange(rollAngle)) nearestAngle = RollAngle.Roll270;

            // Off every quarter, Next is disabled at every step.
            if (nearestAngle == null) {
                Button buttonNext = null;
                if (getView() != null) buttonNext = getView().findViewById(R.id.buttonNext);
                if (null != buttonNext) {
                    buttonNext.setEnabled(false);
                }
            } else {
                // At ordinal 0 any quarter enables Next; at ordinal 2 the current quarter must
                // equal that of savedAngle, so a saved 91 with a current 268 keeps Next disabled.
                switch (CalibrationStepUtils.ordinal(step)) {
                    default: break;
                    case 0: {
                        Button buttonNext = null;
                        if (getView() != null) buttonNext = getView().findViewById(R.id.buttonNext);
                        if (null != buttonNext) {
                            buttonNext.setEnabled(true);
                        }
                    } break;
                    case 2: {
                        Button buttonNext = null;
                        if (getView() != null) buttonNext = getView().findViewById(R.id.buttonNext);
                        if (null != buttonNext) {
                            // only allow the next step once the device is turned to the angle of the first reading
                            RollAngle savedNearest = null;
                            // savedAngle may already be shifted past 360 by StepClickListener; a
                            // value such as 362 still classifies as Roll000.
                            if (RollAngle.Roll000.isInRange(savedAngle)) savedNearest = RollAngle.Roll000;
                            else if (RollAngle.Roll090.isInRange(savedAngle)) savedNearest = RollAngle.Roll090;
                            else if (RollAngle.Roll180.isInRange(savedAngle)) savedNearest = RollAngle.Roll180;
                            else if (RollAngle.Roll270.isInRange(savedAngle)) savedNearest = RollAngle.Roll270;
                            buttonNext.setEnabled(savedNearest == nearestAngle);
                        }
                    } break;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }
} // of class DeltaCalibrationFragment
