package com.lanlador.paysdk.framework.core.constants;

import com.lanlador.paysdk.framework.core.AppEnvService;

/**
 * clientweb 上的H5页面
 */
public enum ServerUrl {
    /** 银行卡认证协议 */
    URL_YINHANGKARENZHENG("yinhangkarenzheng.html");

    private final String path;

    ServerUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        return AppEnvService.getInstance().serverHost + path;
    }
}
