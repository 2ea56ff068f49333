// Stand-in for the p27 BLE card reader and its vendor library (a device is not rebuilt): a simulated reader.
// Each call answers synchronously with the vendor's map format ("0000" = state, then hex tags).
// Settings are the same Java system properties as the DaQu simulated reader: stub.card.type (mag|ic|nfc|cancel),
// stub.card.pan, stub.card.expiry (YYMM), stub.card.track2, stub.card.pin, stub.card.ksn, stub.reader.sn,
// stub.key.tmk. Working keys are 3DES-decrypted under the master key; PIN blocks are encrypted with the PIN key.
// Scanning reports the phone's bonded Bluetooth devices whose name matches the filter; any connect succeeds.
package com.zaldalia.p27.lib.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.BlueStateListener;
import com.zaldalia.p27.lib.util.DCCharUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlueManager {
    private final BlueStateListener listener;
    private final List<DcBleDevice> devices = new ArrayList<DcBleDevice>();
    private List<String> nameFilter;
    private DcBleDevice connected;
    private byte[] tmk;
    private byte[] pinKey;
    private byte[] macKey;

    private BlueManager(BlueStateListener listener) {
        this.listener = listener;
    }

    public static BlueManager creatBlueManager(Context context, BlueStateListener listener) {
        return new BlueManager(listener);
    }

    private static String setting(String name, String def) {
        String v = System.getProperty(name);
        return v == null || v.isEmpty() ? def : v;
    }

    private static String pan() {
        return setting("stub.card.pan", "6222021234567890128");
    }

    private static String expiry() {
        return setting("stub.card.expiry", "3012");
    }

    private static String track2() {
        return setting("stub.card.track2", pan() + "=" + expiry() + "2010000000000").replace('=', 'D');
    }

    private static Map<String, String> ok() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("0000", "0000");
        return m;
    }

    private static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key, 0, k, 0, 16);
            System.arraycopy(key, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] masterKey() {
        return tmk != null ? tmk : DCCharUtils.hexString2ByteArray(setting("stub.key.tmk", "0123456789ABCDEFFEDCBA9876543210"));
    }

    // ---- Bluetooth ----
    public void setNameFilter(List<String> filter) {
        this.nameFilter = filter;
    }

    public void startDiscovery(long ms) {
        devices.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                try {
                    if (adapter != null) {
                        for (BluetoothDevice d : adapter.getBondedDevices()) {
                            String name = d.getName();
                            if (name != null && matches(name)) {
                                DcBleDevice dev = new DcBleDevice(name, d.getAddress());
                                devices.add(dev);
                                listener.scanDeviceState(1, dev);
                            }
                        }
                    }
                } catch (SecurityException ignored) {
                }
                listener.scanDeviceState(0, null);
            }
        }).start();
    }

    private boolean matches(String name) {
        if (nameFilter == null) {
            return true;
        }
        for (String f : nameFilter) {
            if (name.contains(f)) {
                return true;
            }
        }
        return false;
    }

    public void stopDiscovery() {
    }

    public List<DcBleDevice> getDeviceList() {
        return devices;
    }

    public void startConnect(String address, long ms) {
        DcBleDevice dev = null;
        for (DcBleDevice d : devices) {
            if (d.getAddress().equals(address)) {
                dev = d;
            }
        }
        connected = dev != null ? dev : new DcBleDevice(null, address);
        listener.conDeviceState(1, connected);
    }

    public void disconnectDevice() {
        DcBleDevice dev = connected;
        connected = null;
        listener.conDeviceState(2, dev);
    }

    public boolean isConnected() {
        return connected != null;
    }

    public DcBleDevice getConnectedDevice() {
        return connected;
    }

    public void cancelTrans() {
    }

    public void onDestroy() {
        connected = null;
        devices.clear();
    }

    // ---- device ----
    public Map<String, String> getDeviceInfo() {
        Map<String, String> m = ok();
        m.put("01", setting("stub.reader.sn", "P27SN00000000001"));
        m.put("06", setting("stub.card.ksn", "P27000000000001"));
        return m;
    }

    public Map<String, String> getBatteryStatus() {
        Map<String, String> m = ok();
        m.put("01", "0003");
        return m;
    }

    public Map<String, String> get59() {
        return ok();
    }

    // ---- card: "01" of startCSwiper is the card kind as a raw char (1 mag, 2 IC, 3 contactless, 4 cancel) ----
    public Map<String, String> startCSwiper(String amount, char mode, int timeout) {
        String type = setting("stub.card.type", "mag");
        int kind = "ic".equals(type) ? 2 : "nfc".equals(type) ? 3 : "cancel".equals(type) ? 4 : 1;
        Map<String, String> m = ok();
        m.put("01", String.valueOf((char) kind));
        return m;
    }

    public Map<String, String> getCardNumber() {
        Map<String, String> m = ok();
        m.put("01", "00");
        m.put("05", pan());
        m.put("06", expiry());
        m.put("0A", track2());
        return m;
    }

    public Map<String, String> dealPBOCStandTrans(int transType, String amount) {
        Map<String, String> m = ok();
        m.put("57", track2());
        m.put("5A", pan());
        m.put("5F34", "01");
        m.put("5F24", expiry() + "31");
        m.put("DF75", "09");
        String amt = String.format("%012d", new java.math.BigDecimal(amount).movePointRight(2).longValue());
        m.put("55", "9F0206" + amt + "5F2A020156" + "9C0100" + "9F3303E0E1C8");
        return m;
    }

    public Map<String, String> dealPBOCStandTransEMV(int transType, String amount) {
        return dealPBOCStandTrans(transType, amount);
    }

    // ---- keys, MAC, PIN ----
    public boolean loadMainKey(int index, byte[] key, Object ext) {
        if (key.length != 16) {
            return false;
        }
        tmk = key;
        return true;
    }

    /** data = PIN密钥 + 磁道密钥 + MAC密钥（各16字节密文） */
    public boolean loadWorkKey(int index, byte[] data, Object ext) {
        if (data.length < 16 || data.length % 16 != 0) {
            return false;
        }
        pinKey = des(Cipher.DECRYPT_MODE, masterKey(), java.util.Arrays.copyOfRange(data, 0, 16));
        if (data.length >= 48) {
            macKey = des(Cipher.DECRYPT_MODE, masterKey(), java.util.Arrays.copyOfRange(data, 32, 48));
        }
        return true;
    }

    /** "01" 为8字节MAC的原始字节（每字节一个字符） */
    public Map<String, String> calcMac(int index, byte[] data, boolean flag) {
        byte[] block = new byte[8];
        for (int i = 0; i < data.length; i++) {
            block[i % 8] ^= data[i];
        }
        if (macKey != null) {
            block = des(Cipher.ENCRYPT_MODE, macKey, block);
        }
        Map<String, String> m = ok();
        m.put("01", new String(block, StandardCharsets.ISO_8859_1));
        return m;
    }

    private String encryptPin(byte[] block) {
        return DCCharUtils.showResult16Str(pinKey == null ? block : des(Cipher.ENCRYPT_MODE, pinKey, block));
    }

    public Map<String, String> getPinBlock(byte[] pinBlockNoPan, int type) {
        Map<String, String> m = ok();
        m.put("01", encryptPin(pinBlockNoPan));
        return m;
    }

    /** 设备上输密：ISO-0 PIN块（与卡号异或） */
    public Map<String, String> getPinBlock(char cardType, int transType, String amount, int timeout) {
        String pin = setting("stub.card.pin", "123456");
        String pan = pan();
        StringBuilder p = new StringBuilder(String.format("%02d", pin.length())).append(pin);
        while (p.length() < 16) {
            p.append('F');
        }
        byte[] block = DCCharUtils.hexString2ByteArray(p.toString());
        byte[] a = DCCharUtils.hexString2ByteArray("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        for (int i = 0; i < 8; i++) {
            block[i] ^= a[i];
        }
        Map<String, String> m = ok();
        m.put("01", "01");
        m.put("02", encryptPin(block));
        return m;
    }
}
