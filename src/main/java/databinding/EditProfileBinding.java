/*
 * Holds the eleven views of the edit profile screen, passed in by the caller, so that
 * EditProfileActivity and EditProfileCallback work on the same references. It does no lookup and
 * has no logic; every field is final and set once.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of activity_edit_profile that EditProfileActivity and EditProfileCallback use.
 */
public final class EditProfileBinding {
    public final LinearLayout root;
    public final TextView cfms;
    public final TextView submit;
    public final TextView totDate;
    public final TextView workingCondition;
    public final TextView mobile;
    public final TextView designation;
    public final TextView facilityName;
    public final TextView facilityType;
    public final TextView userName;
    public final ImageView back;

    /**
     * Nine of the eleven arguments are TextViews and are matched only by position. A caller that
     * changes the order compiles cleanly but fills or reads the wrong fields.
     */
    public EditProfileBinding(LinearLayout root, TextView cfms, TextView submit, TextView totDate,
                              TextView workingCondition, TextView mobile, TextView designation,
                              TextView facilityName, TextView facilityType, TextView userName,
                              ImageView back) {
        this.root = root;
        this.cfms = cfms;
        this.submit = submit;
        this.totDate = totDate;
        this.workingCondition = workingCondition;
        this.mobile = mobile;
        this.designation = designation;
        this.facilityName = facilityName;
        this.facilityType = facilityType;
        this.userName = userName;
        this.back = back;
    }
}
