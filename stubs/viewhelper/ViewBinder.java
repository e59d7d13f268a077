// Stand-in for androidx viewbinding's ViewBindings.findChildViewById: searches the root's
// direct children (and their subtrees), not the root itself.
package viewhelper;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBinder {

    private ViewBinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
