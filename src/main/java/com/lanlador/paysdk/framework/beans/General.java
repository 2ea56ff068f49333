/*
 * Shared base of gateway replies: a code and message, with success read as code 0.
 */
package com.lanlador.paysdk.framework.beans;

import java.io.Serializable;

/**
 * 网关应答的公共部分：code 0 成功，-1 网络/加载失败，29 token失效
 */
public class General implements Serializable {
    public int code;
    public String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }

    public boolean isSuccess() {
        return code == 0;
    }

    public void setSuccess(boolean success) {
        if (success) {
            code = 0;
        } else if (code == 0) {
            code = 1;
        }
    }
}
