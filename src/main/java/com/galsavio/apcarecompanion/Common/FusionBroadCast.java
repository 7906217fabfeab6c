/*
 * Runs as a started, unbound service that asks the fused location provider for high-accuracy
 * updates on the main looper. It also asks once for the last known location, whose result goes to
 * FusionLocationListener. A "stop" broadcast, received by stopReceiver, removes the updates and
 * stops the service. The client and callback fields are set in onCreate, so stopReceiver depends
 * on onCreate having finished.
 */
package com.galsavio.apcarecompanion.Common;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.common.FusionLocationListener;
import app.common.LocationUpdateCallback;

/**
 * Asks the fused location provider for updates, which LocationUpdateCallback sends out as "DATA"
 * broadcasts, and for the last known location. A "stop" broadcast ends the updates and the
 * service.
 */
public class FusionBroadCast extends Service {
    public static int serviceFlag;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;

    /**
     * onReceive runs on the main thread, the same thread as onCreate, so both fields are already
     * set when a "stop" arrives.
     */
    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver listens for the plain action "stop" and nothing else.
        IntentFilter filter = new IntentFilter("stop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds. Updates are asked for about every 30000 ms, and fixes
        // produced for other requests may be taken as often as every 5000 ms.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationUpdateCallback(this);
        // Passing the main looper means LocationUpdateCallback runs on the UI thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        fusedLocationClient.getLastLocation().addOnCompleteListener(new FusionLocationListener(this));
    }

    /**
     * The fixes reach the screens as LocationUpdateCallback's "DATA" broadcasts; the last known
     * location is not passed on, as a screen needs a fresh fix.
     */
    public void handleLocation(Location location) {
    }

    @Override
    public void onDestroy() {
        // This unregisters the receiver registered in onCreate. It is needed whether the service
        // ended through "stop" or was destroyed by the system.
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind; the service only works when started.
        return null;
    }
}
