/*
 * Wraps the reply to the car-instalment application: nResul and sMessage give the outcome, and
 * Data holds the nested CarHandShenQinBean1.
 */
package com.brivolix.rongzhixin.model;

/** Result of the car-instalment application (1090). */
public class CarHandShenQinBean {
    private int nResul;
    private String sMessage;
    private CarHandShenQinBean1 Data;
    public int getnResul() { return nResul; }
    public void setnResul(int nResul) { this.nResul = nResul; }
    public String getsMessage() { return sMessage; }
    public void setsMessage(String sMessage) { this.sMessage = sMessage; }
    public void setData(CarHandShenQinBean1 Data) { this.Data = Data; }
    /**
     * State, OutCarID and Message have getters only; OutCarID has the same name as the field the
     * photo request bodies carry.
     */
    public static class CarHandShenQinBean1 {
        private String State;
        private String OutCarID;
        private String Message;
        public String getState() { return State; }
        public String getOutCarID() { return OutCarID; }
        public String getMessage() { return Message; }
    }
}
