/*
 * Builds the correction popup menu and wires each of its views to a click listener that reports
 * back through the CorrectionMenuCallback held in listener. The listeners are split across two
 * classes: CorrectionMenuClickListener handles items 0 and 2 and the delta-calibration request,
 * while StepClickListener handles items 1 and 3, cancel and the no-op background tap. Each view
 * lookup is null-checked, so a layout lacking one of these ids leaves that control unwired.
 */
package app.calibration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.valnolix.winkelmesser.R;

public final class CorrectionMenuFragment extends Fragment {

    /**
     * Set by the host; every listener reads it on each click and skips the call while it is null.
     */
    public CorrectionMenuCallback listener;

    /**
     * index is the item number from buttons C1 to C4 in order, so C1 gives 0 and C4 gives 3.
     */
    public interface CorrectionMenuCallback {
        void onMenuItemSelected(int index, Fragment fragment);
        void onCancel(Fragment fragment);
        void onDeltaCalibrationRequested(Fragment fragment);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View v = inflater.inflate(R.layout.fragment_correction_menu, container, false);

        // background is clickable so it absorbs tapping to prevent
        // other screen objects from getting clicked
        RelativeLayout relativeLayout = v.findViewById(R.id.popupMenuBackground);
        if (null != relativeLayout)
            relativeLayout.setOnClickListener(new StepClickListener(this, 0));

        Button button = v.findViewById(R.id.popupMenuButtonC1);
        if (null != button)
            button.setOnClickListener(new CorrectionMenuClickListener(this, 0));

        button = v.findViewById(R.id.popupMenuButtonC2);
        if (null != button)
            button.setOnClickListener(new StepClickListener(this, 1));

        button = v.findViewById(R.id.popupMenuButtonC3);
        if (null != button)
            button.setOnClickListener(new CorrectionMenuClickListener(this, 1));

        button = v.findViewById(R.id.popupMenuButtonC4);
        if (null != button)
            button.setOnClickListener(new StepClickListener(this, 2));

        button = v.findViewById(R.id.popupMenuButtonDeltaCalibration);
        if (null != button)
            button.setOnClickListener(new CorrectionMenuClickListener(this, 2));

        button = v.findViewById(R.id.popupMenuButtonCancel);
        if (null != button)
            button.setOnClickListener(new StepClickListener(this, 3));

        return v;
    }
}
