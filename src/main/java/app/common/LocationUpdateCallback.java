package app.common;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;
import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * Forwards each location result to the FusionBroadCast it was built with, both directly and as a
 * "DATA" broadcast.
 */
public final class LocationUpdateCallback extends p3.b_2 {
    public final FusionBroadCast broadcast;

    @Override
    public final void a(LocationResult locationResult) {
        int size = locationResult.b.size();
        Location location = null;
        // An empty result leaves location null, so nothing is handled and no broadcast is sent.
        if (size != 0) {
            // The most recent fix is the last entry
            List locations = locationResult.b;
            location = (Location) locations.get(size - 1);
        }

        if (location != null) {
            FusionBroadCast activity = broadcast;
            activity.handleLocation(location);
        }

        // The broadcast goes out once per entry in the result, and every copy carries the last fix
        // rather than the entry being iterated.
        for (Location it : (List<Location>) locationResult.b) {
            Context activity = broadcast;
            if (location != null) {
                try {
                    location.getLatitude();
                    location.getLongitude();
                    Intent myIntent = new Intent();
                    myIntent.setAction("DATA");
                    // Values go out as strings, so receivers must parse "Lat", "Lon" and
                    // "Accuracy" back into numbers.
                    myIntent.putExtra("Lat", "" + location.getLatitude());
                    myIntent.putExtra("Lon", "" + location.getLongitude());
                    myIntent.putExtra("Accuracy", "" + location.getAccuracy());
                    activity.sendBroadcast(myIntent);
                } catch (Exception exception) {
                    exception.toString();
                }
            }

            it.getLatitude();
            it.getLongitude();
            it.getAccuracy();
            it.getProvider();
        }

    }

    public LocationUpdateCallback(FusionBroadCast broadcast) {
        this.broadcast = broadcast;
    }
}
