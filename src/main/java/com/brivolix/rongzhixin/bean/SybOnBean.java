/*
 * Holds twenty text form values of one onboarding call, fixed by the constructor and read back
 * through one getter each; with no setters, changing a value needs a new instance. Along with
 * account and card numbers, it keeps a password, an access token and three image values as plain
 * Strings. Sign is stored as passed and is never computed or checked here.
 */
package com.brivolix.rongzhixin.bean;

/** Form fields of the scan-channel onboarding. */
public class SybOnBean {
    private String Sign;
    private String Store;
    private String App_key;
    private String Callback_url;
    private String Debit_bank_name;
    private String Debit_bank_no;
    private String Debit_card_no;
    private String Format;
    /**
     * The three image fields are plain Strings; the class neither loads nor encodes any image.
     */
    private String Hand_card_img;
    private String Id_card;
    private String Member_name;
    private String Member_no;
    private String Method;
    private String Neg_card_img;
    private String Password;
    private String Pos_card_img;
    private String Sign_method;
    private String Access_token;
    private String Timestamp;
    private String V;
    /**
     * Twenty String parameters starting with Sign and Store, then mostly alphabetical from App_key
     * to V, except that Access_token follows Sign_method; any swap compiles, so check each
     * position against the field list.
     */
    public SybOnBean(String Sign, String Store, String App_key, String Callback_url, String Debit_bank_name, String Debit_bank_no, String Debit_card_no, String Format, String Hand_card_img, String Id_card, String Member_name, String Member_no, String Method, String Neg_card_img, String Password, String Pos_card_img, String Sign_method, String Access_token, String Timestamp, String V) {
        this.Sign = Sign; this.Store = Store; this.App_key = App_key; this.Callback_url = Callback_url; this.Debit_bank_name = Debit_bank_name; this.Debit_bank_no = Debit_bank_no; this.Debit_card_no = Debit_card_no; this.Format = Format; this.Hand_card_img = Hand_card_img; this.Id_card = Id_card; this.Member_name = Member_name; this.Member_no = Member_no; this.Method = Method; this.Neg_card_img = Neg_card_img; this.Password = Password; this.Pos_card_img = Pos_card_img; this.Sign_method = Sign_method; this.Access_token = Access_token; this.Timestamp = Timestamp; this.V = V;
    }
    /**
     * Each getter returns its stored value unchanged, so a form built from the getters carries
     * exactly the constructor's arguments.
     */
    public String getSign() { return Sign; }
    public String getStore() { return Store; }
    public String getApp_key() { return App_key; }
    public String getCallback_url() { return Callback_url; }
    public String getDebit_bank_name() { return Debit_bank_name; }
    public String getDebit_bank_no() { return Debit_bank_no; }
    public String getDebit_card_no() { return Debit_card_no; }
    public String getFormat() { return Format; }
    public String getHand_card_img() { return Hand_card_img; }
    public String getId_card() { return Id_card; }
    public String getMember_name() { return Member_name; }
    public String getMember_no() { return Member_no; }
    public String getMethod() { return Method; }
    public String getNeg_card_img() { return Neg_card_img; }
    public String getPassword() { return Password; }
    public String getPos_card_img() { return Pos_card_img; }
    public String getSign_method() { return Sign_method; }
    public String getAccess_token() { return Access_token; }
    public String getTimestamp() { return Timestamp; }
    public String getV() { return V; }
}
