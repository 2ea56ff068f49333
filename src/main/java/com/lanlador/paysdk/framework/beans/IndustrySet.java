/*
 * Industry-list reply: common code and message plus the industries, handed out as the list itself
 * rather than a copy.
 */
package com.lanlador.paysdk.framework.beans;

import com.lanlador.paysdk.framework.IndustryInfo;

import java.util.ArrayList;

/**
 * 可选行业列表的应答：每个行业以接入方传给 startPay 的 IndustryInfo 形式给出
 */
public class IndustrySet extends General {
    private ArrayList<IndustryInfo> industryList;

    public ArrayList<IndustryInfo> getIndustryList() { return industryList; }
}
