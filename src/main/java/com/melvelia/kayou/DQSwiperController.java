/*
 * Drives a card-reader terminal over Bluetooth SPP through one shared controller: it scans for and
 * connects to devices, reads magnetic-stripe and chip cards, asks for PIN blocks and MACs, loads
 * master and working keys, and reports results to one static DQSwiperControllerListener. Requests
 * go out through a Bluetooth interface and four request interfaces obtained from APIProxy, and the
 * device's answers come back through five callback objects held in fields, which turn them into
 * listener calls. A card read is a chain: startSwiper asks for a card check, and
 * onReceiveCheckCard starts either the chip flow (onReceivePbocStart) or a direct stripe read.
 * Both paths end in onReceiveEncryptedMagData, which builds the card map. Card type, chip data,
 * PIN need, serial number and app version are kept in fields between these callbacks, so
 * getDeviceInfo and a card read must complete before getEncryptionData, and the listener must be
 * set before any request because no callback checks it for null.
 */
package com.melvelia.kayou;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melvelia.common.ByteUtils;
import com.melvelia.libbluetooth.SppConnectMain;
import com.melvelia.oaf.apiv2.APIProxy;
import com.melvelia.oaf.apiv2.BlueToothOperateInterface;
import com.melvelia.oaf.apiv2.BlueToothOperateListener;
import com.melvelia.oaf.apiv2.CallBackCardInterface;
import com.melvelia.oaf.apiv2.CallBackDeviceInterface;
import com.melvelia.oaf.apiv2.CallBackPCIKeyInterface;
import com.melvelia.oaf.apiv2.CallBackPinpadInterface;
import com.melvelia.oaf.apiv2.RequestCardInterface;
import com.melvelia.oaf.apiv2.RequestDeviceInterface;
import com.melvelia.oaf.apiv2.RequestPCIKeyInterface;
import com.melvelia.oaf.apiv2.RequestPinpadInterface;
import com.melvelia.oaf.card.CardTypeInfo;
import com.melvelia.oaf.card.StartPbocOptionAttribute;
import com.melvelia.oaf.card.magcardinfonew;
import com.melvelia.oaf.datahub.DatahubInit;
import com.melvelia.oaf.device.HWVer;
import com.melvelia.oaf.device.UpdateProgress;
import com.melvelia.oaf.key.PCIKEYResult;
import com.melvelia.oaf.pinpad.PinBlock;
import com.melvelia.oaf.pinpad.PinpadMacData;
import com.melvelia.org.scf4a.ConnSession;
import com.melvelia.org.scf4a.Event;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.subjects.BehaviorSubject;

/**
 * One instance per process: the constructor is private, and the instance and the listener are
 * static.
 */
public class DQSwiperController implements Serializable {

    /**
     * Singleton instance. unRegister sets it back to null, so the next getInstance builds a fresh
     * controller and registers new callbacks.
     */
    private static DQSwiperController dqSwiperController = null;
    /**
     * Error codes handed to listener.onError. Several callbacks also pass bare numbers (101 to
     * 109, 614, 618, 860) that have no constant here.
     */
    public static final int DCSWIPER_ERROR_OK = 0;
    public static final int DCSWIPER_ERROR_FAILED = 0x2711;

    public static final int DCSWIPER_ERROR_TRANS_REFUSE = 2000;
    public static final int DCSWIPER_ERROR_TRANS_SERVICE_NOTALLOW = 2001;
    public static final int DCSWIPER_ERROR_TRANS_EXCEPTION = 2002;
    public static final int DCSWIPER_ERROR_BLT_SERVICE_NOT_USE = 2003;
    public static final int DCSWIPER_ERROR_PASSWORD_NONE = 2004;

    public static final int DCSWIPER_ERROR_READ_TRACK1 = 1003;
    public static final int DCSWIPER_ERROR_READ_TRACK2 = 1004;
    public static final int DCSWIPER_ERROR_READ_TRACK3 = 1005;
    public static final int DCSWIPER_ERROR_SWIPER_IC = 1006;
    public static final int DCSWIPER_ERROR_TRANSMITING = 1007;
    public static final int DCSWIPER_ERROR_OPERATE_CARD_WRONG = 1008;
    public static final int DCSWIPER_ERROR_OPERATE_CARD_NEED = 1010;
    public static final int DCSWIPER_ERROR_BATTERY = 1011;
    public static final int DCSWIPER_ERROR_PARAMS = 1011;
    public static final int DCSWIPER_ERROR_READ_CARDNUMBER = 4098;

    /**
     * Keys of the maps passed to onReturnDeviceInfo (serial, KSN and version entries) and to
     * onReturnCardInfo (card number, tracks, PIN need, expiry, random, IC flag, IC data, sequence
     * number and card type).
     */
    public static final String DCSWIPER_RETURN_MAP_KEY_TERMINALSN = "TERMINALSN";
    public static final String DCSWIPER_RETURN_MAP_KEY_KSN = "KSN";
    public static final String DCSWIPER_RETURN_MAP_KEY_appVersion = "appVersion";
    public static final String DCSWIPER_RETURN_MAP_KEY_fWVersion = "fWVersion";
    public static final String DCSWIPER_RETURN_MAP_KEY_hardwareVersion = "hardwareVersion";
    public static final String DCSWIPER_RETURN_MAP_KEY_bootVersion = "bootVersion";
    public static final String DCSWIPER_RETURN_MAP_KEY_CARDNUMBER = "CARDNUMBER";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH = "TRACK2LENGTH";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK2 = "TRACK2";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK3LENGTH = "TRACK3LENGTH";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK3 = "TRACK3";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK1 = "TRACK1";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK1LENGTH = "TRACK1LENGTH";
    public static final String DCSWIPER_RETURN_MAP_KEY_NEEDPIN = "NEEDPIN";
    public static final String DCSWIPER_RETURN_MAP_KEY_EXPIRED = "EXPIRED";
    public static final String DCSWIPER_RETURN_MAP_KEY_RANDOM = "RANDOM";
    public static final String DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG = "ICCARDFLAG";
    public static final String DCSWIPER_RETURN_MAP_KEY_ICDATA = "ICDATA";
    public static final String DCSWIPER_RETURN_MAP_KEY_ICDATAMINGLENGTH = "ICDATAMINGLENGTH";
    public static final String DCSWIPER_RETURN_MAP_KEY_CRDSQN = "CRDSQN";
    public static final String DCSWIPER_RETURN_MAP_KEY_CARDTYPE = "CARDTYPE";
    /**
     * Name substrings set by startScan. A discovered device is kept only if its name contains one
     * of them, or always when this is null.
     */
    String[] filterName;
    /**
     * Devices found during the current scan. startScan clears it, and entries are deduplicated by
     * name.
     */
    private List<DQBleDevice> listDQBleDevice = new ArrayList<DQBleDevice>();
    /**
     * Static, so it is shared with any later instance; the constructor sets it.
     */
    private static BlueToothOperateInterface blueToothOperateInterface;
    private static DQSwiperControllerListener dqSwiperControllerListener;
    /**
     * Success flags for the three working keys. Each callback step sets its own flag, and a key
     * left null in updateWorkingKey counts as loaded.
     */
    private volatile boolean boolWorkKeyTak = false;
    private volatile boolean boolWorkKeyTdk = false;
    private volatile boolean boolWorkKeyTpk = false;
    /**
     * Index arguments for device requests: macIndexType goes with requestGetMacData and
     * trackIndexType with requestGetMagCardData.
     */
    private final static int ic55IndexType = 0x00;
    private final static int macIndexType = 0x00;
    private final static int pinIndexType = 0x03;
    /**
     * Fixed slots for every working-key download: key index 0, master key index 1, index type 0.
     */
    private static final int workKeyTMKIndex = 0X01;
    private static final int workKeyIndexType = 0x00;
    private static final int workKeyIndex = 0x00;
    private static final int trackIndexType = 0x06;
    /**
     * Amount of the current swipe, formatted by startSwiper to two decimals and sent again as the
     * authorised amount when the chip flow starts.
     */
    private String money = "0.00";
    /**
     * Chip data hex taken from the PBOC start answer, later filtered by getSort55 into the ICDATA
     * entry.
     */
    private String data55 = "";
    private String data55MingLen = "";
    /**
     * PIN requirement reported as NEEDPIN: "00" when the chip answer says no PIN is needed,
     * otherwise "01". It is reset to "01" after each card report.
     */
    private String needPin = "01";
    /**
     * Last raw battery voltage, and the percentage string derived from it in
     * onReceiveBatteryState.
     */
    private double batteryData;
    private String electricity;
    /**
     * Hex results cached from the pinpad callbacks; calcMac returns pinMacString.
     */
    private String pinBlockString;
    private String pinMacString;
    private String randomString;
    private int pinOuttime = 60;
    /**
     * Two-digit hex card sequence number from the third byte of the PBOC start answer, sent as
     * CRDSQN.
     */
    private String transNumID = "";
    /**
     * When false, the next timeout callback is not reported. cancelSwiper clears it, and each
     * timeout path and startSwiper set it back to true, so at most one timeout after a cancel is
     * swallowed.
     */
    private boolean isOuttime = true;
    /**
     * One timer shared by scanning and connecting. Starting either one cancels the other's pending
     * timeout.
     */
    private Timer timer;
    /**
     * Bluetooth link state, set only by the connect and disconnect callbacks.
     */
    private boolean isConnectBle = false;
    private BehaviorSubject<String> subject = BehaviorSubject.create("");
    /**
     * Set by cancelSwiper so that the next PIN block answer is dropped once; startSwiper and that
     * drop clear it.
     */
    private boolean cancelTranstaion = false;
    /**
     * Fixed vendor number and terminal type, placed in front of the serial number in the
     * encryption payload and in onEncryptionData.
     */
    private final String vendorNum = "000025";
    private final String terminalType = "03";
    /**
     * snNumber and appVersion come from onReceiveDeviceInfo, and randomFactor from the last six
     * characters of a read card number; getEncryptionData needs all three.
     */
    private String snNumber = "";
    private String randomFactor = "";
    private String appVersion = "";
    private boolean cancelPBOC = false;

    /**
     * Field initializers run before this body, so the callback objects passed to APIProxy already
     * exist here. The proxies returned are what every public request method calls.
     */
    private DQSwiperController(Context mContext) {
        ConnSession.getInstance();
        DatahubInit.getInstance();
        SppConnectMain.getInstance().init(mContext);
        this.blueToothOperateInterface = APIProxy.getBlueTooth(blueToothOperateListener);
        this.deviceInterface = APIProxy.getDevice(callBackDeviceInterface);
        this.requestPinInterface = APIProxy.getPin(callBackPinpadInterface);
        this.requestCardInterface = APIProxy.getCard(callBackCardInterface);
        this.requestPcikeyInterfaceRequest = APIProxy.getPCIKey(callBackPCIKeyInterface);
    }

    /**
     * The listener is static and is called without null checks by every callback and by the
     * timeout handler, so set it before scanning, connecting or any request.
     */
    public void setDCSwiperControllerListener(DQSwiperControllerListener swiperControllerListener) {
        dqSwiperControllerListener = null;
        dqSwiperControllerListener = swiperControllerListener;
    }

    /**
     * Creates the controller lazily on the first call. Later calls ignore mContext and return the
     * same object until unRegister clears it.
     */
    public static DQSwiperController getInstance(Context mContext) {
        if (dqSwiperController == null) {
            dqSwiperController = new DQSwiperController(mContext);
        }
        return dqSwiperController;
    }

    /**
     * Runs timer timeouts on the thread that created the controller, because the no-argument
     * Handler binds to that thread's Looper; the Timer thread only posts message codes 1 and 2.
     */
    private Handler handler = new Handler() {

        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Code 1 is posted by connectDevice's timer when no connected callback cancelled
                // it first.
                case 1:
                    dqSwiperControllerListener.onDeviceConnectedFailed();
                    break;

                // Code 2 ends a scan after startScan's time has passed: it stops scanning, sends
                // the final device list, reports the stop and drops the timer. Exceptions here are
                // swallowed.
                case 2:
                    try {
                        if (blueToothOperateInterface != null) {
                            blueToothOperateInterface.requestStopScannerBlueTooth();
                        }
                        dqSwiperControllerListener.onDeviceListRefresh(listDQBleDevice);
                        dqSwiperControllerListener.onDeviceScanStopped();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
        }

    };


    /**
     * Parses a hex TLV string and rebuilds it with only a fixed list of tags, in a fixed order,
     * dropping all others. Returns null for null or odd-length input, and "" for empty input or
     * when no listed tag is present. A repeated tag keeps its last value, because the map
     * overwrites earlier ones.
     */
    private String getSort55(String str55) {
        if (str55 == null || str55.length() % 2 != 0) {
            return null;
        }
        String strkey = null;
        String strvalue = null;//不包含长度
        String str55UpperCase = str55.toUpperCase();
        HashMap<String, String> hashmap55 = new HashMap<String, String>();
        // A first byte whose low five bits are all set (value & 0x1F == 0x1F) starts a multi-byte
        // tag, and a second byte with bit 0x80 set adds a third byte. For "9F0206000000001250",
        // 0x9F & 0x1F is 0x1F, so the tag grows to 9F02; 0x02 has no 0x80 bit, so it stops there.
        while (str55UpperCase.length() > 0) {
            strkey = str55UpperCase.substring(0, 2);
            str55UpperCase = str55UpperCase.substring(2);
            if ((Integer.parseInt(strkey, 16) & 0x1F) == 0x1F) {
                String secondByte = str55UpperCase.substring(0, 2);
                strkey += secondByte;
                str55UpperCase = str55UpperCase.substring(2);
                if ((Integer.parseInt(secondByte, 16) & 0x80) != 0) {
                    strkey += str55UpperCase.substring(0, 2);
                    str55UpperCase = str55UpperCase.substring(2);
                }
            }
            // The next single byte is the value length in bytes, doubled to count hex characters.
            // In the example, 06 gives 12 characters, so the value is 000000001250.
            int lenth = Integer.parseInt(str55UpperCase.substring(0, 2), 16) * 2;
            str55UpperCase = str55UpperCase.substring(2);
            strvalue = str55UpperCase.substring(0, lenth);
            str55UpperCase = str55UpperCase.substring(lenth);
            hashmap55.put(strkey, strvalue);
        }
        // Output follows this list. Each entry is the tag, then the value length recomputed from
        // the value in hex and padded by get2Len, then the value, so the example comes back as
        // 9F0206000000001250.
        String value55 = "";

        if (hashmap55.get("9F33") != null)    //9F33
        {
            value55 += "9F33" + get2Len(Integer.toHexString(hashmap55.get("9F33").length() / 2)) + hashmap55.get("9F33");
        }
        if (hashmap55.get("95") != null)    //95
        {
            value55 += "95" + get2Len(Integer.toHexString(hashmap55.get("95").length() / 2)) + hashmap55.get("95");
        }
        if (hashmap55.get("9F1A") != null)    //9F1A
        {
            value55 += "9F1A" + get2Len(Integer.toHexString(hashmap55.get("9F1A").length() / 2)) + hashmap55.get("9F1A");
        }
        if (hashmap55.get("9A") != null)    //9A
        {
            value55 += "9A" + get2Len(Integer.toHexString(hashmap55.get("9A").length() / 2)) + hashmap55.get("9A");
        }
        if (hashmap55.get("9F37") != null)    //9F37
        {
            value55 += "9F37" + get2Len(Integer.toHexString(hashmap55.get("9F37").length() / 2)) + hashmap55.get("9F37");
        }
        if (hashmap55.get("82") != null)    //82
        {
            value55 += "82" + get2Len(Integer.toHexString(hashmap55.get("82").length() / 2)) + hashmap55.get("82");
        }
        if (hashmap55.get("9F36") != null)    //9F36
        {
            value55 += "9F36" + get2Len(Integer.toHexString(hashmap55.get("9F36").length() / 2)) + hashmap55.get("9F36");
        }
        if (hashmap55.get("9F26") != null)    //9F26
        {
            value55 += "9F26" + get2Len(Integer.toHexString(hashmap55.get("9F26").length() / 2)) + hashmap55.get("9F26");
        }
        if (hashmap55.get("9F10") != null)    //9F10
        {
            value55 += "9F10" + get2Len(Integer.toHexString(hashmap55.get("9F10").length() / 2)) + hashmap55.get("9F10");
        }
        if (hashmap55.get("9C") != null)    //9C
        {
            value55 += "9C" + get2Len(Integer.toHexString(hashmap55.get("9C").length() / 2)) + hashmap55.get("9C");
        }
        if (hashmap55.get("9F02") != null)    //9F02
        {
            value55 += "9F02" + get2Len(Integer.toHexString(hashmap55.get("9F02").length() / 2)) + hashmap55.get("9F02");
        }
        if (hashmap55.get("5F2A") != null)    //5F2A
        {
            value55 += "5F2A" + get2Len(Integer.toHexString(hashmap55.get("5F2A").length() / 2)) + hashmap55.get("5F2A");
        }
        if (hashmap55.get("9F03") != null)    //9F03
        {
            value55 += "9F03" + get2Len(Integer.toHexString(hashmap55.get("9F03").length() / 2)) + hashmap55.get("9F03");
        }
        if (hashmap55.get("9F34") != null)    //9F34
        {
            value55 += "9F34" + get2Len(Integer.toHexString(hashmap55.get("9F34").length() / 2)) + hashmap55.get("9F34");
        }
        if (hashmap55.get("9F27") != null)    //9F27
        {
            value55 += "9F27" + get2Len(Integer.toHexString(hashmap55.get("9F27").length() / 2)) + hashmap55.get("9F27");
        }
        if (hashmap55.get("9F35") != null)    //9F35
        {
            value55 += "9F35" + get2Len(Integer.toHexString(hashmap55.get("9F35").length() / 2)) + hashmap55.get("9F35");
        }
        if (hashmap55.get("9F41") != null)    //9F41
        {
            value55 += "9F41" + get2Len(Integer.toHexString(hashmap55.get("9F41").length() / 2)) + hashmap55.get("9F41");
        }
        if (hashmap55.get("9F09") != null)    //9F09
        {
            value55 += "9F09" + get2Len(Integer.toHexString(hashmap55.get("9F09").length() / 2)) + hashmap55.get("9F09");
        }
        if (hashmap55.get("9F1E") != null)    //9F1E
        {
            value55 += "9F1E" + get2Len(Integer.toHexString(hashmap55.get("9F1E").length() / 2)) + hashmap55.get("9F1E");
        }
        if (hashmap55.get("84") != null)    //84
        {
            value55 += "84" + get2Len(Integer.toHexString(hashmap55.get("84").length() / 2)) + hashmap55.get("84");
        }
        return value55;
    }

    /**
     * Left-pads a single hex digit with 0, so a 6-byte value gets the length "06"; longer strings
     * pass unchanged.
     */
    private String get2Len(String str) {
        if (str.length() == 1) {
            return "0" + str;
        } else {
            return str;
        }
    }

    /**
     * Starts discovery and arms a timer that posts message 2 after time seconds, which stops the
     * scan and sends the final list. Found devices arrive through onReceiveDiscoveredDevice.
     * Calling it again resets the list and restarts the timer.
     */
    public void startScan(String[] filterName, long time) {
        this.filterName = filterName;
        listDQBleDevice.clear();
        if (blueToothOperateInterface != null) {
            blueToothOperateInterface.requestStartScannerBlueTooth();
        }
        // Reported before the timer is armed, so the listener must already be set.
        dqSwiperControllerListener.onDeviceScanning();
        // Cancel any earlier timer so that only the newest timeout fires.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, time * 1000);
    }

    /**
     * Manual stop. Unlike the timer path, it does not send a final device list.
     */
    public void stopScan() {
        if (blueToothOperateInterface != null) {
            blueToothOperateInterface.requestStopScannerBlueTooth();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        dqSwiperControllerListener.onDeviceScanStopped();

    }

    /**
     * Requests an SPP connection to the given MAC and arms a timer that reports
     * onDeviceConnectedFailed after time seconds, unless onReceiveDeviceConnected cancels it
     * first. This replaces any scan timer, so a scan in progress no longer stops by itself.
     */
    public void connectDevice(String mac, long time) {
        if (blueToothOperateInterface != null) {
            blueToothOperateInterface.requestConnectBlueTooth(Event.ConnectType.SPP, mac, Event.ConnectMachine.M2);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, time * 1000);
    }

    /**
     * The result comes back through onReceiveDeviceDisConnected, which clears the connected flag.
     */
    public void disconnectDevice() {
        if (blueToothOperateInterface != null) {
            blueToothOperateInterface.requestDisConnectBlueTooth(Event.ConnectType.SPP);
        }

    }

    public boolean isConnected() {
        return isConnectBle;
    }

    private BlueToothOperateListener blueToothOperateListener = new BlueToothOperateListener() {

        @Override
        public void onReceiveDiscoveredDevice(BluetoothDevice discoveredDevice) {
            // Any exception here is swallowed: the device is then not added and no refresh is sent
            // for it.
            try {
                boolean boolAdd = true;
                // With a filter, a device is accepted if its name contains any filter entry;
                // without a filter, every device is accepted.
                if (filterName != null) {
                    boolAdd = false;
                    for (int i = 0; i < filterName.length; i++) {
                        if (discoveredDevice.getName().indexOf(filterName[i]) >= 0) {
                            boolAdd = true;
                        }
                    }
                }
                // Devices are deduplicated by name, with two null names counting as equal, so two
                // devices that share a name show up once.
                for (int i = 0; i < listDQBleDevice.size(); i++) {
                    String storedName = listDQBleDevice.get(i).getBluetoothDevice().getName();
                    if (storedName == null ? discoveredDevice.getName() == null : storedName.equals(discoveredDevice.getName())) {
                        boolAdd = false;
                        break;
                    }
                }

                DQBleDevice dqBleDevice = new DQBleDevice(discoveredDevice);
                if (boolAdd) {
                    listDQBleDevice.add(dqBleDevice);
                }
                // The listener receives the whole list on every discovery, even when nothing was
                // added.
                dqSwiperControllerListener.onDeviceListRefresh(listDQBleDevice);
            } catch (Exception e) {

            }
        }

        @Override
        public void onReceiveDeviceConnected() {
            // Cancelling the timer stops the pending connect-failure message.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            isConnectBle = true;
            dqSwiperControllerListener.onDeviceConnected();
        }

        @Override
        public void onReceiveDeviceDisConnected() {
            isConnectBle = false;
            // Only this callback clears the flag, so isConnected stays true until the device
            // reports the disconnect.
            dqSwiperControllerListener.onDeviceDisconnected();
        }

    };


    private CallBackDeviceInterface callBackDeviceInterface = new CallBackDeviceInterface() {

        // Reports the device info map and caches the serial number and app version that
        // getEncryptionData and onReceiveEncryptedData rely on.
        @Override
        public void onReceiveDeviceInfo(HWVer hwVer) {
            Map<String, String> resDeviceInfo = new HashMap<String, String>();
            resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TERMINALSN, hwVer.getMachineIFN());
            resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_KSN, hwVer.getKsn());
            resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_appVersion, hwVer.getAppVersion());
            resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_fWVersion, hwVer.getFWVersion());
            resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_hardwareVersion, hwVer.getHardwareVersion());
            resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_bootVersion, hwVer.getBootVersion());
            dqSwiperControllerListener.onReturnDeviceInfo(resDeviceInfo);
            snNumber = hwVer.getMachineIFN();
            appVersion = hwVer.getAppVersion();
        }

        @Override
        public void onReceiveCloseDevice(int result) {

        }

        @Override
        public void onReceiveSetSn(int result) {
            if (result == 0) {
                dqSwiperControllerListener.onSetSN(true);
            } else {
                dqSwiperControllerListener.onSetSN(false);
            }
        }

        @Override
        public void onReceiveSetBleName(int result) {
            if (result == 0) {
                dqSwiperControllerListener.onSetBleName(true);
            } else {
                dqSwiperControllerListener.onSetBleName(false);
            }
        }

        @Override
        public void onReceiveBleAddressAndName(String blemac, String bleName) {

        }


        @Override
        public void onReceiveGetSn(int result, String sn) {

        }

        @Override
        public void onReceiveSetBleMac(int result) {

        }

        @Override
        public void onOTAUpdateStatus(int updateID) {

        }

        @Override
        public void onReceiveOTAProgress(UpdateProgress updateProgress) {
            // OTA progress started by getOTAStart is forwarded here.
            dqSwiperControllerListener.onOTAProgress(updateProgress.getProgress());
        }

        @Override
        public void onReceiveMposReset(int arg0) {

        }

        @Override
        public void onReceiveMposBackMain(int i) {

        }

        @Override
        public void onReceiveRondom(byte[] random) {

        }

        // Status 0 carries a voltage, 1 is reported as a battery error and 2 as a timeout.
        @Override
        public void onReceiveBatteryState(int i, double v) {
            switch (i) {
                case 0:
                    // Thresholds are checked from the top down: 3.85 V fails 4.2, 4.03, 3.94 and
                    // 3.87, passes 3.8 and gives "60".
                    batteryData = v;
                    // map the battery voltage to a percentage level
                    if (v >= 4.2) {
                        electricity = "100";
                    } else if (v >= 4.03) {
                        electricity = "90";
                    } else if (v >= 3.94) {
                        electricity = "80";
                    } else if (v >= 3.87) {
                        electricity = "70";
                    } else if (v >= 3.8) {
                        electricity = "60";
                    } else if (v >= 3.75) {
                        electricity = "50";
                    } else if (v >= 3.72) {
                        electricity = "40";
                    } else if (v >= 3.69) {
                        electricity = "30";
                    } else if (v > 3.67) {
                        electricity = "20";
                    } else if (v > 3.60) {
                        electricity = "10";
                    } else if (v >= 3.52 && v <= 3.6) {
                        electricity = "0";
                    }
                    // Below 3.52 V no branch matches, so the level from the previous reading, or
                    // null if there is none, is sent.
                    dqSwiperControllerListener.onBatteryElectricity(electricity);
                    break;
                case 2:
                    dqSwiperControllerListener.onTimeout();
                    break;
                case 1:
                    dqSwiperControllerListener.onError(DCSWIPER_ERROR_BATTERY);
                    break;
            }
        }

        @Override
        public void onReceiveSetPsam(int result) {
            // Answer to setPinpadID; 0 means success.
            dqSwiperControllerListener.onSetPinpadID(result == 0);
        }

    };

    private CallBackPinpadInterface callBackPinpadInterface = new CallBackPinpadInterface() {

        // Handles the answer to getPinBlock. After cancelSwiper, the first answer is dropped and
        // the flag cleared.
        @Override
        public void onReceivePinPadPinBlock(PinBlock randomData) {
            if (cancelTranstaion == true) {
                cancelTranstaion = false;
                return;
            }

            // Status 2 is a timeout, reported unless a cancel just suppressed it. Status 1 is the
            // cancel key, 3 is ignored, and any other status carries the PIN block and its random
            // value, both stored as hex.
            if (randomData.getpininputstatus() == 2) {
                if (isOuttime) {

                    dqSwiperControllerListener.onTimeout();

                }
                isOuttime = true;
            } else if (randomData.getpininputstatus() == 1) {
                dqSwiperControllerListener.onPressCancelKey();
            } else if (randomData.getpininputstatus() == 3) {

            } else {
                pinBlockString = ByteUtils.byteArray2HexString(randomData.getpinblockdata());
                randomString = ByteUtils.byteArray2HexString(randomData.getPinRandom());
                dqSwiperControllerListener.onEncryptPin(pinBlockString);
            }
        }

        @Override
        public void onReceivePinpadMacData(PinpadMacData macData) {
            // A null MAC is treated as a timeout, with the same one-shot suppression after
            // cancelSwiper. Otherwise the MAC is cached for calcMac and reported.
            if (macData.getMacData() == null) {
                if (isOuttime) {

                    dqSwiperControllerListener.onTimeout();

                }
                isOuttime = true;
            } else {
                pinMacString = ByteUtils.byteArray2HexString(macData.getMacData());
                dqSwiperControllerListener.onPinMac(pinMacString);
            }
        }

    };

    /**
     * Drives the working-key chain started by updateWorkingKey. teststep says which key an answer
     * belongs to, and each step sends the next key that is present, in the order TDK, TPK, TAK,
     * before reporting the combined result.
     */
    private CallBackPCIKeyInterface callBackPCIKeyInterface = new CallBackPCIKeyInterface() {
        @Override
        public void onReceiveUpdateWorkingKey(PCIKEYResult pcikeyResult) {
            // After TDK, go to TPK if it was given, else to TAK if it was given, else report the
            // TDK result alone. With all three keys given, the chain runs TDK, TPK, TAK, and the
            // last step reports the AND of the three flags.
            if (teststep == TESTSTEP_DOWNTDK) {
                if (pcikeyResult.getresultstate() == 0x00) {
                    boolWorkKeyTdk = true;
                } else {
                    boolWorkKeyTdk = false;
                }
                if (sendtpk != null) {
                    getWorkKey(TESTSTEP_DOWNTPK);
                } else if (sendtak != null) {
                    getWorkKey(TESTSTEP_DOWNTAK);
                } else {
                    if (boolWorkKeyTdk) {
                        dqSwiperControllerListener.onUpdateWorkingKey(true);
                    } else {
                        dqSwiperControllerListener.onUpdateWorkingKey(false);
                    }
                }
            } else if (teststep == TESTSTEP_DOWNTPK) {
                // The TPK step resets teststep to 0. Flags of keys that were not given were
                // already set true by updateWorkingKey, so the AND fails only on a key that was
                // actually sent.
                teststep = 0;
                if (pcikeyResult.getresultstate() == 0x00) {
                    boolWorkKeyTpk = true;
                } else {
                    boolWorkKeyTpk = false;
                }
                if (sendtak != null) {
                    getWorkKey(TESTSTEP_DOWNTAK);
                } else {
                    if (boolWorkKeyTdk && boolWorkKeyTpk) {
                        dqSwiperControllerListener.onUpdateWorkingKey(true);
                    } else {
                        dqSwiperControllerListener.onUpdateWorkingKey(false);
                    }
                }
            } else if (teststep == TESTSTEP_DOWNTAK) {
                if (pcikeyResult.getresultstate() == 0x00) {
                    boolWorkKeyTak = true;
                } else {
                    boolWorkKeyTak = false;
                }
                if (boolWorkKeyTdk && boolWorkKeyTpk && boolWorkKeyTak) {
                    dqSwiperControllerListener.onUpdateWorkingKey(true);
                } else {
                    dqSwiperControllerListener.onUpdateWorkingKey(false);
                }
            }
        }

        @Override
        public void onReceiveGetKeyCheckValue(int i, byte[] bytes) {

        }

        // Answer to getEncryptionData. On status 0, the first four bytes become the hex value
        // passed as the fourth argument, and the last eight characters of appVersion become the
        // date argument, which is empty if appVersion has eight or fewer characters. Any other
        // status is reported as error 860.
        @Override
        public void onReceiveEncryptedData(int i, int i1, byte[] bytes) {
            if (i == 0) {
                byte[] bytesHandle = new byte[4];
                System.arraycopy(bytes, 0, bytesHandle, 0, 4);
                String str84 = ByteUtils.byteArray2HexString(bytesHandle);
                String appDate = "";
                if (appVersion.length() > 8) {
                    appDate = appVersion.substring(appVersion.length() - 8);
                }
                dqSwiperControllerListener.onEncryptionData(terminalType, vendorNum + terminalType + snNumber, randomFactor, str84, appDate);
            } else {
                dqSwiperControllerListener.onError(860);
            }
        }

        @Override
        public void onReceiveUpdatemanageKey(PCIKEYResult pciKeyResult) {
            // Results of getLoadKey (type 20) and updateMainKey (type 17) go through onError for
            // both outcomes: 101 or 102, and 103 or 104, for success or failure. Type 22 is
            // accepted with no report.
            if (pciKeyResult.getKeyType() == 20) {
                if (pciKeyResult.getresultstate() == 0) {
                    dqSwiperControllerListener.onError(101);
                } else {
                    dqSwiperControllerListener.onError(102);
                }
            } else if (pciKeyResult.getKeyType() == 22) {
                if (pciKeyResult.getresultstate() == 0) {
                } else {
                }
            } else if (pciKeyResult.getKeyType() == 17) {
                if (pciKeyResult.getresultstate() == 0) {
                    dqSwiperControllerListener.onError(103);
                } else {
                    dqSwiperControllerListener.onError(104);
                }

            }
        }

    };

    /**
     * Raw card type from the last card check, and the derived CARDTYPE code: 0 for 0x02, 1 for
     * 0x04, 2 for 0x01. onReceiveEncryptedMagData reads both.
     */
    private int type;
    private int cardType;
    CallBackCardInterface callBackCardInterface = new CallBackCardInterface() {

        // First answer after startSwiper. It stores the card type so that the later mag-data
        // callback knows whether to add chip fields.
        @Override
        public void onReceiveCheckCard(CardTypeInfo cardTypeInfo) {

            type = cardTypeInfo.getCardType();

            switch (type) {
                case 0x80:  //需要插入IC卡
                    dqSwiperControllerListener.onNeedInsertICCard();
                    break;
                // Card types 0x20 and 0x40 are both reported as a refused transaction, and 0x08 as
                // a general failure.
                case 0x20:
                    dqSwiperControllerListener.onError(DCSWIPER_ERROR_TRANS_REFUSE);
                    break;
                case 0x40:
                    dqSwiperControllerListener.onError(DCSWIPER_ERROR_TRANS_REFUSE);
                    break;
                case 0x02:  //接触式IC卡
                case 0x04://非接触式IC卡
                    // Chip path: starts the PBOC flow with the swipe amount, the date as yyMMdd
                    // and the time as HHmmss; the answer goes to onReceivePbocStart.
                    StartPbocOptionAttribute attribute = new StartPbocOptionAttribute();
                    attribute.setAuthAmount(money);
                    String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                    // Dropping the first two characters of yyyyMMdd leaves a six-digit yyMMdd
                    // date.
                    date = date.substring(2, date.length());
                    attribute.setTransDate(date);
                    String time = new SimpleDateFormat("HHmmss").format(new Date());
                    attribute.setTransTime(time);
                    if (cardTypeInfo.getCardType() == 0x04) {
                        cardType = 1;
                        attribute.setcardType(0x01);
                    } else {
                        cardType = 0;
                        attribute.setcardType(0x00);
                    }
                    cancelPBOC = true;
                    requestCardInterface.requestPbocStart(0x00, attribute);
                    dqSwiperControllerListener.onDetectedCard();
                    break;
                case 0x08:
                    dqSwiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
                    break;
                case 0xFE:// 未检测到卡片或者按取消
                    dqSwiperControllerListener.onPressCancelKey();
                    break;
                case 0x01:// 接触式磁条卡
                    // Stripe path: asks for the track data straight away with a zeroed 32-byte
                    // buffer; the answer goes to onReceiveEncryptedMagData.
                    byte[] Tracks = new byte[32];
                    for (int i = 0; i < 32; i++) {
                        Tracks[i] = 0;
                    }
                    cardType = 2;
                    requestCardInterface.requestGetMagCardData(Tracks, trackIndexType);
                    dqSwiperControllerListener.onDetectedCard();
                    break;
                case 0x10:// 非法卡
                    dqSwiperControllerListener.onError(DCSWIPER_ERROR_SWIPER_IC);
                    break;
                default:// 超时
                    // Same one-shot suppression after cancelSwiper as the other timeout paths.
                    if (isOuttime) {
                        dqSwiperControllerListener.onTimeout();
                    }
                    isOuttime = true;
                    break;
            }
        }

        @Override
        public void onReceiverIDCard(int arg0, byte[] arg1) {

        }

        @Override
        public void onReceiveCloseCheckCard(int i) {

            // A nonzero result from closing the card check is reported as error 108.
            if (i != 0) {
                dqSwiperControllerListener.onError(108);
            }
        }

        @Override
        public void onReceiveEncryptedMagData(magcardinfonew mag) {

            // Final step of both read paths. State 0x01 is a timeout and 0xFF a card error; any
            // other state builds the card map and sends it.
            if (mag.getState() == 0x01) {// 超时
                if (isOuttime) {
                    dqSwiperControllerListener.onTimeout();
                }
                isOuttime = true;
            } else if (mag.getState() == 0xFF) {
                dqSwiperControllerListener.onError(DCSWIPER_ERROR_OPERATE_CARD_WRONG);
            } else {
                Map<String, String> resDeviceInfo = new HashMap<String, String>();
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_CARDNUMBER, mag.getCardNumber());
                // The last six characters of the card number become randomFactor, which
                // getEncryptionData requires.
                randomFactor = mag.getCardNumber().substring(mag.getCardNumber().length() - 6);
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK2, mag.getTrack2());
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH, "" + mag.getTrack2len());
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK3, mag.getTrack3());
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK3LENGTH, "" + mag.getTrack3len());
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_NEEDPIN, needPin);
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_EXPIRED, mag.getYymm());
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_RANDOM, mag.getRandom());
                resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_CARDTYPE, "" + cardType);
                // Chip fields are added only when the card check reported 0x02 or 0x04, and the
                // chip transaction is then closed with requestPbocComplete(0x00). A stripe card
                // gets the flag "00".
                if (type == 0x01) {
                    resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "00");
                } else if (type == 0x02 || type == 0x04) {
                    resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "01");
                    resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_ICDATA, getSort55(data55));
                    resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_ICDATAMINGLENGTH, data55MingLen);
                    resDeviceInfo.put(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_CRDSQN, transNumID);
                    requestCardInterface.requestPbocComplete(0x00);
                }

                dqSwiperControllerListener.onReturnCardInfo(resDeviceInfo);
                // Reset so that the next card defaults to PIN required.
                needPin = "01";
            }
        }

        @Override
        public void onReceivePbocSecondAuthorize(byte[] bytes) {

        }

        // Answer to requestPbocStart. Result byte 0x00 or 0x02 continues. 0x03, 0xFF and 0xFE
        // report errors 106, 107 and 105, any other code reports 105, and each of these ends the
        // chip transaction with requestPbocComplete(0x01). A null answer gives error 109.
        @Override
        public void onReceivePbocStart(byte[] pbocStartResult) {
            if (pbocStartResult == null) {
                requestCardInterface.requestPbocComplete(0x01);
                dqSwiperControllerListener.onError(109);
            } else {
                // An empty answer is reported as an IC error without ending the chip transaction.
                if (pbocStartResult.length < 1) {
                    dqSwiperControllerListener.onError(DCSWIPER_ERROR_SWIPER_IC);
                } else {
                    int resultCode = (pbocStartResult[0] & 0xFF);
                    if (resultCode == 0x03) {
                        dqSwiperControllerListener.onError(106);
                        requestCardInterface.requestPbocComplete(0x01);
                    } else if (resultCode == 0xFF) {
                        dqSwiperControllerListener.onError(107);
                        requestCardInterface.requestPbocComplete(0x01);
                    } else if (resultCode == 0xFE) {
                        dqSwiperControllerListener.onError(105);
                        requestCardInterface.requestPbocComplete(0x01);
                    } else {
                        // Success layout: byte 1 is the PIN flag, byte 2 the sequence number, and
                        // bytes 3 onward the chip data, so at least three bytes are needed.
                        if (resultCode == 0x00 || resultCode == 0x02) {
                            int needPIN = (pbocStartResult[1] & 0xFF);

                            if (needPIN == 0x00) {
                                needPin = "00";
                            } else {
                                needPin = "01";
                            }
                            // Padded to two hex digits: 0x05 gives "05" and 0x1A gives "1a".
                            String transNum = (Integer.toHexString(pbocStartResult[2] & 0xFF));
                            if (transNum.length() < 2) {
                                transNumID = "0" + transNum;
                            } else {
                                transNumID = transNum;
                            }
                            byte[] pbocStartResultTg55 = new byte[pbocStartResult.length - 3];
                            System.arraycopy(pbocStartResult, 3, pbocStartResultTg55, 0, pbocStartResult.length - 3);
                            data55 = ByteUtils.byteArray2HexString(pbocStartResultTg55);

                            StartPbocOptionAttribute attribute = new StartPbocOptionAttribute();
                            attribute.setAuthAmount(money);
                            String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                            date = date.substring(2, date.length());
                            attribute.setTransDate(date);
                            String time = new SimpleDateFormat("HHmmss").format(new Date());
                            attribute.setTransTime(time);
                            attribute.setcardType(cardType);
                            byte[] Tracks = new byte[32];
                            for (int i = 0; i < 32; i++) {
                                Tracks[i] = 0;
                            }
                            // The track data is then read as for a stripe card, and its answer in
                            // onReceiveEncryptedMagData merges the tracks with the chip data
                            // stored above.
                            requestCardInterface.requestGetMagCardData(Tracks, trackIndexType);

                        } else {
                            dqSwiperControllerListener.onError(105);
                            requestCardInterface.requestPbocComplete(0x01);
                        }
                    }
                }
            }
        }
    };

    /**
     * Request interfaces obtained from APIProxy in the constructor; their answers come back
     * through the matching callback fields above.
     */
    private RequestDeviceInterface deviceInterface;

    private RequestPinpadInterface requestPinInterface;

    private RequestCardInterface requestCardInterface;

    private RequestPCIKeyInterface requestPcikeyInterfaceRequest;

    /**
     * Drops the static instance and listener. Device callbacks that still arrive afterwards find
     * no listener, so finish pending work first.
     */
    public void unRegister() {
        dqSwiperController = null;
        dqSwiperControllerListener = null;

    }

    //设备相关操作 start
    public void getDeviceInfo() {
        deviceInterface.requestDeviceInfo();
    }

    public void getBatteryState() {
        deviceInterface.onRequestBatteryState();
    }

    /**
     * Sends the value as the PSAM setting with an empty second argument; the result arrives as
     * onSetPinpadID.
     */
    public void setPinpadID(String pininput) {
        deviceInterface.requestSetPsam(pininput, "");
    }

    public void setSN(String sn) {
        deviceInterface.requestSetSn(sn);
    }

    public void setBleName(String name) {
        deviceInterface.requestSetBleName(name);
    }

    /**
     * Progress comes back through onOTAProgress.
     */
    public void getOTAStart(String absolutePath) {
        deviceInterface.requestStartOTA(absolutePath);
    }

    public void getOTACancel() {
        deviceInterface.requestCancelOTA();
    }

    /**
     * Sends the hex master key as a type-17 update; the result appears as onError 103 or 104.
     */
    public void updateMainKey(String masterKey) {
        byte[] MasterKey = ByteUtils.hexString2ByteArray(masterKey);
        requestPcikeyInterfaceRequest.requestUpdatemanageKey(17, 1, MasterKey.length, MasterKey);
    }

    /**
     * Sends the hex key as a type-20 update; the result appears as onError 101 or 102.
     */
    public void getLoadKey(final String secretKey) {
        byte[] SecretKey = ByteUtils.hexString2ByteArray(secretKey);
        requestPcikeyInterfaceRequest.requestUpdatemanageKey(20, 0, SecretKey.length, SecretKey);
    }

    /**
     * Closes the card check and reports the cancel at once. It also arms the one-shot suppression
     * of the next timeout and of the next PIN block answer.
     */
    public void cancelSwiper() {
        cancelTranstaion = true;
        requestCardInterface.requestCloseCheckCard();
        isOuttime = false;
        dqSwiperControllerListener.onPressCancelKey();

    }

    private boolean getPbocSecond(String data) {

        return true;
    }

    private void getClearKey() {
        requestCardInterface.requestClearKey();
    }

    private void getClearSN() {
        requestCardInterface.requestClearSN();
    }

    /**
     * Normalises the amount to two decimals: "12" becomes "12.00", "12.5" becomes "12.50", and
     * "12.345" is cut to "12.34". The result is stored in money and sent with a transaction code
     * from 0 to 3 chosen by type. onWaitingForCardSwipe is sent whether or not a request went out.
     */
    public void startSwiper(DQTransType type, String amount, long time) {
        cancelTranstaion = false;
        isOuttime = true;
        String amountStr = amount;
        int dotLocation = amount.indexOf(".");
        int length = amount.length() - dotLocation;
        if (dotLocation == -1) {
            amountStr = amount + ".00";
        } else if ((amount.length() - dotLocation) == 2) {
            amountStr = amount + "0";
        } else {
            switch (length) {
                default:
                    amountStr = amount.substring(0, dotLocation + 3);
            }
        }
        money = amountStr;
        if (type == DQTransType.TRANS_AMOUNT) {
            gettSwiper(0x00, amountStr, time);
        } else if (type == DQTransType.QUERY_AMOUNT) {
            gettSwiper(0x01, amountStr, time);
        } else if (type == DQTransType.Trans_Cancel) {
            gettSwiper(0x02, amountStr, time);
        } else if (type == DQTransType.QUERY_CARDNUM) {
            gettSwiper(0x03, amountStr, time);
        }
        dqSwiperControllerListener.onWaitingForCardSwipe();
    }


    /**
     * Sends the card check only for formatted amounts of 4 to 13 characters; other amounts are
     * dropped without a report. The dot is removed and the digits are left-padded to twelve, so
     * "12.50" becomes "1250" and then "000000001250" before str2Bcd. time is narrowed to int and
     * passed as the timeout.
     */
    private void gettSwiper(int dataType, String amount, long time) {

        int times = (int) time;

        if (amount.length() <= 13 && amount.length() >= 4) {
            String amountStr = amount.replace(".", "");
            if (amountStr.length() == 3) {
                amountStr = "000000000" + amountStr;
            } else if (amountStr.length() == 4) {
                amountStr = "00000000" + amountStr;
            } else if (amountStr.length() == 5) {
                amountStr = "0000000" + amountStr;
            } else if (amountStr.length() == 6) {
                amountStr = "000000" + amountStr;
            } else if (amountStr.length() == 7) {
                amountStr = "00000" + amountStr;
            } else if (amountStr.length() == 8) {
                amountStr = "0000" + amountStr;
            } else if (amountStr.length() == 9) {
                amountStr = "000" + amountStr;
            } else if (amountStr.length() == 10) {
                amountStr = "00" + amountStr;
            } else if (amountStr.length() == 11) {
                amountStr = "0" + amountStr;
            }
            byte[] amountBytes = ByteUtils.str2Bcd(amountStr);
            requestCardInterface.requestCheckCard(dataType, amountBytes, 0x07, times, null);
        }

    }

    /**
     * Step codes of the working-key chain, also sent to the device as the key type.
     */
    private final static int TESTSTEP_DOWNTAK = 6;
    private final static int TESTSTEP_DOWNTDK = 7;
    private final static int TESTSTEP_DOWNTPK = 5;

    /**
     * Tells which working key the next onReceiveUpdateWorkingKey answer belongs to.
     */
    private volatile int teststep = 0;

    /**
     * Working keys decoded from hex by updateWorkingKey; null means that key is skipped.
     */
    byte[] sendtak;
    byte[] sendtdk;
    byte[] sendtpk;

    /**
     * Records the step before sending so the callback can tell which key answered. The matching
     * send array must not be null.
     */
    private void getWorkKey(int keyType) {
        if (keyType == TESTSTEP_DOWNTAK) {
            teststep = TESTSTEP_DOWNTAK;
            requestPcikeyInterfaceRequest.requestUpdateWorkingKey(workKeyIndex, workKeyTMKIndex, keyType, workKeyIndexType, sendtak.length, sendtak);
        } else if (keyType == TESTSTEP_DOWNTDK) {
            teststep = TESTSTEP_DOWNTDK;
            requestPcikeyInterfaceRequest.requestUpdateWorkingKey(workKeyIndex, workKeyTMKIndex, keyType, workKeyIndexType, sendtdk.length, sendtdk);
        } else if (keyType == TESTSTEP_DOWNTPK) {
            teststep = TESTSTEP_DOWNTPK;
            requestPcikeyInterfaceRequest.requestUpdateWorkingKey(workKeyIndex, workKeyTMKIndex, keyType, workKeyIndexType, sendtpk.length, sendtpk);
        }
    }

    /**
     * Decodes each given key, marks absent ones as loaded, then starts the chain at the first
     * present key in the order TDK, TPK, TAK; with no key at all it reports failure at once.
     * Example: with only TPK and TAK given, TPK is sent, then TAK, and the result is the AND of
     * both, with TDK counted as true.
     */
    public void updateWorkingKey(String keyTAK, String keyTDK, String keyTPK) {
        if (keyTAK != null) {
            sendtak = ByteUtils.hexString2ByteArray(keyTAK);
        } else {
            sendtak = null;
            boolWorkKeyTak = true;
        }

        if (keyTDK != null) {
            sendtdk = ByteUtils.hexString2ByteArray(keyTDK);
        } else {
            sendtdk = null;
            boolWorkKeyTdk = true;
        }

        if (keyTPK != null) {
            sendtpk = ByteUtils.hexString2ByteArray(keyTPK);
        } else {
            sendtpk = null;
            boolWorkKeyTpk = true;
        }
        if (keyTDK != null) {
            getWorkKey(TESTSTEP_DOWNTDK);
        } else if (keyTPK != null) {
            getWorkKey(TESTSTEP_DOWNTPK);
        } else if (keyTAK != null) {
            getWorkKey(TESTSTEP_DOWNTAK);
        } else {
            dqSwiperControllerListener.onUpdateWorkingKey(false);
        }
    }

    /**
     * Converts payInfo with str2Bcd and requests a MAC. The return value is whatever pinMacString
     * holds when this returns; the MAC for this request is delivered through onPinMac whenever
     * onReceivePinpadMacData runs.
     */
    public String calcMac(String payInfo) {
        byte[] amountBytes = ByteUtils.str2Bcd(payInfo);
        requestPinInterface.requestGetMacData(0x00, macIndexType, amountBytes);
        return pinMacString;
    }

    /**
     * times is stored as the PIN entry timeout; the answer arrives in onReceivePinPadPinBlock.
     */
    public void getPinBlock(int times) {
        pinOuttime = times;
        requestPinInterface.requestGetPinBlock(0x00, pinOuttime, 0x03);
    }


    /**
     * Requires onReceiveDeviceInfo to have stored an appVersion whose last nine characters parse
     * as an integer; below 170813013, it reports all nulls. It then requires a serial number (else
     * error 614) and a randomFactor from a card read (else error 618).
     */
    public void getEncryptionData() {
        if (Integer.parseInt(appVersion.substring(appVersion.length() - 9)) < 170813013) {
            dqSwiperControllerListener.onEncryptionData(null, null, null, null, null);
        } else if (snNumber.isEmpty()) {
            dqSwiperControllerListener.onError(614);
        } else if (randomFactor.isEmpty()) {
            dqSwiperControllerListener.onError(618);
        } else {
            // The payload is the ASCII bytes of vendorNum, terminalType, snNumber and randomFactor
            // joined in that order; the answer comes back in onReceiveEncryptedData.
            byte[] vendorNumByte = ByteUtils.string2ASCIIByteArray(vendorNum);
            byte[] terminalTypeByte = ByteUtils.string2ASCIIByteArray(terminalType);
            byte[] snNumberByte = ByteUtils.string2ASCIIByteArray(snNumber);
            byte[] randomFactorByte = ByteUtils.string2ASCIIByteArray(randomFactor);
            byte[] allBytes1 = ByteUtils.byteMerger(vendorNumByte, terminalTypeByte);
            byte[] allBytes2 = ByteUtils.byteMerger(allBytes1, snNumberByte);
            byte[] allBytes = ByteUtils.byteMerger(allBytes2, randomFactorByte);
            requestPcikeyInterfaceRequest.requestEncryptedData(Integer.parseInt("88", 16), Integer.parseInt("0a", 16), allBytes.length, allBytes);
        }
    }

    /**
     * Forwards the timeout bytes to requestIDCard; onReceiverIDCard takes no action on the answer.
     */
    private void getIDCard(byte[] ICCardTimeOut) {
        requestCardInterface.requestIDCard(0x00, ICCardTimeOut);
    }

}
