/*
 * Searches below a layout root by id, asking each child in order to run its own findViewById. A
 * root that is not a ViewGroup, or that has no children, yields null.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks a view up below a layout root, as the bindings need it.
 */
public final class ViewFinder {
    /** The first view with this id in the subtrees of root's children (root itself is not checked), or null. */
    public static View findChildView(final int id, final View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById also matches the child itself, so a direct child with this id is found
            // too.
            final View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
