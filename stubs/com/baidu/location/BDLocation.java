package com.baidu.location;

/** Stand-in for a Baidu location fix: latitude, longitude (bd09ll as given) and city. */
public class BDLocation {

    private final double mLatitude, mLongitude;
    private final String mCity;

    BDLocation(double latitude, double longitude, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }
}
