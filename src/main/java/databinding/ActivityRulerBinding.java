/*
 * Finds and holds the views of the full-screen ruler screen, built the same way as the main
 * screen's binding: inflate creates the layout without a parent, the private constructor resolves
 * each view by id through BindingViews.require, and any missing view stops construction with a
 * NullPointerException naming its id. Fields are declared and looked up in alphabetical order of
 * their ids.
 */
package databinding;

import android.view.LayoutInflater;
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

/**
 * The views of activity_ruler that the full-screen ruler uses.
 */
public final class ActivityRulerBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewContainer;
    public final LinearLayout bottomMenuLinearLayout;
    public final Button buttonBack;
    public final Button buttonCopyAndStore;
    /**
     * Declared as FrameLayout, not Button, so the view with this id must be a FrameLayout or a
     * subclass; the same holds for buttonToggleUnitMode.
     */
    public final FrameLayout buttonMeasurementList;
    public final Button buttonMenu;
    public final ImageButton buttonResetYaw;
    public final Button buttonShare;
    public final Button buttonShowAR;
    public final Button buttonShowProtractor;
    public final Button buttonToggleTheme;
    public final FrameLayout buttonToggleUnitMode;
    /**
     * These app-defined types are cast at lookup, so the layout must declare DashLineView,
     * GradientView, RPMarker, MFRulerGridView and RPViewRuler, or subclasses, under the matching
     * ids.
     */
    public final DashLineView dashLineView;
    /**
     * Fragment hosts; the binding holds the containers only and never touches the fragments placed
     * in them.
     */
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

    /**
     * A wrong view type under an id throws ClassCastException at the matching assignment, because
     * require's type parameter is checked only where its result is stored.
     */
    private ActivityRulerBinding(ConstraintLayout root) {
        this.root = root;
        this.adViewContainer = BindingViews.require(root, R.id.adViewContainer);
        this.bottomMenuLinearLayout = BindingViews.require(root, R.id.bottomMenuLinearLayout);
        this.buttonBack = BindingViews.require(root, R.id.buttonBack);
        this.buttonCopyAndStore = BindingViews.require(root, R.id.buttonCopyAndStore);
        this.buttonMeasurementList = BindingViews.require(root, R.id.buttonMeasurementList);
        this.buttonMenu = BindingViews.require(root, R.id.buttonMenu);
        this.buttonResetYaw = BindingViews.require(root, R.id.buttonResetYaw);
        this.buttonShare = BindingViews.require(root, R.id.buttonShare);
        this.buttonShowAR = BindingViews.require(root, R.id.buttonShowAR);
        this.buttonShowProtractor = BindingViews.require(root, R.id.buttonShowProtractor);
        this.buttonToggleTheme = BindingViews.require(root, R.id.buttonToggleTheme);
        this.buttonToggleUnitMode = BindingViews.require(root, R.id.buttonToggleUnitMode);
        this.dashLineView = BindingViews.require(root, R.id.dashLineView);
        this.fragmentMainContainer = BindingViews.require(root, R.id.fragmentMainContainer);
        this.gradientView = BindingViews.require(root, R.id.gradientView);
        this.labelYaw = BindingViews.require(root, R.id.labelYaw);
        this.markerLeft = BindingViews.require(root, R.id.markerLeft);
        this.markerRight = BindingViews.require(root, R.id.markerRight);
        this.measurementListFragmentContainerView = BindingViews.require(root, R.id.measurementListFragmentContainerView);
        this.popupMenuFragmentContainerView = BindingViews.require(root, R.id.popupMenuFragmentContainerView);
        this.rotationGridOverlay = BindingViews.require(root, R.id.rotationGridOverlay);
        this.rulerView = BindingViews.require(root, R.id.rulerView);
        this.textViewListBadge = BindingViews.require(root, R.id.textViewListBadge);
        this.textViewUnitBadge = BindingViews.require(root, R.id.textViewUnitBadge);
        this.yawContainer = BindingViews.require(root, R.id.yawContainer);
    }

    public static ActivityRulerBinding inflate(LayoutInflater inflater) {
        // The cast requires activity_ruler's root element to be a ConstraintLayout; with a null
        // parent the root gets no layout parameters from a container.
        return new ActivityRulerBinding((ConstraintLayout) inflater.inflate(R.layout.activity_ruler, null, false));
    }

    /**
     * Same object as the root field, for setContentView.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
