/*
 * Models the car-list reply in layers: the outer bean keeps nResul, sMessage and Data, InfoBean1
 * holds the page count and CarType_URL, and InfoBean2 pairs one CarTypeBean with its list of
 * InfoBean4 image entries.
 */
package com.brivolix.rongzhixin.model;

import java.io.Serializable;
import java.util.List;

/** The car list as the car screen keeps it. */
public class HandCarInfoBean {
    private int nResul;
    private String sMessage;
    /**
     * Data is a plain String here, so the nested InfoBean types are not reached through this
     * field.
     */
    private String Data;
    public int getnResul() { return nResul; }
    public void setnResul(int nResul) { this.nResul = nResul; }
    public void setsMessage(String sMessage) { this.sMessage = sMessage; }
    public void setData(String Data) { this.Data = Data; }
    public static class InfoBean1 {
        private int PageCount;
        private String CarType_URL;
        public int getPageCount() { return PageCount; }
        public void setPageCount(int PageCount) { this.PageCount = PageCount; }
        public void setCarType_URL(String CarType_URL) { this.CarType_URL = CarType_URL; }
        /**
         * InfoBean2, CarTypeBean and InfoBean4 all implement Serializable, which Java
         * serialization of an InfoBean2 needs for its CarType member and for the InfoBean4
         * elements of ImagURL; the outer bean and InfoBean1 do not implement it.
         */
        public static class InfoBean2 implements Serializable {
            private CarTypeBean CarType;
            private List<InfoBean4> ImagURL;
            public CarTypeBean getCarType() { return CarType; }
            public List<InfoBean4> getImagURL() { return ImagURL; }
            public static class CarTypeBean implements Serializable {
                private int ID;
                private String CarSign;
                private String Remark;
                /**
                 * FirstPay, MonthPay and PeriodNumber are Strings, so they must be parsed before
                 * any arithmetic.
                 */
                private String FirstPay;
                private String MonthPay;
                private String PeriodNumber;
                public int getID() { return ID; }
                public String getCarSign() { return CarSign; }
                public String getRemark() { return Remark; }
                public String getFirstPay() { return FirstPay; }
                public String getMonthPay() { return MonthPay; }
                public String getPeriodNumber() { return PeriodNumber; }
            }
            public static class InfoBean4 implements Serializable {
                /**
                 * CarTypeID is an int here but a String in HandCarCommitBean and
                 * CarHnadRecordBean, so matching an image to a car type needs a conversion.
                 */
                private int CarTypeID;
                private int AnnexPurpose;
                private String Url;
                public int getCarTypeID() { return CarTypeID; }
                public int getAnnexPurpose() { return AnnexPurpose; }
                public String getUrl() { return Url; }
            }
        }
    }
}
