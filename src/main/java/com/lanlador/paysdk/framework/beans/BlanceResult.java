/*
 * Balance reply: the gateway's common code and message plus an amount.
 */
package com.lanlador.paysdk.framework.beans;

public class BlanceResult extends General {
    private float amount;

    public float getAmount() { return amount; }
}
