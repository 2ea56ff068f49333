/*
 * Defines the card-swipe payment flow as an abstract CardPosFlow whose constructor passes its
 * arguments to the parent with the flow step fixed to SwiperPay.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.impl;

import android.app.Activity;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.posflow.AttachParam;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;

/**
 * 刷卡支付：读卡并输密，得到送网关交易的卡信息
 */
public abstract class SwiperPayPosFlow extends CardPosFlow {
    /**
     * Adds no methods of its own; it narrows the listener type that this flow's constructor
     * accepts.
     */
    public interface SwiperPayPosFlowRequstDataListener extends RequstDataListener {
    }

    public SwiperPayPosFlow(DevApi devApi, Activity activity, DevApiUiHandler uiHandler, AttachParam attachParam,
                            SwiperPayPosFlowRequstDataListener listener) {
        super(devApi, activity, uiHandler, attachParam, listener, FlowEnum.FlowStep.SwiperPay);
    }
}
