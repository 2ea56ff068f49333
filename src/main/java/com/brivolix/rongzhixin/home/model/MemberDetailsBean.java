/*
 * Holds one member entry as DataBean.MerchantBean, and DataBean declares nothing else. The fields
 * have getters only and no constructor sets them, so they stay null or 0 unless something fills
 * them reflectively.
 */
package com.brivolix.rongzhixin.home.model;

/** Member list (1054/1123): Data {PageCount, Count, DirectCount, Merchant: [DataBean.MerchantBean]}. */
public class MemberDetailsBean {
    public static class DataBean {
        public static class MerchantBean {
            private String Name;
            private String PhoneNumber;
            private int LevelValue;
            private String CreateTime;
            public String getName() { return Name; }
            public String getPhoneNumber() { return PhoneNumber; }
            public int getLevelValue() { return LevelValue; }
            public String getCreateTime() { return CreateTime; }
        }
    }
}
