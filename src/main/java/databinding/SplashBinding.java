package databinding;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

/**
 * activity_splash and the session store the splash redirects read IsLoggedIn from.
 */
public final class SplashBinding {
    public final LinearLayout root;
    public final SharedPreferences prefs;

    public SplashBinding(LinearLayout root, SharedPreferences prefs) {
        this.root = root;
        this.prefs = prefs;
    }
}
