package app.common;

import android.location.Location;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import s3.k_2;

public final class FusionLocationListener implements s3.c_2, z4.a_2.b_2 {
    public final Object target;

    public FusionLocationListener(Object target) {
        this.target = target;
    }
    @Override
    public final void a(k_2 task) {
        // target must be a FusionBroadCast; any other object makes this cast throw
        // ClassCastException.
        FusionBroadCast activity = (FusionBroadCast)target;
        // A location is forwarded only when both task checks pass; a null result is dropped
        // without notice.
        if (task.b() && (task.a() != null)) {
           activity.handleLocation((Location) task.a());
        }
    }
}
