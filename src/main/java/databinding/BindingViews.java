/*
 * Gives the bindings one shared by-id lookup that turns a missing view into an immediate failure
 * naming the id.
 */
package databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The lookup the hand-written view bindings share.
 */
public final class BindingViews {
    /**
     * Static helpers only, so no instances.
     */
    private BindingViews() {
    }

    /** The view with this id below root; a missing view throws, naming the id. */
    public static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
