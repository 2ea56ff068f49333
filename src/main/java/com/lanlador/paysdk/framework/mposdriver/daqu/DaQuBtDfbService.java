/*
 * Drives a Bluetooth card reader through DQSwiperController and turns the controller's listener
 * callbacks into DevApiFlowHandler reports. startTransaction either reuses a device that is
 * already connected or starts a scan. It then connects to the device the user picks in the scan
 * dialog or, when there is no dialog, to the first device found. Once connected, the device info
 * supplies the KSN and MSG_DEV_READY. signTpk, readCard and readPin each get their answer through
 * a callback that reports MSG_KEY_LOADED, MSG_CARD_READ or MSG_PIN_READ. The active flag is set by
 * startTransaction and cleared by fail, finishTransaction, stop and cancel; it gates every report,
 * so callbacks that arrive after the transaction has ended are dropped.
 */
package com.lanlador.paysdk.framework.mposdriver.daqu;

import android.bluetooth.BluetoothDevice;

import com.lanlador.paysdk.framework.mposdriver.devapi.bluetooth.BtDevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.INfcDevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.IPwdKeyboardDevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.SignDoubleSecretKeyDevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiFlowHandler;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;
import com.lanlador.paysdk.framework.mposdriver.vo.BankCardInfoVO;
import com.lanlador.paysdk.framework.mposdriver.vo.CommonVO;
import com.lanlador.paysdk.framework.mposdriver.vo.GetKsnVO;
import com.lanlador.paysdk.framework.mposdriver.vo.PrintBillVO;
import com.lanlador.paysdk.framework.mposdriver.vo.SignTpkVO;
import com.lanlador.paysdk.framework.mposdriver.widget.btscandialog.BtDevScanDialog;
import com.melvelia.kayou.DQBleDevice;
import com.melvelia.kayou.DQSwiperController;
import com.melvelia.kayou.DQSwiperControllerListener;
import com.melvelia.kayou.DQTransType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 大趣蓝牙点付宝M2的驱动：经 DQSwiperController 搜索、连接、签到（灌工作密钥）、读卡与设备输密
 */
public class DaQuBtDfbService extends BtDevApi
        implements SignDoubleSecretKeyDevApi, IPwdKeyboardDevApi, INfcDevApi, DQSwiperControllerListener {
    /**
     * Fetched again on every startTransaction and null before the first one, which is why stop,
     * disconnectDev, isReady and cancel check it for null.
     */
    private DQSwiperController controller;
    /**
     * Length of each scan handed to startScan. The connect call uses its own literal 15.
     */
    private static final int SCAN_SECONDS = 15;
    /**
     * Passed to both startSwiper and getPinBlock. It stays 60 until setTimeout changes it.
     */
    private int timeout = 60;
    /**
     * Taken from the last onReturnDeviceInfo and stamped into every card built by
     * onReturnCardInfo. It stays null until device info has arrived.
     */
    private String ksn;
    /**
     * Card from the last onReturnCardInfo. onEncryptPin adds the PIN block to this same object,
     * and reset clears it.
     */
    private BankCardInfoVO card;
    /** 本次交易进行中（结束、取消后忽略设备回调） */
    private volatile boolean active;
    /**
     * True from connect until onDeviceConnected or onDeviceConnectedFailed. While it is set,
     * scan-stop callbacks do not fail the flow, and list refreshes without a dialog do not start a
     * second connect.
     */
    private boolean connecting;

    /**
     * Sets active first so that the reports triggered by this call get through, then registers
     * this driver as the listener. A device that is still connected skips scanning and goes
     * straight to getDeviceInfo. Otherwise, if there is a scan dialog, it is shown on the UI
     * thread: choosing an address connects, and cancelling stops the scan and fails the flow.
     */
    @Override
    public void startTransaction() {
        active = true;
        controller = DQSwiperController.getInstance(activity.getApplicationContext());
        controller.setDCSwiperControllerListener(this);
        if (controller.isConnected()) {
            controller.getDeviceInfo();
            return;
        }
        if (scanDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDialog.show(new BtDevScanDialog.OnDevSelectListener() {
                        @Override
                        public void onSelect(String address) {
                            connect(address);
                        }

                        @Override
                        public void onCancel() {
                            controller.stopScan();
                            fail("已取消");
                        }
                    });
                }
            });
        }
        // The scan runs whether or not a dialog exists. Without a dialog, onDeviceListRefresh
        // connects to the first device, and onDeviceScanStopped fails the flow if no connect was
        // started.
        controller.startScan(scanName, SCAN_SECONDS);
    }

    /**
     * Sets connecting before stopping the scan, so the scan-stopped callback that may follow
     * neither fails the flow nor resets the dialog.
     */
    private void connect(String address) {
        connecting = true;
        controller.stopScan();
        uiHandler.showText("正在连接设备");
        uiHandler.showAnimation(FlowEnum.EnumAnim.PlsConnectDev);
        // 15 is the connect timeout given to the controller. The result arrives in
        // onDeviceConnected or onDeviceConnectedFailed.
        controller.connectDevice(address, 15);
    }

    /**
     * Reports MSG_FAILED only while a transaction is active, and clears the flag before reporting.
     * So when several failure callbacks fire (timeout, disconnect, error), only the first reaches
     * the flow, and none gets through after finishTransaction, stop or cancel.
     */
    private void fail(String msg) {
        if (active) {
            active = false;
            flowHandler.report(DevApiFlowHandler.MSG_FAILED, CommonVO.obtainFailed(msg));
        }
    }

    /**
     * The outcome of loading the keys comes back in onUpdateWorkingKey as MSG_KEY_LOADED.
     */
    @Override
    public void signTpk(SignTpkVO vo) {
        controller.updateWorkingKey(vo.getTak(), vo.getTdk(), vo.getPik());
    }

    /**
     * Picks the swipe type from the flow: the balance flow queries the amount, the get-card-number
     * flow queries the card number, and any other flow, such as a payment, is a priced
     * transaction. A null price is sent as "0.00".
     */
    @Override
    public void readCard() {
        DQTransType type = DQTransType.TRANS_AMOUNT;
        if (flow == FlowEnum.FlowStep.SwiperBalance) {
            type = DQTransType.QUERY_AMOUNT;
        } else if (flow == FlowEnum.FlowStep.SwiperGetCardNo) {
            type = DQTransType.QUERY_CARDNUM;
        }
        controller.startSwiper(type, price == null ? "0.00" : price, timeout);
    }

    /**
     * The encrypted PIN block arrives in onEncryptPin.
     */
    @Override
    public void readPin() {
        controller.getPinBlock(timeout);
    }

    @Override
    public void printBill(PrintBillVO printBillVO) {
        // 该设备无打印机
    }

    @Override
    public void finishTransaction() {
        active = false;
    }

    /**
     * Stops a running scan only when nothing is connected; a connected device is not disconnected
     * here. The dialog is dismissed through runOnUiThread, like every other dialog update in this
     * class.
     */
    @Override
    public void stop() {
        active = false;
        if (controller != null && !controller.isConnected()) {
            controller.stopScan();
        }
        if (scanDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDialog.dismiss();
                }
            });
        }
    }

    /**
     * Clears only the card; the KSN and the connection remain.
     */
    @Override
    public void reset() {
        card = null;
    }

    @Override
    public void disconnectDev() {
        if (controller != null) {
            controller.disconnectDevice();
        }
    }

    @Override
    public boolean isReady() {
        return controller != null && controller.isConnected();
    }

    /**
     * Clears active before cancelling, so whatever callbacks follow the cancel are not reported.
     * The device is told to cancel only if a transaction was running and the device is still
     * connected.
     */
    @Override
    public void cancel() {
        boolean wasActive = active;
        active = false;
        if (wasActive && controller != null && controller.isConnected()) {
            controller.cancelSwiper();
        }
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    // ---- DQSwiperControllerListener ----

    @Override
    public void onDeviceScanning() {
    }

    /**
     * Runs only when the transaction is active and no connect is in progress. With a dialog, it
     * just marks the dialog as no longer scanning and leaves the choice to the user. Without a
     * dialog, no device was connected, so the flow fails. Example: no dialog and no matching
     * device within the scan window means onDeviceListRefresh never connected, and "未搜索到设备" is
     * reported.
     */
    @Override
    public void onDeviceScanStopped() {
        if (active && !connecting && scanDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDialog.setScanning(false);
                }
            });
        } else if (active && !connecting) {
            fail("未搜索到设备");
        }
    }

    /**
     * Builds two parallel lists, a label of name plus address and the bare address, so the dialog
     * can map a chosen row back to its address. Without a dialog it connects to the first device,
     * and the connecting flag stops later refreshes from starting another connect while one is
     * pending.
     */
    @Override
    public void onDeviceListRefresh(List<DQBleDevice> devices) {
        final List<String> names = new ArrayList<String>();
        final List<String> addresses = new ArrayList<String>();
        for (DQBleDevice d : devices) {
            BluetoothDevice bt = d.getBluetoothDevice();
            names.add(bt.getName() + " " + bt.getAddress());
            addresses.add(bt.getAddress());
        }
        if (scanDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDialog.setDevices(names, addresses);
                }
            });
        } else if (!addresses.isEmpty() && !connecting) {
            connect(addresses.get(0));
        }
    }

    /**
     * Asks for device info only if the transaction is still active; the answer is reported as
     * MSG_DEV_READY.
     */
    @Override
    public void onDeviceConnected() {
        connecting = false;
        if (active) {
            controller.getDeviceInfo();
        }
    }

    @Override
    public void onDeviceConnectedFailed() {
        connecting = false;
        fail("设备连接失败");
    }

    /**
     * A disconnect at any point in an active transaction fails it; when the transaction is
     * inactive, fail ignores it.
     */
    @Override
    public void onDeviceDisconnected() {
        fail("设备已断开");
    }

    /**
     * Keeps the KSN even when the transaction is inactive, so a later card read still carries it.
     * It is reported as MSG_DEV_READY only during an active transaction.
     */
    @Override
    public void onReturnDeviceInfo(Map<String, String> info) {
        ksn = info.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_KSN);
        if (active) {
            flowHandler.report(DevApiFlowHandler.MSG_DEV_READY, GetKsnVO.obtain(ksn));
        }
    }

    /**
     * Wraps the key-load result as a success or a failure VO. CardPosFlow then reads the card or
     * interrupts the flow.
     */
    @Override
    public void onUpdateWorkingKey(boolean ok) {
        if (active) {
            flowHandler.report(DevApiFlowHandler.MSG_KEY_LOADED,
                    ok ? CommonVO.obtainSuccessed() : CommonVO.obtainFailed("设备签到失败"));
        }
    }

    @Override
    public void onWaitingForCardSwipe() {
    }

    @Override
    public void onDetectedCard() {
        uiHandler.showText("正在读卡，请勿移开卡片");
    }

    @Override
    public void onNeedInsertICCard() {
        uiHandler.showText("该卡为IC卡，请插卡");
    }

    /** CARDTYPE：0 接触IC，1 非接IC，2 磁条 */
    @Override
    public void onReturnCardInfo(Map<String, String> m) {
        String cardType = m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_CARDTYPE);
        // Card type "2" means magnetic stripe and every other value means IC; only "1" means
        // contactless. Example: "1" gives Ic with Nfc, "0" gives Ic with Normal, "2" gives Mcr
        // with Normal, and a missing type gives Ic with Normal.
        card = BankCardInfoVO.obtain(ksn,
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_CARDNUMBER),
                "2".equals(cardType) ? BankCardInfoVO.CardType.Mcr : BankCardInfoVO.CardType.Ic,
                "1".equals(cardType) ? BankCardInfoVO.OpeMode.Nfc : BankCardInfoVO.OpeMode.Normal,
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH),
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK2),
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK3LENGTH),
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_TRACK3),
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_EXPIRED),
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_CRDSQN),
                m.get(DQSwiperController.DCSWIPER_RETURN_MAP_KEY_ICDATA));
        // The card is stored even when the transaction is inactive, but it is reported only while
        // active.
        if (active) {
            flowHandler.report(DevApiFlowHandler.MSG_CARD_READ, card);
        }
    }

    /**
     * Needs both an active transaction and a card from onReturnCardInfo. The PIN block is set on
     * that same card object, which is then reported again as MSG_PIN_READ.
     */
    @Override
    public void onEncryptPin(String pinBlock) {
        if (active && card != null) {
            card.setEncPin(pinBlock);
            flowHandler.report(DevApiFlowHandler.MSG_PIN_READ, card);
        }
    }

    /**
     * Timeout, the keypad cancel key and device errors all end in fail, so only the first of them
     * reaches the flow.
     */
    @Override
    public void onTimeout() {
        fail("操作超时");
    }

    @Override
    public void onPressCancelKey() {
        fail("已取消");
    }

    @Override
    public void onError(int code) {
        // The device code is kept in the message; for example, code 5 gives "设备错误(5)".
        fail("设备错误(" + code + ")");
    }

    /**
     * This and the callbacks below are empty, so serial number, name, pinpad, OTA, battery, MAC
     * and encryption results are ignored by this driver.
     */
    @Override
    public void onSetSN(boolean ok) {
    }

    @Override
    public void onSetBleName(boolean ok) {
    }

    @Override
    public void onSetPinpadID(boolean ok) {
    }

    @Override
    public void onOTAProgress(double progress) {
    }

    @Override
    public void onBatteryElectricity(String electricity) {
    }

    @Override
    public void onPinMac(String mac) {
    }

    @Override
    public void onEncryptionData(String terminalType, String prefix, String randomFactor, String encrypted, String appDate) {
    }
}
