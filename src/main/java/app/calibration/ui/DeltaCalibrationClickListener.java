/*
 * Handles the two non-step taps of the delta-calibration dialog: action 0 is the background, whose
 * listener does nothing but consume the tap, and any other action reports cancellation through the
 * fragment's callback.
 */
package app.calibration.ui;

import android.view.View;

public final class DeltaCalibrationClickListener implements View.OnClickListener {

    public final DeltaCalibrationFragment fragment;
    public final int action;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                return;
            default: {
                DeltaCalibrationFragment.DeltaCalibrationCallback callback = fragment.callback;
                // callback is null after onDetach(), and then the dismiss tap does nothing.
                if (callback != null)
                    callback.onCancel(fragment);
            } return;
        }
    }

    public DeltaCalibrationClickListener(final DeltaCalibrationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
