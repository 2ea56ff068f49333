/*
 * Adds a card number and a cardholder to General, exposed through getters only.
 */
package com.lanlador.paysdk.framework.beans;

/**
 * 银行卡（用户结算卡，或网关解出的卡号）
 */
public class BankCard extends General {
    private String cardNumber;
    private String cardholder;

    public String getCardNumber() { return cardNumber; }
    public String getCardholder() { return cardholder; }
}
