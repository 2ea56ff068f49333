package com.lanlador.paysdk.framework.beans;

import com.lanlador.paysdk.framework.core.AppEnvService;

/**
 * SDK用户（商户），state 4 为已实名
 */
public class User extends General {
    private long memberId;
    private int state;
    private String name;
    private String uid;
    private String token;
    private BankCard card;
    private PosDevice posDevice;

    public long getMemberId() { return memberId; }
    public int getState() { return state; }
    public String getName() { return name; }
    public String getUid() { return uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public BankCard getCard() { return card; }

    /** 当前设备；同时让AppEnvService.device指向该设备类型的驱动描述 */
    public void setPosDevice(PosDevice posDevice) {
        this.posDevice = posDevice;
        AppEnvService env = AppEnvService.getInstance();
        if (posDevice != null && env.mposDriver != null) {
            env.device = env.mposDriver.getDeviceModel(posDevice.getDevType());
        }
    }

    public String getPosId() { return posDevice == null ? null : posDevice.getPosId(); }
    public String getTermId() { return posDevice == null ? null : posDevice.getTermId(); }
    public String getTermMac() { return posDevice == null ? null : posDevice.getTermMac(); }
}
