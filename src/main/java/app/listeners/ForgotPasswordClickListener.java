/*
 * Opens the forgot-password dialog when clicked. It builds a full-width, untitled dialog with a
 * transparent window and shows it. It then looks up the username, OTP, title, button and resend
 * views and wires them into two listeners. The get-OTP listener also receives the dialog, while
 * the resend listener receives the same views but not the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.R;

public final class ForgotPasswordClickListener implements View.OnClickListener {


    public final LoginActivity activity;

    public ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        /* Forgot password starts here */
        final Dialog dialog = new Dialog(activity, R.style.SuccessFailureDialogTheme);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.forgotpassword);
        // Set after setContentView, so the width stretches to the screen while the height follows
        // the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Keeps the screen awake through the activity's window rather than the dialog's.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dialog.show();

        final EditText EtForgotPasswordUsername = (EditText) dialog.findViewById(R.id.EtForgotPasswordUsername);
        final TextView TvTitle = (TextView) dialog.findViewById(R.id.TvTitle);
        final EditText EtOTP = (EditText) dialog.findViewById(R.id.EtOTP);
        final Button BtnGetOTP = (Button) dialog.findViewById(R.id.BtnGetOTP);
        final TextView TvResend = (TextView) dialog.findViewById(R.id.TvResend);

        BtnGetOTP.setOnClickListener(new ForgotPasswordOtpClickListener(activity, EtForgotPasswordUsername, BtnGetOTP, TvTitle, EtOTP, TvResend, dialog));
        TvResend.setOnClickListener(new ForgotPasswordResendClickListener(activity, EtForgotPasswordUsername, BtnGetOTP, TvTitle, EtOTP, TvResend));

    }
}
