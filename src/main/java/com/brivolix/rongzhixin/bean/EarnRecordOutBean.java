/*
 * Holds the earning record reply: a result code, a message, and Data with a page count and the
 * page's records.
 */
package com.brivolix.rongzhixin.bean;

import java.util.ArrayList;

/** Reply of the earning record (1040). */
public class EarnRecordOutBean {
    private int nResul;
    private String sMessage;
    private Data Data;
    public int getnResul() { return nResul; }
    public String getsMessage() { return sMessage; }
    public Data getData() { return Data; }
    public static class Data {
        /**
         * A caller can stop fetching once the index it asked for reaches this count.
         */
        private int PageCount;
        private ArrayList<RecommendPostCashBean> RecommendPostCash;
        public int getPageCount() { return PageCount; }
        public ArrayList<RecommendPostCashBean> getRecommendPostCash() { return RecommendPostCash; }
        public static class RecommendPostCashBean {
            private String Name;
            /**
             * Money and CreateTime arrive as strings and are not parsed here, so any arithmetic or
             * date handling is left to the caller.
             */
            private String Money;
            private String CreateTime;
            private String Remark;
            public String getName() { return Name; }
            public String getMoney() { return Money; }
            public String getCreateTime() { return CreateTime; }
            public String getRemark() { return Remark; }
        }
    }
}
