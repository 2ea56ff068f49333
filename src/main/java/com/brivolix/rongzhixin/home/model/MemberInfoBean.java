/*
 * Describes the member-level reply: nResul and sMessage at the top, and Data holding the level
 * list, the recommended level, a merchant count and a transaction amount. Several setters exist in
 * two spellings that write the same field, so either naming convention reaches it. sMessage,
 * MerchantCount and TransMoney can be set but have no getter, so nothing outside can read them
 * back.
 */
package com.brivolix.rongzhixin.home.model;

import java.util.ArrayList;

/** Member levels of the business-upgrade screen. */
public class MemberInfoBean {
    private int nResul;
    private String sMessage;
    private DataBean Data;
    public int getnResul() { return nResul; }
    public void setNResul(int nResul) { this.nResul = nResul; }
    public void setSMessage(String sMessage) { this.sMessage = sMessage; }
    public void setsMessage(String sMessage) { this.sMessage = sMessage; }
    /**
     * getDataBean, setDataBean and setData all refer to the single Data field.
     */
    public DataBean getDataBean() { return Data; }
    public void setDataBean(DataBean Data) { this.Data = Data; }
    public void setData(DataBean Data) { this.Data = Data; }
    public static class DataBean {
        private ArrayList<RecomMemberLevelBean> List;
        private int MerchantCount;
        /**
         * Uses the same type as the list entries, so the recommended level carries the same five
         * values.
         */
        private RecomMemberLevelBean RecomMemberLevel;
        private double TransMoney;
        public ArrayList<RecomMemberLevelBean> getList() { return List; }
        public void setList(ArrayList<RecomMemberLevelBean> List) { this.List = List; }
        public void setMerchantCount(int MerchantCount) { this.MerchantCount = MerchantCount; }
        public void setRecomMemberLevel(RecomMemberLevelBean RecomMemberLevel) { this.RecomMemberLevel = RecomMemberLevel; }
        public void setTransMoney(double TransMoney) { this.TransMoney = TransMoney; }
        /**
         * Read-only level entry; with no setters, its fields are filled reflectively or keep their
         * defaults.
         */
        public static class RecomMemberLevelBean {
            private int LevelValue;
            private int LevelType;
            private int LevelStandard;
            private double Rate;
            private String Name;
            public int getLevelValue() { return LevelValue; }
            public int getLevelType() { return LevelType; }
            public int getLevelStandard() { return LevelStandard; }
            public double getRate() { return Rate; }
            public String getName() { return Name; }
        }
    }
}
