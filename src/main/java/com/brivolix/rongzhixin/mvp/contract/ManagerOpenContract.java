package com.brivolix.rongzhixin.mvp.contract;

/** The ManagerOpen screen makes no request: its view and model have no methods. */
public interface ManagerOpenContract {

    interface View {
    }

    interface Model {
    }
}
