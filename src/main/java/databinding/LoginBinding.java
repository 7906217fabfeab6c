/*
 * Immutable holder for the login layout's views. The constructor stores each argument unchanged,
 * with no null checks, and callers read the public final fields directly.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Views of activity_login: the two inputs LoginClickListener reads, the login button and the
 * forgot-password link.
 */
public final class LoginBinding {
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final Button login;
    public final TextView forgotPassword;

    public LoginBinding(EditText usernameInput, EditText passwordInput,
                        Button login, TextView forgotPassword) {
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.login = login;
        this.forgotPassword = forgotPassword;
    }
}
