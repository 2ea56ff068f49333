/*
 * Gives every driver and flow step a common result: a success flag and a message, with subclasses
 * adding their own payload.
 */
package com.lanlador.paysdk.framework.mposdriver.vo;

import java.io.Serializable;

/**
 * 驱动/流程每一步的结果：成功，或失败与原因
 */
public class CommonVO implements Serializable {
    /**
     * Starts true, so a plain new instance, or any subclass factory that never calls fail, reports
     * success; fail is the one place here that turns it false.
     */
    protected boolean successed = true;
    protected String msg;

    public static CommonVO obtainSuccessed() {
        return new CommonVO();
    }

    public static CommonVO obtainFailed(String msg) {
        CommonVO vo = new CommonVO();
        vo.fail(msg);
        return vo;
    }

    protected void fail(String msg) {
        this.successed = false;
        this.msg = msg;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public String getMsg() {
        return msg;
    }
}
