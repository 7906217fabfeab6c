/*
 * Handles fused location updates. The newest fix in each batch goes first to the FusionBroadCast
 * handler and then out in one broadcast with action DATA. Latitude, longitude and accuracy travel
 * as string extras.
 */
package app.common;

import android.content.Intent;
import android.location.Location;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class LocationUpdateCallback extends LocationCallback {
    /**
     * Set only by the constructor; it receives each fix through handleLocation and sends the
     * intent.
     */
    public final FusionBroadCast broadcast;

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        int size = locationResult.getLocations().size();
        Location location = null;
        if (size != 0) {
            // The most recent fix is the last entry
            location = locationResult.getLocations().get(size - 1);
        }

        if (location != null) {
            broadcast.handleLocation(location);
        }

        // The broadcast goes out once, with the last fix.
        for (Location it : locationResult.getLocations()) {
            if (location != null) {
                try {
                    Intent myIntent = new Intent();
                    myIntent.setAction("DATA");
                    // Concatenation with an empty string turns each number into text, e.g. a
                    // latitude of 12.5 becomes "12.5".
                    myIntent.putExtra("Lat", "" + location.getLatitude());
                    myIntent.putExtra("Lon", "" + location.getLongitude());
                    myIntent.putExtra("Accuracy", "" + location.getAccuracy());
                    broadcast.sendBroadcast(myIntent);
                    break;
                } catch (Exception exception) {
                }
            }
        }

    }

    public LocationUpdateCallback(FusionBroadCast broadcast) {
        this.broadcast = broadcast;
    }
}
