package com.brivolix.rongzhixin.mvp.contract;

/** The FenRunYue screen makes no request: its view and model have no methods. */
public interface FenRunYueContract {

    interface View {
    }

    interface Model {
    }
}
