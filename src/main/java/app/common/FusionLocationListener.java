/*
 * Completion callback for a location task: a successful, non-null result goes to handleLocation on
 * target, and a failed or empty task is ignored.
 */
package app.common;

import android.location.Location;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FusionLocationListener implements OnCompleteListener<Location> {
    public final Object target;

    public FusionLocationListener(Object target) {
        this.target = target;
    }
    @Override
    public final void onComplete(Task<Location> task) {
        // target must be a FusionBroadCast; the cast runs before the success check, so any other
        // type throws ClassCastException even for a failed task.
        FusionBroadCast activity = (FusionBroadCast)target;
        if (task.isSuccessful() && (task.getResult() != null)) {
           activity.handleLocation(task.getResult());
        }
    }
}
