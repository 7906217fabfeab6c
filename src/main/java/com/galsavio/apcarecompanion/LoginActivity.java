/*
 * Builds the sign-in screen by inflating activity_login by hand, wrapping its four views in
 * LoginBinding and attaching the login and forgot-password listeners. Those listeners and
 * LoginRequestCallback call back into the two static helpers. sendRequest posts a parameter map
 * through ApiClient with a callback tagged by request type, and showChangePasswordDialog opens the
 * new-password dialog. State shared with the listeners lives in the public fields: the binding,
 * the SessionManager and resetUsername.
 */
package com.galsavio.apcarecompanion;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

import app.auth.ApiClient;
import app.common.SessionManager;
import app.listeners.ForgotPasswordClickListener;
import app.listeners.LoginClickListener;
import app.listeners.LoginRequestCallback;
import app.listeners.PasswordChangeClickListener;
import databinding.LoginBinding;
import views.ViewFinder;

/**
 * Sign-in screen: username and password (LoginClickListener) and the forgot-password flow
 * (ForgotPasswordClickListener, then showChangePasswordDialog).
 */
public class LoginActivity extends AppCompatActivity {

    public LoginBinding binding;
    public SessionManager prefs;
    /**
     * The username the forgot-password flow asked an OTP for; the new password is set for it.
     */
    public String resetUsername = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent so its views can be looked up before
        // setContentView attaches it.
        View root = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // Each cast must match the view type in activity_login, or a ClassCastException is thrown
        // here.
        binding = new LoginBinding((EditText) ViewFinder.findChildView(R.id.EtUsername, root),
                (EditText) ViewFinder.findChildView(R.id.EtPassword, root),
                (Button) ViewFinder.findChildView(R.id.BtnLogin, root),
                (TextView) ViewFinder.findChildView(R.id.TvForgotPassword, root));
        setContentView(root);
        // prefs is created after the listeners' target views exist but before any click can
        // happen, so the listeners can rely on it.
        prefs = new SessionManager(this);

        binding.login.setOnClickListener(new LoginClickListener(this));
        binding.forgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    /**
     * Sends a request of this screen; LoginRequestCallback handles the reply by requestType
     * (1 login, 3 OTP check, 4 new password) and closes the given dialog where it needs to.
     */
    public static void sendRequest(LoginActivity activity, int requestType, Map params, Dialog dialog) {
        // The dialog passed in goes to the callback so it can close it when the reply comes.
        ApiClient.sendRequest(new LoginRequestCallback(activity, requestType, dialog), params, activity, "show");
    }

    /**
     * After a verified OTP: the dialog for the new password, submitted by
     * PasswordChangeClickListener.
     */
    public static void showChangePasswordDialog(LoginActivity activity) {
        final Dialog dialog = new Dialog(activity, R.style.SuccessFailureDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.change_new_password);
        // The size is set after setContentView, giving the dialog full width and content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        EditText current = dialog.findViewById(R.id.EtOldPassword);
        EditText newPassword = dialog.findViewById(R.id.EtNewPassword);
        EditText confirm = dialog.findViewById(R.id.EtConfirmPassword);
        Button submit = dialog.findViewById(R.id.BtnChangePassword);
        // The dialog goes to the listener along with the three fields, so the listener can read
        // them and close the dialog.
        submit.setOnClickListener(new PasswordChangeClickListener(activity, current, newPassword, confirm, dialog));
    }
}
