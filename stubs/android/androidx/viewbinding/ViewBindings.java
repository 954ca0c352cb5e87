// Stands in for androidx.databinding:viewbinding, which no registry here serves.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lookup used by the generated bindings' bind() methods.
 */
public class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Finds a view with this id among the descendants of rootView (not rootView itself): the
     * direct children first, then inside each child. Null when rootView is not a ViewGroup or no
     * descendant has the id.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup rootViewGroup = (ViewGroup) rootView;
        final int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = rootViewGroup.getChildAt(i);
            if (child.getId() == id) {
                @SuppressWarnings("unchecked")
                final T view = (T) child;
                return view;
            }
        }
        for (int i = 0; i < childCount; i++) {
            final T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
