package com.brivolix.rongzhixin;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep only moves the fake clock, so the banner carousels' ticker threads
 * (SystemClock.sleep(5000) in a loop) would spin and flood the main looper. Off the main thread this
 * shadow really sleeps; every test runs with it (ServerTestBase).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {
    /** Moved on after each test (ServerTestBase). */
    static volatile int generation;
    private static final ThreadLocal<Integer> BORN = new ThreadLocal<>();

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        if (BORN.get() == null) {
            BORN.set(generation);
        }
        try {
            Thread.sleep(millis);
            // a ticker of an earlier test's screen (never destroyed) posts to that test's views no more
            while (BORN.get() != generation) {
                Thread.sleep(60000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
