/*
 * Gives the app a random UUID that is created once and saved in the private preferences named
 * device_id.xml, so later runs read the same value. getInstance builds the singleton, whose
 * constructor loads or creates the id into the static uuid. getDeviceUuid only reads that field
 * and returns null before getInstance has run.
 */
package com.brivolix.rongzhixin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once and kept in the preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS = "device_id.xml";
    private static final String KEY = "device_id";
    private static volatile UUID uuid;
    private static DeviceUuidFactory sInstance;

    private DeviceUuidFactory(Context context) {
        if (uuid == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes in the background; the id is already in memory, so this run does
                // not wait for the write.
                prefs.edit().putString(KEY, id).apply();
            }
            uuid = UUID.fromString(id);
        }
    }

    /**
     * synchronized keeps two threads from building two instances; the context is used only on the
     * first call.
     */
    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceUuidFactory(context);
        }
        return sInstance;
    }

    /** The id; getInstance must have been called first. */
    public static UUID getDeviceUuid() {
        return uuid;
    }
}
