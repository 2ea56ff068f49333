/*
 * Contract of the points list: the same request and list callback as HttpsWebContract, without the
 * exchange.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.IntergralDetailsOnBean;
import com.brivolix.rongzhixin.bean.IntergralDetailsOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface IntergralContract {

    interface View {
        void getIntergralDetailsSuccess(int pageCount, String integral, ArrayList<IntergralDetailsOutBean> list, int type);
    }

    interface Model {
        void getIntergralDetails(IntergralDetailsOnBean bean, HttpCallback callback);
    }
}
