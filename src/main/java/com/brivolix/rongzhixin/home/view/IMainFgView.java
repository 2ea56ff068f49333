package com.brivolix.rongzhixin.home.view;

/** Receives the raw replies of the level-upgrade orders ("" when the order could not be sent). */
public interface IMainFgView {
    void getWXInfo(String info);

    void getZFBInfo(String info);

    void getKJInfo(String info);

    void getYlInfo(String info);
}
