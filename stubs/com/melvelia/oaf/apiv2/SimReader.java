// Stand-in for the Bluetooth card reader itself (a device is not rebuilt): a simulated reader that answers
// the vendor API asynchronously on its own thread.
// Settings (Java system properties, with defaults):
//   stub.card.type   mag | ic | nfc | cancel | timeout        (mag)
//   stub.card.pan    card number                              (6222021234567890128)
//   stub.card.expiry YYMM                                     (3012)
//   stub.card.track2 track 2 data                             (<pan>=<expiry>2010000000000)
//   stub.card.pin    PIN typed on the reader                  (123456)
//   stub.card.ksn    reader KSN, used as posId                (DQM2000000000001)
//   stub.reader.sn   reader serial number                     (DQM2SN0000000001)
//   stub.key.tmk     terminal master key, 32 hex              (0123456789ABCDEFFEDCBA9876543210)
// Working keys loaded by the app are 3DES-decrypted under the master key; the reader then encrypts
// track 2 with the TDK, the ISO-0 PIN block with the TPK and computes MACs with the TAK (3DES-ECB,
// double-length keys). Scanning reports the phone's bonded Bluetooth devices; any connect succeeds.
package com.melvelia.oaf.apiv2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melvelia.common.ByteUtils;
import com.melvelia.oaf.card.CardTypeInfo;
import com.melvelia.oaf.card.StartPbocOptionAttribute;
import com.melvelia.oaf.card.magcardinfonew;
import com.melvelia.oaf.device.HWVer;
import com.melvelia.oaf.device.UpdateProgress;
import com.melvelia.oaf.key.PCIKEYResult;
import com.melvelia.oaf.pinpad.PinBlock;
import com.melvelia.oaf.pinpad.PinpadMacData;
import com.melvelia.org.scf4a.Event;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class SimReader {
    private static final SimReader INSTANCE = new SimReader();
    private static final int KEY_TPK = 5, KEY_TAK = 6, KEY_TDK = 7, KEY_TMK = 17;

    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private final SecureRandom random = new SecureRandom();
    BlueToothOperateListener btListener;
    CallBackDeviceInterface deviceCallback;
    CallBackPinpadInterface pinCallback;
    CallBackCardInterface cardCallback;
    CallBackPCIKeyInterface keyCallback;

    private byte[] tmk;
    private byte[] tpk;
    private byte[] tak;
    private byte[] tdk;
    private String amount = "000000000000";
    private String date = "";

    static SimReader get() {
        return INSTANCE;
    }

    private static String setting(String name, String def) {
        String v = System.getProperty(name);
        return v == null || v.isEmpty() ? def : v;
    }

    private String pan() {
        return setting("stub.card.pan", "6222021234567890128");
    }

    private String expiry() {
        return setting("stub.card.expiry", "3012");
    }

    private String track2() {
        return setting("stub.card.track2", pan() + "=" + expiry() + "2010000000000");
    }

    private void later(Runnable r) {
        thread.execute(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            r.run();
        });
    }

    // ---- crypto (3DES-ECB, double-length key) ----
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

    private static byte[] padF(String hex) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() % 16 != 0) {
            sb.append('F');
        }
        return ByteUtils.hexString2ByteArray(sb.toString());
    }

    private byte[] masterKey() {
        if (tmk == null) {
            tmk = ByteUtils.hexString2ByteArray(setting("stub.key.tmk", "0123456789ABCDEFFEDCBA9876543210"));
        }
        return tmk;
    }

    /** 8字节MAC：各8字节块异或后用TAK加密 */
    private byte[] mac(byte[] data) {
        byte[] block = new byte[8];
        for (int i = 0; i < data.length; i++) {
            block[i % 8] ^= data[i];
        }
        return tak == null ? block : des(Cipher.ENCRYPT_MODE, tak, block);
    }

    /** 磁道2：'=' 记为 'D'，补F，有TDK时加密 */
    private String encTrack2() {
        String t2 = track2().replace('=', 'D');
        return tdk == null ? t2 : ByteUtils.byteArray2HexString(des(Cipher.ENCRYPT_MODE, tdk, padF(t2)));
    }

    private byte[] pinBlock() {
        String pin = setting("stub.card.pin", "123456");
        String pan = pan();
        byte[] p = padF(String.format("%02d", pin.length()) + pin);
        byte[] a = ByteUtils.hexString2ByteArray("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        for (int i = 0; i < 8; i++) {
            p[i] ^= a[i];
        }
        return tpk == null ? p : des(Cipher.ENCRYPT_MODE, tpk, p);
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    /** IC卡 PBOC 数据（55域），应用密文为金额、日期、随机数的MAC */
    private String icData() {
        byte[] un = new byte[4];
        random.nextBytes(un);
        String unHex = ByteUtils.byteArray2HexString(un);
        String arqc = ByteUtils.byteArray2HexString(mac(ByteUtils.hexString2ByteArray(amount + date + unHex)));
        return tlv("9F26", arqc) + tlv("9F27", "80") + tlv("9F10", "07010103A00000010A01000000000000000000")
                + tlv("9F37", unHex) + tlv("9F36", "0001") + tlv("95", "0000000000") + tlv("9A", date)
                + tlv("9C", "00") + tlv("9F02", amount) + tlv("5F2A", "0156") + tlv("82", "7C00")
                + tlv("9F1A", "0156") + tlv("9F03", "000000000000") + tlv("9F33", "E0E1C8")
                + tlv("9F34", "420300") + tlv("84", "A000000333010101");
    }

    // ---- interfaces handed out by APIProxy ----
    final BlueToothOperateInterface bluetooth = new BlueToothOperateInterface() {
        @Override
        public void requestStartScannerBlueTooth() {
            later(() -> {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    return;
                }
                try {
                    for (BluetoothDevice d : adapter.getBondedDevices()) {
                        btListener.onReceiveDiscoveredDevice(d);
                    }
                } catch (SecurityException ignored) {
                }
            });
        }

        @Override
        public void requestStopScannerBlueTooth() {
        }

        @Override
        public void requestConnectBlueTooth(Event.ConnectType type, String mac, Event.ConnectMachine machine) {
            later(() -> btListener.onReceiveDeviceConnected());
        }

        @Override
        public void requestDisConnectBlueTooth(Event.ConnectType type) {
            later(() -> btListener.onReceiveDeviceDisConnected());
        }
    };

    final RequestDeviceInterface device = new RequestDeviceInterface() {
        @Override
        public void requestDeviceInfo() {
            later(() -> deviceCallback.onReceiveDeviceInfo(new HWVer(setting("stub.reader.sn", "DQM2SN0000000001"),
                    setting("stub.card.ksn", "DQM2000000000001"), "DQM2V180101001")));
        }

        @Override
        public void onRequestBatteryState() {
            later(() -> deviceCallback.onReceiveBatteryState(0, 4.1));
        }

        @Override
        public void requestSetPsam(String psam, String ext) {
            later(() -> deviceCallback.onReceiveSetPsam(0));
        }

        @Override
        public void requestSetSn(String sn) {
            later(() -> deviceCallback.onReceiveSetSn(0));
        }

        @Override
        public void requestSetBleName(String name) {
            later(() -> deviceCallback.onReceiveSetBleName(0));
        }

        @Override
        public void requestStartOTA(String path) {
            later(() -> deviceCallback.onReceiveOTAProgress(new UpdateProgress(100)));
        }

        @Override
        public void requestCancelOTA() {
        }
    };

    final RequestPinpadInterface pinpad = new RequestPinpadInterface() {
        @Override
        public void requestGetMacData(int mode, int keyIndex, byte[] data) {
            later(() -> pinCallback.onReceivePinpadMacData(new PinpadMacData(mac(data))));
        }

        @Override
        public void requestGetPinBlock(int mode, int timeoutSec, int keyIndex) {
            byte[] r = new byte[8];
            random.nextBytes(r);
            later(() -> pinCallback.onReceivePinPadPinBlock(new PinBlock(0, pinBlock(), r)));
        }
    };

    final RequestCardInterface card = new RequestCardInterface() {
        @Override
        public void requestCheckCard(int transType, byte[] bcdAmount, int cardMask, int timeoutSec, byte[] ext) {
            amount = ByteUtils.byteArray2HexString(bcdAmount);
            String type = setting("stub.card.type", "mag");
            int code = "ic".equals(type) ? 0x02 : "nfc".equals(type) ? 0x04 : "cancel".equals(type) ? 0xFE
                    : "timeout".equals(type) ? 0x00 : 0x01;
            later(() -> cardCallback.onReceiveCheckCard(new CardTypeInfo(code)));
        }

        @Override
        public void requestPbocStart(int mode, StartPbocOptionAttribute attribute) {
            date = attribute.getTransDate() == null ? "" : attribute.getTransDate();
            later(() -> cardCallback.onReceivePbocStart(ByteUtils.byteMerger(new byte[]{0x00, 0x01, 0x01},
                    ByteUtils.hexString2ByteArray(icData()))));
        }

        @Override
        public void requestPbocComplete(int result) {
        }

        @Override
        public void requestGetMagCardData(byte[] tracks, int keyIndex) {
            byte[] r = new byte[8];
            random.nextBytes(r);
            later(() -> cardCallback.onReceiveEncryptedMagData(new magcardinfonew(0x00, pan(), encTrack2(), null,
                    expiry(), ByteUtils.byteArray2HexString(r))));
        }

        @Override
        public void requestCloseCheckCard() {
            later(() -> cardCallback.onReceiveCloseCheckCard(0));
        }

        @Override
        public void requestClearKey() {
            tpk = tak = tdk = null;
        }

        @Override
        public void requestClearSN() {
        }

        @Override
        public void requestIDCard(int mode, byte[] timeout) {
            later(() -> cardCallback.onReceiverIDCard(1, new byte[0]));
        }
    };

    final RequestPCIKeyInterface pciKey = new RequestPCIKeyInterface() {
        @Override
        public void requestUpdatemanageKey(int keyType, int index, int length, byte[] key) {
            if (keyType == KEY_TMK) {
                tmk = key;
            }
            later(() -> keyCallback.onReceiveUpdatemanageKey(new PCIKEYResult(0, keyType)));
        }

        @Override
        public void requestUpdateWorkingKey(int index, int tmkIndex, int keyType, int indexType, int length, byte[] key) {
            int state = 0;
            if (key == null || key.length != 16) {
                state = 1;
            } else {
                byte[] plain = des(Cipher.DECRYPT_MODE, masterKey(), key);
                if (keyType == KEY_TPK) {
                    tpk = plain;
                } else if (keyType == KEY_TAK) {
                    tak = plain;
                } else if (keyType == KEY_TDK) {
                    tdk = plain;
                } else {
                    state = 1;
                }
            }
            int result = state;
            later(() -> keyCallback.onReceiveUpdateWorkingKey(new PCIKEYResult(result, keyType)));
        }

        @Override
        public void requestEncryptedData(int mode, int keyType, int length, byte[] data) {
            later(() -> keyCallback.onReceiveEncryptedData(0, keyType, mac(data)));
        }
    };
}
