package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.winkelmesser.R;

import viewhelper.ViewBinder;

/**
 * The views of fragment_marker_label, bound by com.valnolix.ruler.MarkerLabelFragment.
 */
public final class FragmentMarkerLabelBinding {
    public final LinearLayout root;
    public final TextView textViewValue;
    public final TextView textViewFraction;

    private FragmentMarkerLabelBinding(LinearLayout root) {
        this.root = root;
        this.textViewValue = find(root, R.id.textViewValue);
        this.textViewFraction = find(root, R.id.textViewFraction);
    }

    public static FragmentMarkerLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.fragment_marker_label, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return new FragmentMarkerLabelBinding((LinearLayout) view);
    }

    public LinearLayout getRoot() {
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
