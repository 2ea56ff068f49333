/*
 * Holds one earlier car application as read-only fields; it implements Serializable so a record
 * can go through Java serialization, for example as an Intent extra.
 */
package com.brivolix.rongzhixin.model;

import java.io.Serializable;

/** One earlier car application. */
public class CarHnadRecordBean implements Serializable {
    /**
     * ID is an int here, while HandCarCommitBean keeps its ID as a String.
     */
    private int ID;
    private String Name;
    private String IDCardNumber;
    private String PhoneNumber;
    private String Address;
    private String CarTypeID;
    private String State;
    public int getID() { return ID; }
    public String getName() { return Name; }
    public String getIDCardNumber() { return IDCardNumber; }
    public String getPhoneNumber() { return PhoneNumber; }
    public String getAddress() { return Address; }
    public String getCarTypeID() { return CarTypeID; }
    public String getState() { return State; }
}
