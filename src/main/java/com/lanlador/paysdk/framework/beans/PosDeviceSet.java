package com.lanlador.paysdk.framework.beans;

import java.util.List;

public class PosDeviceSet extends General {
    private List<PosDevice> posDevices;

    public List<PosDevice> getPosDevices() { return posDevices; }
}
