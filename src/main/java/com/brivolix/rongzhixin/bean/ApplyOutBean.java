/*
 * Holds the reply of the car-instalment application: a result code, a message and the application
 * data, exposed through getters only.
 */
package com.brivolix.rongzhixin.bean;

import com.brivolix.rongzhixin.model.CarHandShenQinBean;

/** Reply of the car-instalment application (1090). */
public class ApplyOutBean {
    private int nResul;
    private String sMessage;
    private CarHandShenQinBean.CarHandShenQinBean1 Data;
    public int getnResul() { return nResul; }
    public String getsMessage() { return sMessage; }
    public CarHandShenQinBean.CarHandShenQinBean1 getData() { return Data; }
}
