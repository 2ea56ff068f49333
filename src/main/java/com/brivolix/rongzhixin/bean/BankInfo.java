/*
 * Describes one bank through the nested Bank type with seven string fields.
 */
package com.brivolix.rongzhixin.bean;

/** Bank list (1006): Data is a list of Bank. */
public class BankInfo {
    /**
     * Every field has a setter, but only Bankname and Bankcode have getters, so Id, ShortName and
     * the other codes can be set yet not read back through this class.
     */
    public static class Bank {
        private String Id;
        private String ShortName;
        private String Bankname;
        private String Bankcode;
        private String Bankcode2;
        private String Bankcode3;
        private String Bankcode4;
        public void setId(String Id) { this.Id = Id; }
        public void setShortName(String ShortName) { this.ShortName = ShortName; }
        public String getBankname() { return Bankname; }
        public void setBankname(String Bankname) { this.Bankname = Bankname; }
        public String getBankcode() { return Bankcode; }
        public void setBankcode(String Bankcode) { this.Bankcode = Bankcode; }
        public void setBankcode2(String Bankcode2) { this.Bankcode2 = Bankcode2; }
        public void setBankcode3(String Bankcode3) { this.Bankcode3 = Bankcode3; }
        public void setBankcode4(String Bankcode4) { this.Bankcode4 = Bankcode4; }
    }
}
