/*
 * Holds the car list reply: result code, message and an Item1 page.
 */
package com.brivolix.rongzhixin.bean;

import com.brivolix.rongzhixin.model.HandCarInfoBean;
import java.util.List;

/** Reply of the car list. */
public class CarListOutBean {
    private int nResul;
    private String sMessage;
    private Item1 Data;
    public int getnResul() { return nResul; }
    public String getsMessage() { return sMessage; }
    public Item1 getData() { return Data; }
    /**
     * Each page gives PageCount and the cars of that page, which a caller can compare with the
     * PageIndex it sent to decide whether more pages remain.
     */
    public static class Item1 {
        private int PageCount;
        private List<HandCarInfoBean.InfoBean1.InfoBean2> CarType_URL;
        public int getPageCount() { return PageCount; }
        public List<HandCarInfoBean.InfoBean1.InfoBean2> getCarType_URL() { return CarType_URL; }
    }
}
