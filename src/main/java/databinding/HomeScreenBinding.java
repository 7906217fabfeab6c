/*
 * Holds the inflated views in public final fields so callers read them directly instead of
 * searching the tree each time. The constructor only stores its arguments, with no null checks,
 * and nothing here can be changed after construction.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Views of activity_home_screen that HomeScreen uses: the drawer toggle and the three tiles.
 */
public final class HomeScreenBinding {
    /**
     * The layout root is typed as a DrawerLayout rather than a plain view.
     */
    public final DrawerLayout root;
    public final ImageView navigation;
    public final TextView nurseTraining;
    public final TextView previousTraining;
    public final TextView ccpClass;

    public HomeScreenBinding(DrawerLayout root, ImageView navigation, TextView nurseTraining,
                             TextView previousTraining, TextView ccpClass) {
        this.root = root;
        this.navigation = navigation;
        this.nurseTraining = nurseTraining;
        this.previousTraining = previousTraining;
        this.ccpClass = ccpClass;
    }
}
