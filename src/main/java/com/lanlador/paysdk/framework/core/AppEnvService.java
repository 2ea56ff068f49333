package com.lanlador.paysdk.framework.core;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanlador.paysdk.framework.BusiInfo;
import com.lanlador.paysdk.framework.beans.User;
import com.lanlador.paysdk.framework.loc.LocService;
import com.lanlador.paysdk.framework.mposdriver.MposDriverService;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;

import java.io.File;

/**
 * SDK运行环境：网关客户端、本地存储、定位、当前业务/用户/设备。
 * 网关与 clientweb 地址取字符串资源 paysdk_gateway / paysdk_clientweb（有值时代替 initSdk 传入的地址）。
 */
public class AppEnvService {
    private static AppEnvService instance;

    public Application application;
    public String gateway;
    /** clientweb 地址（H5页面） */
    public String serverHost;
    public String appPermissions;
    public String appId;
    public String appSecret;
    public String packageName;
    public String machineModel;
    public PageSetProvider pageSet;
    public MposDriverService mposDriver;

    public ApiService apiService;
    public DbService dbService;
    public LocService locService;

    public BusiInfo busiInfo;
    public String sessionToken;
    public User user;
    /** 当前使用的设备型号 */
    public DeviceModel device;
    /** 接入方编码 */
    public String defaultCode;
    /** 渠道编码 */
    public String channelCode;
    /** 本机标识 */
    public String deviceId;
    /** 与网关共享的派生密钥因子（解密签到下发的工作密钥） */
    public String placeholderId;
    /** 临时文件目录（证件照片） */
    public String infoDir;

    public static void init(Application application, String envFlag, String gatewayUrl, String clientwebUrl,
                            String appPermissions, String appId, String appSecret, String packageName,
                            int interval, int timeout, String machineModel, PageSetProvider pageSet,
                            MposDriverService mposDriver) {
        AppEnvService env = new AppEnvService();
        env.application = application;
        env.gateway = setting(application, "paysdk_gateway", gatewayUrl);
        env.serverHost = setting(application, "paysdk_clientweb", clientwebUrl);
        env.appPermissions = appPermissions;
        env.appId = appId;
        env.appSecret = appSecret;
        env.packageName = packageName;
        env.machineModel = machineModel;
        env.pageSet = pageSet;
        env.mposDriver = mposDriver;
        env.defaultCode = appId;
        // "other_client/<channel>/" -> <channel>
        String[] parts = appPermissions.split("/");
        env.channelCode = parts.length > 1 ? parts[1] : appPermissions;
        env.placeholderId = appSecret;
        env.deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        File dir = application.getExternalFilesDir("info");
        env.infoDir = (dir != null ? dir : new File(application.getFilesDir(), "info")).getAbsolutePath();
        env.apiService = new ApiService(env, timeout);
        env.dbService = new DbService(application);
        env.locService = new LocService(application);
        env.locService.setCoordSystem(LocService.CoordinateSystem.BD09);
        env.locService.start();
        instance = env;
    }

    private static String setting(Application app, String name, String fallback) {
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        String value = id == 0 ? null : app.getString(id);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public static AppEnvService getInstance() {
        return instance;
    }

    public void release() {
        if (locService != null) {
            locService.release();
        }
        instance = null;
    }
}
