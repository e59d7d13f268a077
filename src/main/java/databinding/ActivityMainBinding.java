/*
 * Finds and holds the views of the main angle screen. inflate builds the layout with no parent and
 * hands its root to the private constructor, which looks up every other view by id through
 * BindingViews.require, so a layout lacking any of them fails at construction rather than on first
 * use. Callers then pass getRoot() to the activity and reach each view through the public final
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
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
    /**
     * Only the button views are held here; this class attaches no click handlers.
     */
    public final Button buttonMenu;
    public final Button buttonStoreAngle;
    public final Button buttonAutoLock;
    public final Button buttonNoAds;
    public final Button buttonRuler;
    public final ImageView lockIndicator;

    /**
     * Lookups run in field order; the first missing id throws a NullPointerException naming that
     * id, and a view whose type differs from its field throws ClassCastException at the
     * assignment, because require's type parameter is checked only where its result is stored.
     */
    private ActivityMainBinding(ConstraintLayout root) {
        this.root = root;
        this.angleDisc = BindingViews.require(root, R.id.angleDisc);
        this.deviationDisc = BindingViews.require(root, R.id.deviationDisc);
        this.deltaIndicator = BindingViews.require(root, R.id.deltaIndicator);
        this.tiltView = BindingViews.require(root, R.id.tiltView);
        this.tiltMarker = BindingViews.require(root, R.id.tiltMarker);
        this.azimuthInstrument = BindingViews.require(root, R.id.azimuthInstrument);
        this.angleInstrument = BindingViews.require(root, R.id.angleInstrument);
        this.angleText = BindingViews.require(root, R.id.angleText);
        this.referenceText = BindingViews.require(root, R.id.referenceText);
        this.deviationText = BindingViews.require(root, R.id.deviationText);
        this.angleValue = BindingViews.require(root, R.id.angleValue);
        this.angleXText = BindingViews.require(root, R.id.angleXText);
        this.angleYText = BindingViews.require(root, R.id.angleYText);
        this.deltaXText = BindingViews.require(root, R.id.deltaXText);
        this.deltaYText = BindingViews.require(root, R.id.deltaYText);
        this.deltaPanel = BindingViews.require(root, R.id.deltaPanel);
        this.mode1DContainer = BindingViews.require(root, R.id.mode1DContainer);
        this.mode2DContainer = BindingViews.require(root, R.id.mode2DContainer);
        this.angleListView = BindingViews.require(root, R.id.angleListView);
        this.adViewContainer = BindingViews.require(root, R.id.adViewContainer);
        this.buttonMenu = BindingViews.require(root, R.id.buttonMenu);
        this.buttonStoreAngle = BindingViews.require(root, R.id.buttonStoreAngle);
        this.buttonAutoLock = BindingViews.require(root, R.id.buttonAutoLock);
        this.buttonNoAds = BindingViews.require(root, R.id.buttonNoAds);
        this.buttonRuler = BindingViews.require(root, R.id.buttonRuler);
        this.lockIndicator = BindingViews.require(root, R.id.lockIndicator);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent means the root gets no layout parameters from a container;
        // the cast requires the layout's root element to be a ConstraintLayout.
        return new ActivityMainBinding((ConstraintLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * The same object as the public root field, for handing to setContentView.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
