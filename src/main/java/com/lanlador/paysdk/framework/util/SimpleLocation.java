/*
 * Wraps LocationManager to keep the latest fix from one provider and tell a listener when it
 * changes. The constructor fixes the provider choice, the interval and whether a cached fix
 * counts. setMinDistance and setListener should be called before start, which registers for
 * updates on the main looper. Every fix, cached or new, passes through update, which stores it for
 * the getters and calls the listener; endUpdates stops delivery.
 */
package com.lanlador.paysdk.framework.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * 基于 android.location.LocationManager 的简单定位（WGS84）
 */
public class SimpleLocation {
    private static final String TAG = "SimpleLocation";

    public interface LocationUpdateListener {
        void onLocationUpdated();
    }

    private final LocationManager manager;
    private final boolean requireFine;
    private final boolean passive;
    private final long interval;
    private final boolean requireNewLocation;
    /**
     * Read only when beginUpdates registers, so a later change has no effect until updates are
     * started again.
     */
    private int minDistance;
    private LocationUpdateListener listener;
    private Location position;

    public SimpleLocation(Context context, boolean requireFine, boolean passive, long interval, boolean requireNewLocation) {
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.requireFine = requireFine;
        this.passive = passive;
        this.interval = interval;
        this.requireNewLocation = requireNewLocation;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    public void start() {
        beginUpdates();
    }

    private String provider() {
        // passive takes precedence over requireFine.
        if (passive) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        return requireFine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    public void beginUpdates() {
        if (manager == null) {
            return;
        }
        try {
            String p = provider();
            Location last = manager.getLastKnownLocation(p);
            // A cached fix is delivered at once unless requireNewLocation is set; in that case the
            // getters return 0 until the first new fix arrives.
            if (last != null && !requireNewLocation) {
                update(last);
            }
            // Callbacks run on the main looper, whatever thread calls this method.
            manager.requestLocationUpdates(p, interval, minDistance, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no location: " + e.getMessage());
        }
    }

    public void endUpdates() {
        if (manager != null) {
            manager.removeUpdates(locationListener);
        }
    }

    private void update(Location location) {
        position = location;
        if (listener != null) {
            listener.onLocationUpdated();
        }
    }

    /**
     * Each getter returns 0 before any fix arrives, which cannot be told apart from a real value
     * of zero.
     */
    public double getLatitude() { return position == null ? 0 : position.getLatitude(); }
    public double getLongitude() { return position == null ? 0 : position.getLongitude(); }
    public double getAltitude() { return position == null ? 0 : position.getAltitude(); }
    public float getSpeed() { return position == null ? 0 : position.getSpeed(); }

    /** 无全局资源需要释放；保留给调用方统一调用 */
    public static void release(Context context) {
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            update(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };
}
