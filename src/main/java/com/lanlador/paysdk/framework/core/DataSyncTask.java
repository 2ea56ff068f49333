package com.lanlador.paysdk.framework.core;

import com.lanlador.paysdk.framework.beans.PosDevice;
import com.lanlador.paysdk.framework.beans.PosDeviceSet;
import com.lanlador.paysdk.framework.beans.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的后台同步：本地记录的绑定设备中去掉网关已不认的设备
 */
public class DataSyncTask implements Runnable {
    @Override
    public void run() {
        AppEnvService env = AppEnvService.getInstance();
        User user = env.apiService.getUser();
        if (user == null || !user.isSuccess()) {
            return;
        }
        String memberId = String.valueOf(user.getMemberId());
        PosDeviceSet set = env.apiService.queryPosDevices(memberId);
        if (set == null || !set.isSuccess() || set.getPosDevices() == null) {
            return;
        }
        List<PosDevice> kept = new ArrayList<PosDevice>();
        for (PosDevice local : env.dbService.getPosDevices(memberId)) {
            for (PosDevice remote : set.getPosDevices()) {
                if (local.getPosId() != null && local.getPosId().equals(remote.getPosId())) {
                    kept.add(local);
                    break;
                }
            }
        }
        env.dbService.saveDevices(memberId, kept);
    }
}
