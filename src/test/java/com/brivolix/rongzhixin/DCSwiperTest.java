/*
 * Runs the p27 reader library through IDCSwiper from scan to disconnect, on one bonded Bluetooth
 * device named P27-0001. A dynamic proxy plays the listener: for each callback it stores the first
 * argument, or the Method itself when there are none, under the callback's name. The map is
 * concurrent and is polled with await, because callbacks arrive off the test's own steps.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.DCSwiper;
import com.zaldalia.p27.lib.inter.DCSwiperControllerListener;
import com.zaldalia.p27.lib.inter.IDCSwiper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The p27 reader through its public API (DCSwiper), on the simulated reader. */
public class DCSwiperTest extends ServerTestBase {
    /** Scan, device list, connect, swipe, disconnect: the caller's listener hears each; a second getInstance, before and after connecting, is the same instance. */
    @Test
    @SuppressWarnings("unchecked")
    public void scanConnectSwipeAndDisconnectReachTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(reader).setName("P27-0001");
        // The adapter must report enabled, and the device must be in the bonded set, for the scan
        // to find it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
        // what the listener heard last, by callback
        Map<String, Object> heard = new ConcurrentHashMap<>();
        IDCSwiper swiper = DCSwiper.getInstance(app);
        swiper.setM_swiperControllerListener((DCSwiperControllerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DCSwiperControllerListener.class}, (p, m, args) -> heard.put(m.getName(), args == null ? m : args[0])));
        // The name filter P27 matches the P27-0001 name set above.
        swiper.startScan(new String[]{"P27"}, 10);
        await(() -> heard.containsKey("onDeviceScanStopped"));
        // Exactly one device came back; its address is reused below to connect.
        assertEquals(1, ((List<DcBleDevice>) heard.get("onDeviceListRefresh")).size());
        // The same check after connecting shows the instance does not change once a device is
        // attached.
        assertSame(swiper, DCSwiper.getInstance(app)); // not connected yet: still the instance the listener was set on
        swiper.connectDevice(((List<DcBleDevice>) heard.get("onDeviceListRefresh")).get(0).getAddress(), 10);
        await(() -> heard.containsKey("onDeviceConnected"));
        assertSame(swiper, DCSwiper.getInstance(app));
        swiper.startSwiper("100.00", 30);
        await(() -> heard.containsKey("onReturnCardInfo"));
        // The card fields arrive as a map; only CARDNUMBER is checked.
        assertEquals("6222021234567890128", ((Map<String, String>) heard.get("onReturnCardInfo")).get("CARDNUMBER"));
        swiper.disconnectDevice();
        await(() -> heard.containsKey("onDeviceDisconnected"));
    }
}
