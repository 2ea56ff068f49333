package com.brivolix.rongzhixin.bean;

/** Scan/card-reader pay types: Data is a list of DataBean. */
public class MposOutBean {
    public static class DataBean {
        private String Name;
        private String RoutingType;
        private String Remark;
        public String getName() { return Name; }
        public String getRoutingType() { return RoutingType; }
        public String getRemark() { return Remark; }
    }
}
