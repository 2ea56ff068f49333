package com.lanlador.paysdk.framework.beans;

import java.io.Serializable;

public class MerchantIndustry implements Serializable {
    private String industryId;
    private String industryName;
    private String imgDesc;

    public String getIndustryId() { return industryId; }
    public void setIndustryId(String industryId) { this.industryId = industryId; }
    public String getIndustryName() { return industryName; }
    public void setIndustryName(String industryName) { this.industryName = industryName; }
    public String getImgDesc() { return imgDesc; }
    public void setImgDesc(String imgDesc) { this.imgDesc = imgDesc; }
}
