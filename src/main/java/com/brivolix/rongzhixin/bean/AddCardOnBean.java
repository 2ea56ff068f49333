/*
 * Carries the fields of an add-card request as fifteen strings set once in the constructor. No
 * method reads them, so they are only reachable by reflection over the field names.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the add-card call (AddCardModel.addCard). */
public class AddCardOnBean {
    private String ID;
    private String CardType;
    private String BankCode;
    private String OpenStlno;
    private String CardNo;
    private String City;
    private String Province;
    private String AccountType;
    private String AccountName;
    private String BindType;
    private String IsDefault;
    private String ReserveNumber;
    private String ValidTerm;
    private String CV2;
    private String State;
    /**
     * Parameters are assigned in declaration order; callers must pass them in exactly this order,
     * since every one is a String and a swap compiles silently.
     */
    public AddCardOnBean(String ID, String CardType, String BankCode, String OpenStlno, String CardNo, String City, String Province, String AccountType, String AccountName, String BindType, String IsDefault, String ReserveNumber, String ValidTerm, String CV2, String State) {
        this.ID = ID; this.CardType = CardType; this.BankCode = BankCode; this.OpenStlno = OpenStlno; this.CardNo = CardNo; this.City = City; this.Province = Province; this.AccountType = AccountType; this.AccountName = AccountName; this.BindType = BindType; this.IsDefault = IsDefault; this.ReserveNumber = ReserveNumber; this.ValidTerm = ValidTerm; this.CV2 = CV2; this.State = State;
    }
}
