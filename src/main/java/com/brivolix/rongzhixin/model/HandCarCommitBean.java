/*
 * Request body of the car-instalment application; every field is set once through the constructor,
 * and none has a getter or setter.
 */
package com.brivolix.rongzhixin.model;

/** Request body of the car-instalment application (1090). */
public class HandCarCommitBean {
    private int Type;
    private String MerchantNo;
    private String CarTypeID;
    private String Name;
    private String PhoneNumber;
    private String IDCardNumber;
    private String Address;
    private String ID;
    /**
     * Type is the only int argument; the other seven are Strings in field order, so swapping two
     * of them compiles and sends wrong values.
     */
    public HandCarCommitBean(int Type, String MerchantNo, String CarTypeID, String Name, String PhoneNumber, String IDCardNumber, String Address, String ID) {
        this.Type = Type; this.MerchantNo = MerchantNo; this.CarTypeID = CarTypeID; this.Name = Name; this.PhoneNumber = PhoneNumber; this.IDCardNumber = IDCardNumber; this.Address = Address; this.ID = ID;
    }
}
