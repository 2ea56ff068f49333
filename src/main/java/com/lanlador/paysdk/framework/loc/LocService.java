/*
 * Wraps a SimpleLocation locator created with a 30-minute update interval and publishes each fix
 * in the chosen coordinate system. On every update the listener builds a new Location from the
 * locator's longitude, latitude, altitude and speed. When requested, it converts the fix from
 * WGS84 to GCJ02 or BD09, stores it as the last location and passes it to the callback given to
 * requestLocation. The coordinate system defaults to WGS84 and can be changed at any time, and the
 * change applies from the next update. pause and resume stop and restart updates, while release
 * stops them and drops the locator.
 */
package com.lanlador.paysdk.framework.loc;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanlador.paysdk.framework.log.DebugLog;
import com.lanlador.paysdk.framework.util.CoordTransform;
import com.lanlador.paysdk.framework.util.SimpleLocation;

public class LocService {
    private static final String TAG = "LocService";

    public interface LocationCallback {
        void onLocationChanged2(Location location);

        void onLocationChangedWithHandler(Location location, Handler handler);
    }

    private SimpleLocation locator;
    private Context context;

    public enum CoordinateSystem {
        WGS84, GCJ02, BD09
    }

    private CoordinateSystem coordSystem;

    /**
     * 更新时间,毫秒
     */
    private final int updateIntervalMs = 1 * 30 * 60 * 1000;

    /**
     * 最小距离
     */
    private final int minDistance = 0;

    /**
     * 上一次定位
     */
    private Location lastLocation = null;


    /**
     * callback
     */
    private LocationCallback callback;
    private Handler callbackHandler;

    public SimpleLocation.LocationUpdateListener locationListener = new SimpleLocation.LocationUpdateListener() {
        @Override
        public void onLocationUpdated() {
            // A new object is built on each update, so a Location returned earlier by getLocation
            // or handed to a callback is not changed by later fixes. Accuracy is not copied, so
            // the logged accuracy is that of a freshly constructed Location.
            lastLocation = new Location(LocService.TAG);
            lastLocation.setLongitude(locator.getLongitude());
            lastLocation.setLatitude(locator.getLatitude());
            lastLocation.setAltitude(locator.getAltitude());
            lastLocation.setSpeed(locator.getSpeed());
            try {
                if (coordSystem == CoordinateSystem.GCJ02) {
                    double[] retval = CoordTransform.wgs84ToGcj02(lastLocation.getLatitude(), lastLocation.getLongitude());
                    // The transform result is read as latitude then longitude. If it is null or
                    // does not hold exactly two values, the raw WGS84 coordinates are kept and
                    // still published.
                    if (retval != null && retval.length == 2) {
                        lastLocation.setLatitude(retval[0]);
                        lastLocation.setLongitude(retval[1]);
                    } else {
                        Log.w(TAG, "invalid transition location");
                    }
                } else if (coordSystem == CoordinateSystem.BD09) {
                    double[] retval = CoordTransform.wgs84ToBd09(lastLocation.getLatitude(), lastLocation.getLongitude());
                    if (retval != null && retval.length == 2) {
                        lastLocation.setLatitude(retval[0]);
                        lastLocation.setLongitude(retval[1]);
                    } else {
                        Log.w(TAG, "invalid transition location");
                    }
                }

                DebugLog.log(TAG, "###location changed," + coordSystem.name() + ",lon-"
                        + lastLocation.getLongitude() + ",lat-" + lastLocation.getLatitude() + ",accuracy:" + lastLocation.getAccuracy());
                notifyCallback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public LocService(Context context) {
        this.context = context;
        this.coordSystem = CoordinateSystem.WGS84;

        this.locator = new SimpleLocation(this.context, false, false, updateIntervalMs, true);
        this.locator.setMinDistance(minDistance);
        this.locator.setListener(locationListener);
    }

    public void start() {
        this.locator.start();
    }

    public void destroy() {
        SimpleLocation.release(context);
    }

    public void pause() {
        this.locator.endUpdates();
    }

    public void resume() {
        this.locator.beginUpdates();
    }

    /**
     * 请求定位
     */
    public boolean requestLocation(boolean bReset, Handler handler, LocationCallback callback) {
        if (bReset) {
            lastLocation = null;
        }

        this.callbackHandler = handler;
        this.callback = callback;

        locator.beginUpdates();
        return true;
    }

    private void notifyCallback() {
        // The handler variant is chosen whenever a handler was supplied. Nothing is notified when
        // no callback was registered.
        if (this.callback != null) {
            if (callbackHandler != null) {
                this.callback.onLocationChangedWithHandler(lastLocation, callbackHandler);
            } else {
                this.callback.onLocationChanged2(lastLocation);
            }
        }
    }

    /**
     * 获取定位位置
     */
    public Location getLocation() {
        return lastLocation;
    }

    /**
     * 设置坐标系统
     */
    public void setCoordSystem(CoordinateSystem system) {
        this.coordSystem = system;
    }

    private LocationListener androidListener = new LocationListener() {
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }
    };

    /**
     * Nulls the locator, so start, pause, resume and requestLocation must not be called
     * afterwards.
     */
    public void release() {
        if (this.locator != null) {
            this.locator.endUpdates();
            this.locator = null;
        }
    }
}
