/*
 * Carries the encrypted working keys and check values returned by sign-in, or a failure message.
 * obtain gives a successful result with all six values set, while obtainFailed leaves every key
 * null.
 */
package com.lanlador.paysdk.framework.mposdriver.vo;

/**
 * 签到下发的工作密钥（密文）与校验值：磁道密钥 TDK、PIN 密钥 PIK、MAC 密钥 TAK
 */
public class SignTpkVO extends CommonVO {
    private String tdk;
    private String tdkCheckValue;
    private String pik;
    private String pikCheckValue;
    private String tak;
    private String takCheckValue;

    public static SignTpkVO obtain(String tdk, String tdkCheckValue, String pik, String pikCheckValue,
                                   String tak, String takCheckValue) {
        SignTpkVO vo = new SignTpkVO();
        vo.tdk = tdk;
        vo.tdkCheckValue = tdkCheckValue;
        vo.pik = pik;
        vo.pikCheckValue = pikCheckValue;
        vo.tak = tak;
        vo.takCheckValue = takCheckValue;
        return vo;
    }

    /**
     * Hides CommonVO.obtainFailed so that callers get a failed result typed as SignTpkVO.
     */
    public static SignTpkVO obtainFailed(String msg) {
        SignTpkVO vo = new SignTpkVO();
        vo.fail(msg);
        return vo;
    }

    public String getTdk() { return tdk; }
    public String getPik() { return pik; }
    public String getTak() { return tak; }
}
