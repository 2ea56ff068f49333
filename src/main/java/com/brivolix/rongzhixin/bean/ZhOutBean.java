package com.brivolix.rongzhixin.bean;

/** Bank branches: Data is a list of Item. */
public class ZhOutBean {
    public static class Item {
        private String BANK_NAME;
        private String OPEN_STLNO;
        public String getBANK_NAME() { return BANK_NAME; }
        public String getOPEN_STLNO() { return OPEN_STLNO; }
    }
}
