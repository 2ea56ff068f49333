package com.lanlador.paysdk.framework.core;

/**
 * 交易流程常量
 */
public class CoreConstants {
    /** 账单类型（到账方式） */
    public enum BillType {
        TYPE_NONE, TYPE_GETFUND_JISU, TYPE_GETFUND_PUTONG
    }

    /** 刷卡页的用途 */
    public enum SwipeMode {
        TYPE_PAY_NONE, TYPE_PAY_VAILDMCR, TYPE_QUERY_BALANCE, TYPE_GET_CARDNUMBER
    }

    /** 当前交易的账单类型，由刷卡页设置 */
    public static BillType currentBillType = BillType.TYPE_NONE;
}
