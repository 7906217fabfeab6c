/*
 * Runs the home screen: a right-hand drawer menu, tiles that open other activities, the app
 * version in the drawer, and two checks on session values at start-up. onCreate verifies the
 * required views, builds the binding and routes every tappable view to the single
 * navClickListener. When the session status is "0" it shows a non-cancelable change-password
 * dialog whose buttons use listener classes from app.listeners; submitPassword is the static
 * helper that sends such a request through ApiClient with an OtpDialogCallback. When registration
 * status is "0" and status is "1", ProfileCreationActivity is opened on top. Back must be pressed
 * twice within two seconds to leave.
 */
package com.galsavio.apcarecompanion;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galsavio.MyProfileActivity;

import java.util.HashMap;
import java.util.Objects;

import app.auth.ApiClient;
import app.common.AppUtils;
import app.common.SessionManager;
import databinding.HomeScreenBinding;
import app.listeners.DismissClickListener;
import app.listeners.HomeLogoutConfirmListener;
import app.listeners.MobileNumberSubmitListener;
import app.listeners.OtpDialogCallback;
import app.listeners.PasswordDialogClickListener;
import views.ViewFinder;

public class HomeScreen extends AppCompatActivity {

    public SessionManager prefs;
    public HomeScreenBinding binding;
    /**
     * Set by the first back press and reset by a delayed task 2000 ms later; a second press while
     * it is true leaves the screen.
     */
    public boolean doubleBackToExitPressedOnce = false;
    public String unusedText = "";

    /**
     * Drawer views are looked up with findViewById after setContentView rather than through the
     * binding, and are not null-checked.
     */
    public DrawerLayout drawerLayout;
    public TextView close,home, myProfile, ccptools, logout, appversion;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_home_screen, null, false);
        // id of the first required view that is missing from the layout
        int missingId = R.id.ImgNavigation;
        // Same pattern as the other screens: missingId names the view being checked, and a null
        // lookup drops to the throw. RLTitle, TvBack and left_drawer are only checked for
        // presence.
        ImageView navigationView = (ImageView) ViewFinder.findChildView(R.id.ImgNavigation, root);
        if (navigationView != null) {
            missingId = R.id.RLTitle;
            if (ViewFinder.findChildView(R.id.RLTitle, root) != null) {
                missingId = R.id.TVNurseTraining;
                TextView nurseTrainingView = (TextView) ViewFinder.findChildView(R.id.TVNurseTraining, root);
                if (nurseTrainingView != null) {
                    missingId = R.id.TVPreviousTraini;
                    TextView previousTrainingView = (TextView) ViewFinder.findChildView(R.id.TVPreviousTraini, root);
                    if (previousTrainingView != null) {
                        missingId = R.id.TvBack;
                        if (ViewFinder.findChildView(R.id.TvBack, root) != null) {
                            missingId = R.id.TvCcpClass;
                            TextView ccpClassView = (TextView) ViewFinder.findChildView(R.id.TvCcpClass, root);
                            if (ccpClassView != null) {
                                // The cast happens before left_drawer is checked and throws
                                // ClassCastException if the layout's root is not a DrawerLayout.
                                DrawerLayout layout = (DrawerLayout) root;
                                missingId = R.id.left_drawer;
                                if (ViewFinder.findChildView(R.id.left_drawer, root) != null) {
                                    binding = new HomeScreenBinding(layout, navigationView, nurseTrainingView,
                                            previousTrainingView, ccpClassView);
                                    setContentView(layout);

                                    // setStatusBarColor only takes effect when the window draws
                                    // the system bar backgrounds and the status bar is not
                                    // translucent, hence these two flag changes first.
                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                    getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
                                    // Mirrors the layout for right-to-left, so start and end
                                    // positions in this screen flip.
                                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


                                    prefs = new SessionManager(HomeScreen.this);

                                    drawerLayout = findViewById(R.id.drawer_layout);
                                    binding.navigation.setForegroundGravity(66);
                                    close = findViewById(R.id.close);
                                    home = findViewById(R.id.home);
                                    myProfile = findViewById(R.id.myProfile);
                                    ccptools = findViewById(R.id.ccptools);
                                    logout = findViewById(R.id.logout);
                                    appversion = findViewById(R.id.appversion);

                                    binding.ccpClass.setOnClickListener(navClickListener);
                                    binding.nurseTraining.setOnClickListener(navClickListener);
                                    binding.previousTraining.setOnClickListener(navClickListener);
                                    binding.navigation.setOnClickListener(navClickListener);
                                    close.setOnClickListener(navClickListener);
                                    home.setOnClickListener(navClickListener);
                                    myProfile.setOnClickListener(navClickListener);
                                    ccptools.setOnClickListener(navClickListener);
                                    logout.setOnClickListener(navClickListener);
                                    appversion.setOnClickListener(navClickListener);


                                    // Stays empty if the package lookup fails, so the drawer then
                                    // shows the label with no number.
                                    String version = "";
                                    try {
                                        version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    appversion.setText("App version :  "+version);

                                    // changing the password
                                    String status = prefs.getDecrypted("MoAp_status");
                                    // getDecrypted's result is used directly, so a null status
                                    // here would throw. With "0" the dialog is non-cancelable, so
                                    // back and outside taps cannot close it.
                                    if (status.equalsIgnoreCase("0")){
                                        final Dialog dialog = new Dialog(HomeScreen.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.changepassword);
                                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                        // Blurs the activity window behind the password dialog.
                                        HomeScreen.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                                        dialog.show();

                                        EditText EtMobileNumber = dialog.findViewById(R.id.EtMobileNumber);
                                        EditText EtOtpmap = dialog.findViewById(R.id.EtOtpmap);
                                        EditText EtOldPassword = dialog.findViewById(R.id.EtOldPassword);
                                        EditText EtNewPassword = dialog.findViewById(R.id.EtNewPassword);
                                        EditText EtConfirmPassword = dialog.findViewById(R.id.EtConfirmPassword);
                                        TextView BtnChangePassword = dialog.findViewById(R.id.BtnChangePassword);
                                        TextView TvResend = dialog.findViewById(R.id.TvResend);
                                        // The mobile number is shown read-only, filled from the
                                        // session unless it holds the literal text "null".
                                        EtMobileNumber.setEnabled(false);

                                        String mobileNumber = "";
                                        if (!prefs.getDecrypted("MoAp_Mobile").equalsIgnoreCase("null")){
                                            mobileNumber = prefs.getDecrypted("MoAp_Mobile");
                                        }
                                        EtMobileNumber.setText(mobileNumber);
                                        // The change button's listener gets every field and the
                                        // dialog; the resend link works from the mobile number
                                        // field alone.
                                        PasswordDialogClickListener l = new PasswordDialogClickListener(HomeScreen.this, BtnChangePassword, EtMobileNumber, dialog, EtOtpmap, EtOldPassword, EtNewPassword, EtConfirmPassword);
                                        BtnChangePassword.setOnClickListener(l);
                                        TvResend.setOnClickListener(new MobileNumberSubmitListener(HomeScreen.this, EtMobileNumber, dialog));


                                    }


                                    String registrationStatus = prefs.getDecrypted("MoAp_regt_status");
                                    // Status "0" and "1" are exclusive, so this redirect happens
                                    // only when the password dialog was not shown. For example,
                                    // status "1" with registration status "0" opens
                                    // ProfileCreationActivity, and this screen stays beneath it.
                                    if (registrationStatus.equalsIgnoreCase("0") && status.equalsIgnoreCase("1")){
                                        Intent intent = new Intent(HomeScreen.this, ProfileCreationActivity.class);
                                        startActivity(intent);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full resource name for the error message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Static so the password dialog listeners can call it with this screen; offline, it only shows
     * a toast, and the dialog is passed to the callback rather than dismissed here.
     */
    public static void submitPassword(HomeScreen homeScreen, HashMap params, String type, Dialog dialog) {

        if (AppUtils.isNetworkAvailable(homeScreen)) {
            ApiClient.sendRequest(new OtpDialogCallback(homeScreen, type, dialog), params, homeScreen, "no");
        } else {
            AppUtils.showToast(homeScreen.getApplicationContext(), "Need internet connection");
        }
    }


    // Back Navigation
    @Override
    public final void onBackPressed() {

        // A second press inside the window uses the default behaviour, which closes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Runs on the main thread after 2000 ms. Presses at 0 ms and 1500 ms exit; presses at 0 ms
        // and 2500 ms only show the toast again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * A field initializer, so the listener already exists when onCreate registers it on the views.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the drawer attached to the right edge; DrawerLayout throws if no drawer sits
            // at that gravity.
            if (v.getId() == R.id.ImgNavigation){
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            // Close and home both just close any open drawer.
            if(v.getId() == R.id.close){drawerLayout.closeDrawers();}
            if(v.getId() == R.id.home){drawerLayout.closeDrawers();}
            if(v.getId() == R.id.logout){
                Dialog alert = new Dialog(HomeScreen.this, R.style.SuccessFailureDialogTheme);
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.setCancelable(false);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.setContentView(R.layout.logout);
                Objects.requireNonNull(alert.getWindow()).setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Keep-screen-on is set while the logout dialog is up, and the dismiss listener
                // below clears it however the dialog is closed.
                HomeScreen.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                alert.setOnDismissListener(d -> HomeScreen.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

                alert.show();
                // Looked up after show, from the logout layout set on the dialog.
                Button logoutButton = alert.findViewById(R.id.BtnLogou);
                Button cancelButton = alert.findViewById(R.id.BtnLogoutCancel);

                logoutButton.setOnClickListener(new HomeLogoutConfirmListener(HomeScreen.this, alert));
                cancelButton.setOnClickListener(new DismissClickListener(alert)); // Logout cancel button

            }
            if(v.getId() == R.id.ccptools){
                startActivity(new Intent(HomeScreen.this, CcptoolsActivity.class));
            }
            if(v.getId() == R.id.myProfile){
                startActivity(new Intent(HomeScreen.this, MyProfileActivity.class));
            }
            if(v.getId() == R.id.TvCcpClass){
                startActivity(new Intent(HomeScreen.this, CcpClassAttendance.class));
            }
            if(v.getId() == R.id.TVNurseTraining){
                startActivity(new Intent(HomeScreen.this, CareCompanionProgramFormActivity.class));
            }
            if(v.getId() == R.id.TVPreviousTraini){
                // Opens the previous-records screen with an empty "homeId" extra.
                startActivity(new Intent(HomeScreen.this, PreviClsAndTrainingrecord.class).putExtra("homeId",""));
            }
        }
    };
}
