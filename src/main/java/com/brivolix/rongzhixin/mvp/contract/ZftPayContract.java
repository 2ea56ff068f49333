package com.brivolix.rongzhixin.mvp.contract;

/**
 * Card-reader connection screen. Searching and reading the reader happen on the device, so it sends no
 * request of its own: the contract is empty.
 */
public interface ZftPayContract {

    interface View {
    }

    interface Model {
    }
}
