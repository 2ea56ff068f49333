package com.lanlador.paysdk.framework.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlador.paysdk.framework.beans.PosDevice;
import com.lanlador.paysdk.framework.beans.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SDK本地存储（SharedPreferences + Gson）：每个会员绑定的设备列表（首个为当前设备）、最近的用户。
 */
public class DbService {
    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    DbService(Context context) {
        sp = context.getSharedPreferences("paysdk_db", Context.MODE_PRIVATE);
    }

    public List<PosDevice> getPosDevices(String memberId) {
        List<PosDevice> list = gson.fromJson(sp.getString("devices_" + memberId, null),
                new TypeToken<List<PosDevice>>() {}.getType());
        return list == null ? new ArrayList<PosDevice>() : list;
    }

    public List<PosDevice> getDevices(String memberId) {
        return getPosDevices(memberId);
    }

    public void saveDevices(String memberId, List<PosDevice> devices) {
        sp.edit().putString("devices_" + memberId, gson.toJson(devices)).apply();
    }

    /** 新绑定的设备放在首位（成为当前设备），同 posId 的旧记录去掉 */
    public void savePosDevice(String memberId, PosDevice device) {
        List<PosDevice> list = getPosDevices(memberId);
        for (Iterator<PosDevice> it = list.iterator(); it.hasNext(); ) {
            String posId = it.next().getPosId();
            if (posId != null && posId.equals(device.getPosId())) {
                it.remove();
            }
        }
        list.add(0, device);
        saveDevices(memberId, list);
    }

    public void saveUser(User user) {
        sp.edit().putString("user", gson.toJson(user)).apply();
    }
}
