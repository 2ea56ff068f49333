/*
 * Fee reply: common code and message plus the fee as text.
 */
package com.lanlador.paysdk.framework.beans;

public class FeeObject extends General {
    private String fee;

    public String getFee() { return fee; }
}
