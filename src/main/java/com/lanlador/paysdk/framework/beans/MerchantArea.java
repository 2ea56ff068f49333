/*
 * Base for province or city entries, sharing an area id with subclasses.
 */
package com.lanlador.paysdk.framework.beans;

import java.io.Serializable;

/**
 * 地区（省或市）
 */
public class MerchantArea extends General implements Serializable {
    protected String areaId;

    public String getAreaId() { return areaId; }
}
