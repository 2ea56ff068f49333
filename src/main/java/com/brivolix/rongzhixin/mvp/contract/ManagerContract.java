package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

public interface ManagerContract {

    interface View {
        /** 1106: the manager (管家) page address from the agent's configuration (Data). */
        void getManagerInfoSuccess(String url);
    }

    interface Model {
        void getManagerInfo(HttpCallback callback);
    }
}
