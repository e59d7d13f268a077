package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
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

import viewhelper.ViewBinder;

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

    private RulerBinding(ConstraintLayout root) {
        this.root = root;
        this.adViewContainer = find(root, R.id.adViewContainer);
        this.buttonClinometer = find(root, R.id.buttonClinometer);
        this.buttonResetYaw = find(root, R.id.buttonResetYaw);
        this.dashLineView = find(root, R.id.dashLineView);
        this.deltaTextLabel = find(root, R.id.deltaTextLabel);
        this.imageViewUnit = find(root, R.id.imageViewUnit);
        this.labelYaw = find(root, R.id.labelYaw);
        this.markerLeft = find(root, R.id.markerLeft);
        this.markerLeftTextView = find(root, R.id.markerLeftTextView);
        this.markerRight = find(root, R.id.markerRight);
        this.markerRightTextView = find(root, R.id.markerRightTextView);
        this.rotationGridOverlay = find(root, R.id.rotationGridOverlay);
        this.rulerView = find(root, R.id.rulerView);
        this.yawContainer = find(root, R.id.yawContainer);
    }

    public static RulerBinding inflate(LayoutInflater inflater) {
        return new RulerBinding((ConstraintLayout) inflater.inflate(R.layout.activity_ruler, null, false));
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
