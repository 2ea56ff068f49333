package com.brivolix.rongzhixin.bean;

/** Request body of the unread count (1070). */
public class NoMessageOnBean {
    private int ID;
    public NoMessageOnBean(int ID) {
        this.ID = ID;
    }
}
