package com.brivolix.rongzhixin.mvp.contract;

/**
 * Points exchange. Its model is the tree's HttpsWebModel (HttpsWebContract.Model, request 1131).
 */
public interface SignIntergralDetailContract {

    interface View {
        void exchangIntergralSucess();
    }
}
