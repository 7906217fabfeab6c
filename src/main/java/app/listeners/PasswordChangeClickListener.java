package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.LoginActivity;

import java.util.HashMap;

public final class PasswordChangeClickListener implements View.OnClickListener{

    private final LoginActivity activity;
    private final EditText CurrentPass;
    private final EditText NewPass;
    private final EditText ConfirmPass;
    private final Dialog dialog;

    public PasswordChangeClickListener(LoginActivity activity, EditText CurrentPass,
                                       EditText NewPass,
                                       EditText ConfirmPass, Dialog dialog) {
        this.activity = activity;
        this.CurrentPass = CurrentPass;
        this.NewPass = NewPass;
        this.ConfirmPass = ConfirmPass;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        CurrentPass.getText().toString();
        String newPassValue = NewPass.getText().toString();
        String confirmPassValue = ConfirmPass.getText().toString();

        if (newPassValue.equals(confirmPassValue)) {
            HashMap data = new HashMap<>(java.util.Collections.singletonMap("changeNewPasswrord", "true"));
            data.put("username", activity.resetUsername);
            data.put("new_password", newPassValue);

            LoginActivity.sendRequest(activity, 4, data, dialog);
        } else{
            AppUtils.showToast(activity.getApplicationContext(),
                    "New password and Confirm password should be same");
        }
    }
}
