package com.lanlador.paysdk.framework.core.config;

import com.lanlador.paysdk.framework.core.constants.ServerUrl;

/**
 * 同 ServerUrl 的页面地址
 */
public enum UrlConfig {
    URL_YINHANGKARENZHENG(ServerUrl.URL_YINHANGKARENZHENG);

    private final ServerUrl url;

    UrlConfig(ServerUrl url) {
        this.url = url;
    }

    public String getUrl() {
        return url.getUrl();
    }
}
