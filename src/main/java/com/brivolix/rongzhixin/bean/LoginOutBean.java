/*
 * Models the reply as a result code, a message and a UserData tree that groups the merchant
 * record, three bank records, a business-merchant record and a list of image URLs. Only the nested
 * classes implement Serializable, so a UserData subtree can go into an Intent or Bundle while the
 * outer wrapper cannot. Fields that nothing fills keep Java defaults: null for objects, 0 for ints
 * and false for booleans.
 */
package com.brivolix.rongzhixin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of the login (1003) and user info (1017); Data is the logged-in user. */
public class LoginOutBean {
    /**
     * Result code; with no initializer it stays 0 until filled, so an unfilled reply and a real 0
     * look the same.
     */
    private int nResul;
    private String sMessage;
    /**
     * Stays null until filled, so code that walks getData().getMerchant() needs a null check at
     * each level.
     */
    private UserData Data;
    public int getnResul() { return nResul; }
    public String getsMessage() { return sMessage; }
    public UserData getData() { return Data; }
    /**
     * Serializable only works because each nested bean below also implements it and ArrayList of
     * String is serializable; a field of a non-serializable type would make serialization throw
     * once it holds a value.
     */
    public static class UserData implements Serializable {
        private MerchantBean Merchant;
        private BankInfoBean BankInfo;
        private BankStlnoBean Bank_stlno;
        private BankToalCodeBean Bank_toal_code;
        private BuesinessMerchantBean BuesinessMerchantInfo;
        /**
         * The getter returns this same list, not a copy, so a caller's changes show up in the
         * UserData.
         */
        private ArrayList<String> ImagelistUrl;
        public MerchantBean getMerchant() { return Merchant; }
        public BankInfoBean getBankInfo() { return BankInfo; }
        public BankStlnoBean getBank_stlno() { return Bank_stlno; }
        public BankToalCodeBean getBank_toal_code() { return Bank_toal_code; }
        public BuesinessMerchantBean getBuesinessMerchantInfo() { return BuesinessMerchantInfo; }
        public ArrayList<String> getImagelistUrl() { return ImagelistUrl; }
    }
    /**
     * Merchant record; only ReserveNumber, CheckState, IsSupport and Alipay have setters, so a
     * held copy can be updated in place while every other field stays read-only.
     */
    public static class MerchantBean implements Serializable {
        private int ID;
        private String MerchantNo;
        private String Name;
        private String IDCardNo;
        private String PhoneNumber;
        private String ReserveNumber;
        private String Province;
        private String City;
        private String DetailAddress;
        /**
         * The int fields default to 0 when unfilled; this class defines no meaning for their
         * values.
         */
        private int CheckState;
        private int FaceRecognitionState;
        private int LevelValue;
        private String HelpMemberLeave;
        private String ManagerName;
        private String HeadImage;
        private String RecommendNo;
        private String Type;
        private int IsSupport;
        /**
         * Booleans read through is-getters; both default to false when unfilled.
         */
        private boolean Sign;
        private boolean ShowSign;
        private String Alipay;
        private String IsShowForJson;
        public int getID() { return ID; }
        public String getMerchantNo() { return MerchantNo; }
        public String getName() { return Name; }
        public String getIDCardNo() { return IDCardNo; }
        public String getPhoneNumber() { return PhoneNumber; }
        public String getReserveNumber() { return ReserveNumber; }
        public void setReserveNumber(String ReserveNumber) { this.ReserveNumber = ReserveNumber; }
        public String getProvince() { return Province; }
        public String getCity() { return City; }
        public String getDetailAddress() { return DetailAddress; }
        public int getCheckState() { return CheckState; }
        public void setCheckState(int CheckState) { this.CheckState = CheckState; }
        public int getFaceRecognitionState() { return FaceRecognitionState; }
        public int getLevelValue() { return LevelValue; }
        public String getHelpMemberLeave() { return HelpMemberLeave; }
        public String getManagerName() { return ManagerName; }
        public String getHeadImage() { return HeadImage; }
        public String getRecommendNo() { return RecommendNo; }
        public String getType() { return Type; }
        public int getIsSupport() { return IsSupport; }
        public void setIsSupport(int IsSupport) { this.IsSupport = IsSupport; }
        public boolean isSign() { return Sign; }
        public boolean isShowSign() { return ShowSign; }
        public String getAlipay() { return Alipay; }
        public void setAlipay(String Alipay) { this.Alipay = Alipay; }
        public String getIsShowForJson() { return IsShowForJson; }
    }
    /**
     * CardNo and BranchBankCode can be read and written, BankName and BigBankCode can only be
     * written, and PeopleName can only be read.
     */
    public static class BankInfoBean implements Serializable {
        private String CardNo;
        private String PeopleName;
        private String BankName;
        private String BigBankCode;
        private String BranchBankCode;
        public String getCardNo() { return CardNo; }
        public void setCardNo(String CardNo) { this.CardNo = CardNo; }
        public String getPeopleName() { return PeopleName; }
        public void setBankName(String BankName) { this.BankName = BankName; }
        public void setBigBankCode(String BigBankCode) { this.BigBankCode = BigBankCode; }
        public String getBranchBankCode() { return BranchBankCode; }
        public void setBranchBankCode(String BranchBankCode) { this.BranchBankCode = BranchBankCode; }
    }
    /**
     * Read-only; its upper-case names differ from BankInfoBean's, so values must be copied across
     * field by field.
     */
    public static class BankStlnoBean implements Serializable {
        private String BANK;
        private String BANK_CODE;
        private String BANK_NAME;
        private String OPEN_STLNO;
        private String PROV;
        private String CITY;
        public String getBANK() { return BANK; }
        public String getBANK_CODE() { return BANK_CODE; }
        public String getBANK_NAME() { return BANK_NAME; }
        public String getOPEN_STLNO() { return OPEN_STLNO; }
        public String getPROV() { return PROV; }
        public String getCITY() { return CITY; }
    }
    public static class BankToalCodeBean implements Serializable {
        private String Bankname;
        public String getBankname() { return Bankname; }
    }
    /**
     * Read-only; CheckSate is its own field, separate from MerchantBean's CheckState, and its
     * LevelValue is independent of the merchant's.
     */
    public static class BuesinessMerchantBean implements Serializable {
        private String MerchantNo;
        private int CheckSate;
        private int IsRecharge;
        private String PaymentCode;
        private int LevelValue;
        public String getMerchantNo() { return MerchantNo; }
        public int getCheckSate() { return CheckSate; }
        public int getIsRecharge() { return IsRecharge; }
        public String getPaymentCode() { return PaymentCode; }
        public int getLevelValue() { return LevelValue; }
    }
}
