/*
 * Contract of the manager fragment, whose loginManger takes only a phone number, unlike the
 * versions in FirstContract and MainContract, which also take agentId.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

public interface ManagerFragmentContract {

    interface View {
        /** 1102: the manager login reply (Data). */
        void loginMangerSuccess(String data);
    }

    interface Model {
        void loginManger(String phone, HttpCallback callback);
    }
}
