package com.brivolix.rongzhixin.mvp.contract;

/** The LingQuPos screen makes no request: its view and model have no methods. */
public interface LingQuPosContract {

    interface View {
    }

    interface Model {
    }
}
