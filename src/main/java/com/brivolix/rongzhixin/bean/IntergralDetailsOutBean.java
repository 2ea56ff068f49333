package com.brivolix.rongzhixin.bean;

/** One points-detail row (1130 Data {PageCount, Integral, Item: [IntergralDetailsOutBean]}). */
public class IntergralDetailsOutBean {
    private String Integral;
    private String Remark;
    private String CreateTime;
    public String getIntegral() { return Integral; }
    public String getRemark() { return Remark; }
    public String getCreateTime() { return CreateTime; }
}
