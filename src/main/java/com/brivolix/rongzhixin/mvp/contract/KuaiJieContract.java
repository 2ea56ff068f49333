package com.brivolix.rongzhixin.mvp.contract;

/** The KuaiJie screen makes no request: its view and model have no methods. */
public interface KuaiJieContract {

    interface View {
    }

    interface Model {
    }
}
