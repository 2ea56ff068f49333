package com.lanlador.paysdk.framework.beans;

/**
 * 可选行业列表的应答（调用方只看 code/msg）
 */
public class IndustrySet extends General {
}
