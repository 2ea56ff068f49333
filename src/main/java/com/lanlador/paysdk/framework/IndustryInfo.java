/*
 * Serializable holder, carried inside BusiInfo, for the industry the host picks, with its name,
 * code and business code.
 */
package com.lanlador.paysdk.framework;

import java.io.Serializable;

/**
 * 接入方指定的行业
 */
public class IndustryInfo implements Serializable {
    private String industryName;
    private String industryCode;
    private String bizCode;

    public String getIndustryName() { return industryName; }
    public void setIndustryName(String industryName) { this.industryName = industryName; }
    public String getIndustryCode() { return industryCode; }
    public void setIndustryCode(String industryCode) { this.industryCode = industryCode; }
    public String getBizCode() { return bizCode; }
    public void setBizCode(String bizCode) { this.bizCode = bizCode; }

    @Override
    public String toString() {
        // Example: name Food, code A1 and bizCode B2 print as Food(A1,B2); unset fields print as
        // null.
        return industryName + "(" + industryCode + "," + bizCode + ")";
    }
}
