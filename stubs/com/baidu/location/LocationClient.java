package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client. The position is not measured: it comes from the run's
 * settings, the system properties stub.location.lat, stub.location.lng and stub.location.city
 * (defaults 39.9087, 116.3975, 北京市). A value that is not a number gives no fix
 * (Double.MIN_VALUE, city null). start() hands a fix to the registered listeners on the main
 * thread, and again every scan span (when it is 1000 ms or more) until stop().
 */
public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation fix = currentFix();
            for (BDLocationListener l : new ArrayList<>(mListeners)) {
                l.onReceiveLocation(fix);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mDeliver);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }

    private static BDLocation currentFix() {
        try {
            double lat = Double.parseDouble(System.getProperty("stub.location.lat", "39.9087"));
            double lng = Double.parseDouble(System.getProperty("stub.location.lng", "116.3975"));
            return new BDLocation(lat, lng, System.getProperty("stub.location.city", "北京市"));
        } catch (NumberFormatException e) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
        }
    }
}
