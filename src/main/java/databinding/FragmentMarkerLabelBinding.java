/*
 * Inflates the marker label layout and resolves its value and fraction text views by id, failing
 * at construction if either is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.winkelmesser.R;

/**
 * The views of fragment_marker_label, bound by com.valnolix.ruler.MarkerLabelFragment.
 */
public final class FragmentMarkerLabelBinding {
    public final LinearLayout root;
    public final TextView textViewValue;
    public final TextView textViewFraction;

    private FragmentMarkerLabelBinding(LinearLayout root) {
        this.root = root;
        this.textViewValue = BindingViews.require(root, R.id.textViewValue);
        this.textViewFraction = BindingViews.require(root, R.id.textViewFraction);
    }

    public static FragmentMarkerLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Always inflated unattached; attaching, when asked, happens afterwards through addView,
        // so attach set to true needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_marker_label, parent, false);
        if (attach) {
            parent.addView(view);
        }
        // The cast requires the layout's root element to be a LinearLayout.
        return new FragmentMarkerLabelBinding((LinearLayout) view);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
