/*
 * Satisfies FenRunYueContract.Model with no state and no requests.
 */
package com.brivolix.rongzhixin.mvp.model;

import com.brivolix.rongzhixin.mvp.contract.FenRunYueContract;

public class FenRunYueModel implements FenRunYueContract.Model {
    public FenRunYueModel() {
    }
}
