/*
 * Base for Bluetooth drivers that holds the scan dialog and the scan-name filter read by
 * subclasses. DaQuBtDfbService treats a null dialog as a signal to connect automatically to the
 * first device found.
 */
package com.lanlador.paysdk.framework.mposdriver.devapi.bluetooth;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.widget.btscandialog.BtDevScanDialog;

/**
 * 蓝牙设备驱动的父类：搜索名过滤与设备选择框
 */
public abstract class BtDevApi extends DevApi {
    protected BtDevScanDialog scanDialog;
    protected String[] scanName;

    public void setBtDevScanViewHolder(BtDevScanDialog dialog) {
        this.scanDialog = dialog;
    }

    public void setScanName(String[] scanName) {
        this.scanName = scanName;
    }
}
