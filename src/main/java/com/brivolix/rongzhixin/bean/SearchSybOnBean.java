/*
 * Holds the nine form values of one query, set once by the constructor and read back through
 * getters. Sign is stored as given; the class neither computes it nor checks it against the other
 * values.
 */
package com.brivolix.rongzhixin.bean;

/** Form fields of the onboarding-state query of the scan channel. */
public class SearchSybOnBean {
    private String V;
    private String Method;
    private String Timestamp;
    private String Format;
    private String App_key;
    private String Sign_method;
    private String Access_token;
    private String Sign;
    private String Member_no;
    /**
     * Nine String parameters, V first and Member_no last, in an order different from SybOnBean,
     * which starts with Sign.
     */
    public SearchSybOnBean(String V, String Method, String Timestamp, String Format, String App_key, String Sign_method, String Access_token, String Sign, String Member_no) {
        this.V = V; this.Method = Method; this.Timestamp = Timestamp; this.Format = Format; this.App_key = App_key; this.Sign_method = Sign_method; this.Access_token = Access_token; this.Sign = Sign; this.Member_no = Member_no;
    }
    public String getV() { return V; }
    public String getMethod() { return Method; }
    public String getTimestamp() { return Timestamp; }
    public String getFormat() { return Format; }
    public String getApp_key() { return App_key; }
    public String getSign_method() { return Sign_method; }
    public String getAccess_token() { return Access_token; }
    public String getSign() { return Sign; }
    public String getMember_no() { return Member_no; }
}
