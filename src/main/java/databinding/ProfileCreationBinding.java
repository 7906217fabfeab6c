/*
 * Immutable holder for the profile form's views. The constructor stores each of the six arguments
 * in order, with no null checks, and callers set or read the pickers' text through the public
 * final fields.
 */
package databinding;

import android.widget.TextView;

/**
 * Views of activity_profile_creation: the five pickers ProfileCreationCallback fills and the
 * submit view.
 */
public final class ProfileCreationBinding {
    /**
     * Every picker is a plain TextView, so the chosen value is shown as text rather than held by
     * an input control.
     */
    public final TextView designationText;
    public final TextView workingConditionText;
    public final TextView totText;
    public final TextView facilityTypeText;
    public final TextView facilityNameText;
    public final TextView submit;

    public ProfileCreationBinding(TextView designationText,
                                  TextView workingConditionText, TextView totText,
                                  TextView facilityTypeText, TextView facilityNameText,
                                  TextView submit) {
        this.designationText = designationText;
        this.workingConditionText = workingConditionText;
        this.totText = totText;
        this.facilityTypeText = facilityTypeText;
        this.facilityNameText = facilityNameText;
        this.submit = submit;
    }
}
