/*
 * Fetches data by an AgendIdOnBean and gives the view the whole UpgradeOutBean in
 * getUpgradeInfoSucces.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.bean.UpgradeOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface UpgradeContract {

    interface View {
        void getUpgradeInfoSucces(UpgradeOutBean bean);
    }

    interface Model {
        void getUpgradeInfo(AgendIdOnBean bean, HttpCallback callback);
    }
}
