/*
 * Inflates the landscape ruler layout once and resolves every view the ruler screen touches into
 * final fields, so the activity reads views through this object instead of repeating lookups. The
 * private constructor does all lookups through BindingViews.require against the inflated root.
 * inflate is the only way to get an instance, and getRoot supplies the view to install as content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnolix.ruler.DashLineView;
import com.valnolix.ruler.MFRulerGridView;
import com.valnolix.ruler.RPMarker;
import com.valnolix.ruler.RPViewRuler;
import com.valnolix.winkelmesser.R;

import databinding.BindingViews;

/**
 * The views of activity_ruler that the landscape ruler screen uses.
 */
public final class RulerBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewContainer;
    public final Button buttonClinometer;
    public final ImageButton buttonResetYaw;
    public final DashLineView dashLineView;
    public final TextView deltaTextLabel;
    public final ImageView imageViewUnit;
    public final TextView labelYaw;
    public final RPMarker markerLeft;
    public final TextView markerLeftTextView;
    public final RPMarker markerRight;
    public final TextView markerRightTextView;
    public final MFRulerGridView rotationGridOverlay;
    public final RPViewRuler rulerView;
    public final LinearLayout yawContainer;

    /**
     * Each id must be present under root; what happens when one is missing is up to
     * BindingViews.require. The fields are assigned in declaration order, and none depends on
     * another.
     */
    private RulerBinding(ConstraintLayout root) {
        this.root = root;
        this.adViewContainer = BindingViews.require(root, R.id.adViewContainer);
        this.buttonClinometer = BindingViews.require(root, R.id.buttonClinometer);
        this.buttonResetYaw = BindingViews.require(root, R.id.buttonResetYaw);
        this.dashLineView = BindingViews.require(root, R.id.dashLineView);
        this.deltaTextLabel = BindingViews.require(root, R.id.deltaTextLabel);
        this.imageViewUnit = BindingViews.require(root, R.id.imageViewUnit);
        this.labelYaw = BindingViews.require(root, R.id.labelYaw);
        this.markerLeft = BindingViews.require(root, R.id.markerLeft);
        this.markerLeftTextView = BindingViews.require(root, R.id.markerLeftTextView);
        this.markerRight = BindingViews.require(root, R.id.markerRight);
        this.markerRightTextView = BindingViews.require(root, R.id.markerRightTextView);
        this.rotationGridOverlay = BindingViews.require(root, R.id.rotationGridOverlay);
        this.rulerView = BindingViews.require(root, R.id.rulerView);
        this.yawContainer = BindingViews.require(root, R.id.yawContainer);
    }

    public static RulerBinding inflate(LayoutInflater inflater) {
        // No parent is passed and attachToRoot is false, so the root's layout params are not
        // resolved against a container. The layout's top view must be a ConstraintLayout, or the
        // cast throws ClassCastException.
        return new RulerBinding((ConstraintLayout) inflater.inflate(R.layout.activity_ruler, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
