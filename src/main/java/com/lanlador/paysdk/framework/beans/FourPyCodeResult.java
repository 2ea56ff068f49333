/*
 * Four-element verification reply: common code and message plus remaining attempts.
 */
package com.lanlador.paysdk.framework.beans;

/**
 * 四要素认证结果，re_v_count 为剩余认证次数
 */
public class FourPyCodeResult extends General {
    private int re_v_count;

    public int getRe_v_count() { return re_v_count; }
}
