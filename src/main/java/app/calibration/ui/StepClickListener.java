/*
 * Handles the step taps of both dialogs: for the correction menu it reports items 1 and 3 and
 * cancellation and swallows background taps, and for the delta-calibration dialog it drives the
 * three-step roll measurement. The Next tap reads DeltaCalibrationFragment's static rollAngle and
 * advances fragment.step. On the last step it averages the two readings, stores the offset from
 * the nearest quarter angle in the application settings and reports the quarter's center through
 * the fragment's callback. The constructor used fixes action, which picks the path.
 */
package app.calibration.ui;

import android.util.Log;
import android.view.View;

import com.valnolix.messflex.applicationLayer.MFApplication;

import app.calibration.ui.DeltaCalibrationFragment.RollAngle;
import steps.CalibrationStepUtils;

public final class StepClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Either fragment type; the branch chosen by action casts it back, so actions 0 to 3 need a
     * CorrectionMenuFragment and any other action a DeltaCalibrationFragment.
     */
    public final Object target;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            // Background tap: consuming it is the whole effect.
            case 0:
                return;
            case 1: {
                final CorrectionMenuFragment fragment = (CorrectionMenuFragment)target;
                final CorrectionMenuFragment.CorrectionMenuCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onMenuItemSelected(1, fragment);
                }
            } return;
            case 2: {
                final CorrectionMenuFragment fragment = (CorrectionMenuFragment)target;
                final CorrectionMenuFragment.CorrectionMenuCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onMenuItemSelected(3, fragment);
                }
            } return;
            case 3: {
                final CorrectionMenuFragment fragment = (CorrectionMenuFragment)target;
                final CorrectionMenuFragment.CorrectionMenuCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onCancel(fragment);
                }
            } return;
            default: {
                DeltaCalibrationFragment fragment = (DeltaCalibrationFragment)target;
                Float angleToSet = null;

                switch (CalibrationStepUtils.ordinal(fragment.step)) {
                    case 0: {
                        float f = DeltaCalibrationFragment.rollAngle;
                        RollAngle nearestAngle = null;
                        if (RollAngle.Roll000.isInRange(f)) nearestAngle = RollAngle.Roll000;
                        else if (RollAngle.Roll090.isInRange(f)) nearestAngle = RollAngle.Roll090;
                        else if (RollAngle.Roll180.isInRange(f)) nearestAngle = RollAngle.Roll180;
                        else if (RollAngle.Roll270.isInRange(f)) nearestAngle = RollAngle.Roll270;

                        // The first reading is accepted only near a quarter; otherwise step stays
                        // unchanged and the tap only refreshes the view.
                        if (nearestAngle != null) {
                            fragment.savedAngle = DeltaCalibrationFragment.rollAngle;
                            fragment.step = 2;
                        }
                    } break;
                    // The middle step takes no reading; the tap only moves on.
                    case 1: {
                        fragment.step = 3;
                    } break;
                    case 2: {
                        // angles just above 0 are shifted past 360 so the midpoint is taken across the 0/360 seam
                        float f = fragment.savedAngle;
                        if (f < 10) {
                            // The shift is written back to savedAngle, so it persists for the
                            // checks in onSensorChanged.
                            fragment.savedAngle = f + 360;
                        }

                        float angle = DeltaCalibrationFragment.rollAngle;
                        if (angle < 10) {
                            angle += 360;
                        }

                        f = Math.min(angle, fragment.savedAngle);
                        angle = Math.max(angle, fragment.savedAngle);

                        // Midpoint of the two readings: saved 358 and current 4 become 358 and
                        // 364, giving 361, which Roll000 accepts; without the shift the midpoint
                        // would be 181 and land on Roll180.
                        angle = f + (angle - f) / 2;

                        RollAngle nearestAngle = null;
                        if (RollAngle.Roll000.isInRange(angle)) nearestAngle = RollAngle.Roll000;
                        else if (RollAngle.Roll090.isInRange(angle)) nearestAngle = RollAngle.Roll090;
                        else if (RollAngle.Roll180.isInRange(angle)) nearestAngle = RollAngle.Roll180;
                        else if (RollAngle.Roll270.isInRange(angle)) nearestAngle = RollAngle.Roll270;

                        if (nearestAngle != null) {
                            // Offset of the midpoint from the quarter's center, e.g. saved 86 and
                            // current 93 give 89.5 and a delta of -0.5.
                            float delta = angle - nearestAngle.center;
                            // Only Roll000 can give a midpoint this far from its center, so 361
                            // becomes 1 and 359 becomes -1.
                            if (delta > 45) {
                                delta -= 360;
                            }

                            // Each quarter has its own stored correction in the application
                            // settings.
                            switch (nearestAngle) {
                                case Roll270: {
                                    MFApplication.getInstance2().getSettings().setCalibrationVertical270(delta);
                                } break;
                                case Roll180: {
                                    MFApplication.getInstance2().getSettings().setCalibrationVertical180(delta);
                                } break;
                                case Roll090: {
                                    MFApplication.getInstance2().getSettings().setCalibrationVertical090(delta);
                                } break;
                                case Roll000: {
                                    MFApplication.getInstance2().getSettings().setCalibrationVertical000(delta);
                                } break;
                            }

                            // The callback receives the quarter's center, not the measured
                            // midpoint.
                            angleToSet = nearestAngle.center;
                        }
                        else {
                            Log.e("ERRORX", "Shouldn't get here.");
                        }

                        if (angleToSet != null) {
                            DeltaCalibrationFragment.DeltaCalibrationCallback callback = fragment.callback;
                            if (callback != null)
                                callback.onAngleSelected(angleToSet.floatValue(), fragment);
                            // Returning here skips updateStepView, whether or not a callback was
                            // set.
                            return;
                        }
                    } break;
                }

                // Reached after the first two steps, after an unmatched ordinal, or when the last
                // step found no quarter, so the label and image follow the current step.
                fragment.updateStepView();
            } break;
        }
    }

    /**
     * For menu use; action must be 0 to 3, since higher values take the delta-calibration branch
     * and its cast.
     */
    public StepClickListener(final CorrectionMenuFragment fragment, int action) {
        this.action = action;
        target = fragment;
    }

    public StepClickListener(final DeltaCalibrationFragment fragment) {
        // Any action above 3 reaches the default branch, the delta-calibration path.
        action = 4;
        target = fragment;
    }
}
