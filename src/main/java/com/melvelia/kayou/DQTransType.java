/*
 * Lists the kinds of card read a swipe can be started for.
 */
package com.melvelia.kayou;

/**
 * 读卡的交易类型（DQSwiperController.startSwiper）
 */
public enum DQTransType {
    TRANS_AMOUNT, QUERY_AMOUNT, Trans_Cancel, QUERY_CARDNUM
}
