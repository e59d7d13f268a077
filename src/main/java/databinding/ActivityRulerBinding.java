package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.valnolix.ruler.DashLineView;
import com.valnolix.ruler.GradientView;
import com.valnolix.ruler.MFRulerGridView;
import com.valnolix.ruler.RPMarker;
import com.valnolix.ruler.RPViewRuler;
import com.valnolix.winkelmesser.R;

import viewhelper.ViewBinder;

/**
 * The views of activity_ruler that the full-screen ruler uses.
 */
public final class ActivityRulerBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewContainer;
    public final LinearLayout bottomMenuLinearLayout;
    public final Button buttonBack;
    public final Button buttonCopyAndStore;
    public final FrameLayout buttonMeasurementList;
    public final Button buttonMenu;
    public final ImageButton buttonResetYaw;
    public final Button buttonShare;
    public final Button buttonShowAR;
    public final Button buttonShowProtractor;
    public final Button buttonToggleTheme;
    public final FrameLayout buttonToggleUnitMode;
    public final DashLineView dashLineView;
    public final FragmentContainerView fragmentMainContainer;
    public final GradientView gradientView;
    public final TextView labelYaw;
    public final RPMarker markerLeft;
    public final RPMarker markerRight;
    public final FragmentContainerView measurementListFragmentContainerView;
    public final FragmentContainerView popupMenuFragmentContainerView;
    public final MFRulerGridView rotationGridOverlay;
    public final RPViewRuler rulerView;
    public final TextView textViewListBadge;
    public final TextView textViewUnitBadge;
    public final LinearLayout yawContainer;

    private ActivityRulerBinding(ConstraintLayout root) {
        this.root = root;
        this.adViewContainer = find(root, R.id.adViewContainer);
        this.bottomMenuLinearLayout = find(root, R.id.bottomMenuLinearLayout);
        this.buttonBack = find(root, R.id.buttonBack);
        this.buttonCopyAndStore = find(root, R.id.buttonCopyAndStore);
        this.buttonMeasurementList = find(root, R.id.buttonMeasurementList);
        this.buttonMenu = find(root, R.id.buttonMenu);
        this.buttonResetYaw = find(root, R.id.buttonResetYaw);
        this.buttonShare = find(root, R.id.buttonShare);
        this.buttonShowAR = find(root, R.id.buttonShowAR);
        this.buttonShowProtractor = find(root, R.id.buttonShowProtractor);
        this.buttonToggleTheme = find(root, R.id.buttonToggleTheme);
        this.buttonToggleUnitMode = find(root, R.id.buttonToggleUnitMode);
        this.dashLineView = find(root, R.id.dashLineView);
        this.fragmentMainContainer = find(root, R.id.fragmentMainContainer);
        this.gradientView = find(root, R.id.gradientView);
        this.labelYaw = find(root, R.id.labelYaw);
        this.markerLeft = find(root, R.id.markerLeft);
        this.markerRight = find(root, R.id.markerRight);
        this.measurementListFragmentContainerView = find(root, R.id.measurementListFragmentContainerView);
        this.popupMenuFragmentContainerView = find(root, R.id.popupMenuFragmentContainerView);
        this.rotationGridOverlay = find(root, R.id.rotationGridOverlay);
        this.rulerView = find(root, R.id.rulerView);
        this.textViewListBadge = find(root, R.id.textViewListBadge);
        this.textViewUnitBadge = find(root, R.id.textViewUnitBadge);
        this.yawContainer = find(root, R.id.yawContainer);
    }

    public static ActivityRulerBinding inflate(LayoutInflater inflater) {
        return new ActivityRulerBinding((ConstraintLayout) inflater.inflate(R.layout.activity_ruler, null, false));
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
