/*
 * One request, fsWay, sends a ZfbOnBean plus settlement card, bank, branch, phone and pass-id
 * strings through an HttpCallback. The view gets the outcome as a result code and a message in
 * fsReturn.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface QRCodeContract {

    interface View {
        void fsReturn(String resultCode, String resultMsg);
    }

    interface Model {
        void fsWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                   String phoneNo, String mMerchantPassId, HttpCallback callback);
    }
}
