/*
 * Immutable holder for the report layout's views. The constructor stores each argument unchanged,
 * and callers reach the two totals and the list through the public final fields.
 */
package databinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of activity_nurse_train_sesion_report that NurseTrainSesionReport and
 * NurseReportCallback use.
 */
public final class NurseTrainSesionReportBinding {
    public final TextView back;
    /**
     * The session count and the nurses-trained total go to separate text views; nothing here fills
     * them.
     */
    public final TextView sessionCountText;
    public final TextView nursesTrainedText;
    public final RecyclerView recyclerView;

    public NurseTrainSesionReportBinding(TextView back, TextView sessionCountText,
                                         TextView nursesTrainedText, RecyclerView recyclerView) {
        this.back = back;
        this.sessionCountText = sessionCountText;
        this.nursesTrainedText = nursesTrainedText;
        this.recyclerView = recyclerView;
    }
}
