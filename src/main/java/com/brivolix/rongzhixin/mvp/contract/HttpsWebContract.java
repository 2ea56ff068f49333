/*
 * Contract of the web page that lists points details by IntergralDetailsOnBean and exchanges
 * points for a merchant.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.IntergralDetailsOnBean;
import com.brivolix.rongzhixin.bean.IntergralDetailsOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface HttpsWebContract {

    interface View {
        /**
         * The point balance arrives as a String, next to the page count and one page of entries.
         */
        void getIntergralDetailsSuccess(int pageCount, String integral, ArrayList<IntergralDetailsOutBean> list, int type);

        void exchangIntergralSucess();
    }

    interface Model {
        void getIntergralDetails(IntergralDetailsOnBean bean, HttpCallback callback);

        /**
         * The amount to exchange is passed as a String.
         */
        void exchangIntergral(String merchantNo, String integral, HttpCallback callback);
    }
}
