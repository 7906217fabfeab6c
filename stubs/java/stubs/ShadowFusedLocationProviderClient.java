/*
 * ShadowFusedLocationProviderClient: a stand-in for Google Play services' fused location provider
 * (play-services-location 20.0.0's FusedLocationProviderClient), for Robolectric runs only.
 * Under Robolectric the real client reaches no Play services. This shadow serves the calls the
 * app makes from Android's LocationManager, which Robolectric simulates: a run sets the device's
 * position with ShadowLocationManager.simulateLocation(..) (GPS provider).
 *   requestLocationUpdates(request, callback, looper) -> each GPS fix reaches callback.onLocationResult
 *   removeLocationUpdates(callback)                    -> the fixes stop
 *   getLastLocation()                                  -> the GPS provider's last known location (may be null)
 */
package stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The request argument is ignored: updates always come from the GPS provider with no minimum
     * time or distance, whereas the real client follows the request's interval and priority.
     */
    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // Each fix is passed on alone as a one-location result, so a callback never sees a batch
        // of several locations.
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        synchronized (listeners) {
            LocationListener old = listeners.put(callback, listener);
            if (old != null) {
                locationManager().removeUpdates(old);
            }
        }
        // Every fix the run sets is handed on; the run decides the timing.
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener,
                looper == null ? Looper.getMainLooper() : looper);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
