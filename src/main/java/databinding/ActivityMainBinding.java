package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolix.messflex.instruments.MFDiscViewMain;
import com.valnolix.messflex.instruments.MFDiscViewPrecision;
import com.valnolix.messflex.instruments.MFDiscViewSpan;
import com.valnolix.messflex.instruments.MFInstrumentView;
import com.valnolix.messflex.instruments.MFTiltView;
import com.valnolix.winkelmesser.R;

import viewhelper.ViewBinder;

/**
 * The views of activity_main, bound by ActivityMain and read by the instruments.
 */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public final MFDiscViewMain angleDisc;
    public final MFDiscViewPrecision deviationDisc;
    public final MFDiscViewSpan deltaIndicator;
    public final MFTiltView tiltView;
    public final ImageView tiltMarker;
    public final MFInstrumentView azimuthInstrument;
    public final MFInstrumentView angleInstrument;
    public final TextView angleText;
    public final TextView referenceText;
    public final TextView deviationText;
    public final TextView angleValue;
    public final TextView angleXText;
    public final TextView angleYText;
    public final TextView deltaXText;
    public final TextView deltaYText;
    public final LinearLayout deltaPanel;
    public final FrameLayout mode1DContainer;
    public final FrameLayout mode2DContainer;
    public final RecyclerView angleListView;
    public final FrameLayout adViewContainer;
    public final Button buttonMenu;
    public final Button buttonStoreAngle;
    public final Button buttonAutoLock;
    public final Button buttonNoAds;
    public final Button buttonRuler;
    public final ImageView lockIndicator;

    private ActivityMainBinding(ConstraintLayout root) {
        this.root = root;
        this.angleDisc = find(root, R.id.angleDisc);
        this.deviationDisc = find(root, R.id.deviationDisc);
        this.deltaIndicator = find(root, R.id.deltaIndicator);
        this.tiltView = find(root, R.id.tiltView);
        this.tiltMarker = find(root, R.id.tiltMarker);
        this.azimuthInstrument = find(root, R.id.azimuthInstrument);
        this.angleInstrument = find(root, R.id.angleInstrument);
        this.angleText = find(root, R.id.angleText);
        this.referenceText = find(root, R.id.referenceText);
        this.deviationText = find(root, R.id.deviationText);
        this.angleValue = find(root, R.id.angleValue);
        this.angleXText = find(root, R.id.angleXText);
        this.angleYText = find(root, R.id.angleYText);
        this.deltaXText = find(root, R.id.deltaXText);
        this.deltaYText = find(root, R.id.deltaYText);
        this.deltaPanel = find(root, R.id.deltaPanel);
        this.mode1DContainer = find(root, R.id.mode1DContainer);
        this.mode2DContainer = find(root, R.id.mode2DContainer);
        this.angleListView = find(root, R.id.angleListView);
        this.adViewContainer = find(root, R.id.adViewContainer);
        this.buttonMenu = find(root, R.id.buttonMenu);
        this.buttonStoreAngle = find(root, R.id.buttonStoreAngle);
        this.buttonAutoLock = find(root, R.id.buttonAutoLock);
        this.buttonNoAds = find(root, R.id.buttonNoAds);
        this.buttonRuler = find(root, R.id.buttonRuler);
        this.lockIndicator = find(root, R.id.lockIndicator);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((ConstraintLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
