/*
 * Forwards taps on correction-menu buttons to the menu fragment's callback, choosing the call by
 * the action code given at construction. Action 0 reports item 0, action 1 reports item 2, and any
 * other value asks for delta calibration; items 1 and 3 are reported by StepClickListener instead.
 */
package app.calibration.ui;

import android.view.View;

public final class CorrectionMenuClickListener implements View.OnClickListener {

    public final CorrectionMenuFragment fragment;
    public final int action;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                // The callback is read at click time, so one set or cleared after the view was
                // built is honoured, and a null one makes the tap do nothing.
                final CorrectionMenuFragment.CorrectionMenuCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onMenuItemSelected(0, fragment);
                }
            } return;
            case 1: {
                final CorrectionMenuFragment.CorrectionMenuCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onMenuItemSelected(2, fragment);
                }
            } return;
            default: {
                final CorrectionMenuFragment.CorrectionMenuCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onDeltaCalibrationRequested(fragment);
                }
            } return;
        }
    }

    public CorrectionMenuClickListener(final CorrectionMenuFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
