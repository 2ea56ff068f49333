/*
 * Carries the per-transaction price and operation mode to the driver. The mode defaults to NORMAL
 * and the price to null, which DaQuBtDfbService sends as "0.00".
 */
package com.lanlador.paysdk.framework.mposdriver.posflow;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiEnum;

/**
 * 交给驱动的交易参数
 */
public class AttachParam {
    private String price;
    private DevApiEnum.TYPE_OPEMODE opeMode = DevApiEnum.TYPE_OPEMODE.NORMAL;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public DevApiEnum.TYPE_OPEMODE getOpeMode() { return opeMode; }
    public void setOpeMode(DevApiEnum.TYPE_OPEMODE opeMode) { this.opeMode = opeMode; }
}
