/*
 * Wraps a device KSN as a result; obtain never calls fail, so the success flag stays true.
 */
package com.lanlador.paysdk.framework.mposdriver.vo;

/**
 * 设备的 KSN（绑定时作为 posId）
 */
public class GetKsnVO extends CommonVO {
    private String ksn;

    public static GetKsnVO obtain(String ksn) {
        GetKsnVO vo = new GetKsnVO();
        vo.ksn = ksn;
        return vo;
    }

    public String getKsn() {
        return ksn;
    }
}
