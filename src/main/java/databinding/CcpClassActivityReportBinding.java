/*
 * Holds the six views of the CCP class activity report, passed in already found by the caller. The
 * report screen and ClassReportResponseHandler then share one set of references. It has no logic,
 * and the fields are final, so the views cannot be swapped after construction.
 */
package databinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of activity_ccp_class_activity_report that CcpClassActivityReport and
 * ClassReportResponseHandler use.
 */
public final class CcpClassActivityReportBinding {
    public final TextView back;
    public final TextView mothersTrainedText;
    public final TextView classesTakenText;
    public final TextView familyMembersTrainedText;
    public final TextView totalTrainedText;
    public final RecyclerView sessionRecyclerView;

    /**
     * The arguments are positional and several share the TextView type, so swapping two of them
     * compiles but shows figures in the wrong places.
     */
    public CcpClassActivityReportBinding(TextView back, TextView mothersTrainedText,
                                         TextView classesTakenText, TextView familyMembersTrainedText,
                                         TextView totalTrainedText, RecyclerView sessionRecyclerView) {
        this.back = back;
        this.mothersTrainedText = mothersTrainedText;
        this.classesTakenText = classesTakenText;
        this.familyMembersTrainedText = familyMembersTrainedText;
        this.totalTrainedText = totalTrainedText;
        this.sessionRecyclerView = sessionRecyclerView;
    }
}
