// Stand-in for the card-reader vendor's API entry point: every interface it hands out talks to the
// simulated reader SimReader (no Bluetooth hardware; card, PIN and key answers come from settings).
package com.melvelia.oaf.apiv2;

public class APIProxy {
    public static BlueToothOperateInterface getBlueTooth(BlueToothOperateListener listener) {
        SimReader.get().btListener = listener;
        return SimReader.get().bluetooth;
    }

    public static RequestDeviceInterface getDevice(CallBackDeviceInterface callback) {
        SimReader.get().deviceCallback = callback;
        return SimReader.get().device;
    }

    public static RequestPinpadInterface getPin(CallBackPinpadInterface callback) {
        SimReader.get().pinCallback = callback;
        return SimReader.get().pinpad;
    }

    public static RequestCardInterface getCard(CallBackCardInterface callback) {
        SimReader.get().cardCallback = callback;
        return SimReader.get().card;
    }

    public static RequestPCIKeyInterface getPCIKey(CallBackPCIKeyInterface callback) {
        SimReader.get().keyCallback = callback;
        return SimReader.get().pciKey;
    }
}
