/*
 * Declares this contract's model without adding any state or requests.
 */
package com.brivolix.rongzhixin.mvp.model;

import com.brivolix.rongzhixin.mvp.contract.KuaiJieContract;

public class KuaiJieModel implements KuaiJieContract.Model {
}
