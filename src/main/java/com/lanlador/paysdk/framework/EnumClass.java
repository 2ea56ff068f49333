/*
 * Shared constants of the SDK, most of them pairing each value with a fixed string: a message for
 * RET_CODE and a code string for the others. The strings are public final fields set in each
 * constructor, so callers read .msg, .code or .busiCode directly, and the values cannot change at
 * run time.
 */
package com.lanlador.paysdk.framework;

/**
 * SDK的公共枚举
 */
public class EnumClass {

    /** 流程结束码 */
    public enum RET_CODE {
        /**
         * The only success code: FlowController sends it to finishPayListener and every other code
         * to interruptFlowListener.
         */
        RET_CODE_NONE("成功"),
        RET_CODE_INVALID_PARAMS("参数错误"),
        /**
         * When finishFlow gets this code, it leaves the pages, the lock and the running flow's
         * BusiInfo alone.
         */
        RET_CODE_PAYSDK_LOCKED("PaySdk正在使用中"),
        RET_CODE_INTERRUPT("流程中断"),
        RET_CODE_INVALID_TOKEN("token无效"),
        RET_CODE_NO_AUTHENTICATION("用户未实名认证"),
        RET_CODE_NO_BINDEDCARD("用户未绑定银行卡"),
        RET_CODE_UNAVAILABLE_BUSI("业务不可用"),
        RET_CODE_INVALID_OPEMODE("操作方式无效");

        /**
         * Logged next to the code name by FlowController.finishFlow.
         */
        public final String msg;

        RET_CODE(String msg) {
            this.msg = msg;
        }
    }

    /** 流程类型 */
    public enum TYPE_FLOW {
        TYPE_PAY, TYPE_BINDDEV
    }

    /** 结算类型 */
    public enum TYPE_GETFUND {
        TYPE_GETFUND_DEFAULT_D0, TYPE_GETFUND_DEFAULT_T1, TYPE_GETFUND_DEFAULT_SELECT,
        TYPE_GETFUND_CUSTOM_INDUSTRY_D0, TYPE_GETFUND_CUSTOM_INDUSTRY_T1,
        TYPE_GETFUND_CUSTOM_MERCHANT_D0, TYPE_GETFUND_CUSTOM_MERCHANT_T1,
        TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0, TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_T1,
        TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0, TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_T1
    }

    /** 操作方式 */
    public enum TYPE_OPEMODE {
        /**
         * The codes are the strings "0", "1" and "2", not ordinals, so reordering the constants
         * keeps them.
         */
        TYPE_NORMAL("0"), TYPE_NFC("1"), TYPE_MOBILE_NFC("2");

        public final String code;

        TYPE_OPEMODE(String code) {
            this.code = code;
        }
    }

    /** 到账类型 */
    public enum TYPE_ARRIVE {
        TYPE_ARRIVE_D0("0"), TYPE_ARRIVE_T1("1");

        public final String code;

        TYPE_ARRIVE(String code) {
            this.code = code;
        }
    }

    /** 业务编码 */
    public enum TYPE_BUSICODE {
        TYPE_BUSICODE_GETFUND_D0("3114"), TYPE_BUSICODE_GETFUND_T1("3113"),
        TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_D0("3301"), TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_T1("3302"),
        TYPE_BUSICODE_GETFUND_D0_NFC("3124"), TYPE_BUSICODE_GETFUND_T1_NFC("3123"),
        TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_D0_NFC("3311"), TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_T1_NFC("3312");

        public final String busiCode;

        TYPE_BUSICODE(String busiCode) {
            this.busiCode = busiCode;
        }
    }

    /** 业务状态 */
    public enum TYPE_BUSI_STATUS {
        TYPE_BUSI_STATUS_UNKNOW("-1"), TYPE_BUSI_STATUS_AVAILABLE("1"), TYPE_BUSI_STATUS_UNAVAILABLE("0");

        public final String code;

        TYPE_BUSI_STATUS(String code) {
            this.code = code;
        }
    }

    /** 推荐商户方式 */
    public enum TYPE_RCMD_MERCHANT {
        /**
         * Mapped from rcmd_merchant values "1" and "2" by FlowController.getRcmdMerchantType.
         */
        TYPE_FIRST, TYPE_RANDOM
    }
}
