/*
 * Collects the card-flow enums: screen animations keyed by a numeric code, the steps reported
 * through flowStep, the kinds of flow and the reading prompts.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow;

/**
 * 刷卡流程的枚举
 */
public class FlowEnum {
    /** 页面动画 */
    public enum EnumAnim {
        PlsPlugOrOnDev(1), PlsConnectDev(2), DevSigning(3), PlsSwiper(4), PlsSwiperPwd(5), PlsNfc(6);

        private final int code;

        EnumAnim(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Reverses getCode by linear search and returns null for any code outside 1 to 6.
         */
        public static EnumAnim GetEnumAnim(int code) {
            for (EnumAnim a : values()) {
                if (a.code == code) {
                    return a;
                }
            }
            return null;
        }
    }

    /** 流程进行到的步骤（PosFlow.flowStep 回调） */
    public enum EnumFlowStep {
        FindDev, CheckDev, SignTpk, ReadCard, ReadPin, PreProcessCardInfo
    }

    /** 流程种类 */
    public enum FlowStep {
        /**
         * Each PosFlow subclass picks one. DaQuBtDfbService and CardPosFlow branch on
         * SwiperBalance and SwiperGetCardNo, and the other values take the default paths.
         */
        IdentifyDev, SwiperPay, SwiperBalance, SwiperGetCardNo
    }

    /** 读卡提示语 */
    public enum PromptEnum {
        PlsSwiper("请刷卡或插卡"), PlsSwiperPwd("请刷卡或插卡，然后在设备上输入密码"), PlsNfc("请将卡片靠近设备");

        public final String msg;

        PromptEnum(String msg) {
            this.msg = msg;
        }
    }
}
