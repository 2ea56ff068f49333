/*
 * Carries a car list query for one factory, with page index and page size as ints.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the car list. */
public class CarOnBean {
    private String FactoryID;
    private int PageIndex;
    private int PageSize;
    public CarOnBean(String FactoryID, int PageIndex, int PageSize) {
        this.FactoryID = FactoryID; this.PageIndex = PageIndex; this.PageSize = PageSize;
    }
}
