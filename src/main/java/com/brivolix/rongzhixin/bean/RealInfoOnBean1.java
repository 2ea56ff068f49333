/*
 * Nests a BankInfo and a MerchantInfo with a list of image names and an IsLastStep flag in one
 * request. Each nested class takes all its values through a single constructor and offers no
 * getters, so the tree is fixed once built. Every value is text, IsLastStep included.
 */
package com.brivolix.rongzhixin.bean;

import java.util.ArrayList;

/** Request body of the real-name submission. */
public class RealInfoOnBean1 {
    private BankInfo BankInfo;
    private MerchantInfo MerchantInfo;
    /**
     * Stored by reference, so adding names to the passed list after construction changes what this
     * object carries.
     */
    private ArrayList<String> ImagName;
    private String IsLastStep;
    public RealInfoOnBean1(BankInfo BankInfo, MerchantInfo MerchantInfo, ArrayList<String> ImagName, String IsLastStep) {
        this.BankInfo = BankInfo; this.MerchantInfo = MerchantInfo; this.ImagName = ImagName; this.IsLastStep = IsLastStep;
    }
    public static class BankInfo {
        private String BranchName;
        private String BankCode;
        private String OpenStlno;
        private String CardNo;
        private String City;
        private String AccountName;
        private String Province;
        private String Type;
        /**
         * Eight String parameters; BankCode and OpenStlno sit side by side, so swapped arguments
         * compile unnoticed.
         */
        public BankInfo(String BranchName, String BankCode, String OpenStlno, String CardNo, String City, String AccountName, String Province, String Type) {
            this.BranchName = BranchName; this.BankCode = BankCode; this.OpenStlno = OpenStlno; this.CardNo = CardNo; this.City = City; this.AccountName = AccountName; this.Province = Province; this.Type = Type;
        }
    }
    public static class MerchantInfo {
        private String City;
        private String DetailAddress;
        private String Email;
        private String IDCardNo;
        private String Name;
        private String MerchantName;
        private String PhoneNumber;
        private String RecommendNo;
        private String Province;
        private String Type;
        private String ID;
        /**
         * Eleven String parameters ending with ID; City comes first and Province ninth, so match
         * each position against the declaration.
         */
        public MerchantInfo(String City, String DetailAddress, String Email, String IDCardNo, String Name, String MerchantName, String PhoneNumber, String RecommendNo, String Province, String Type, String ID) {
            this.City = City; this.DetailAddress = DetailAddress; this.Email = Email; this.IDCardNo = IDCardNo; this.Name = Name; this.MerchantName = MerchantName; this.PhoneNumber = PhoneNumber; this.RecommendNo = RecommendNo; this.Province = Province; this.Type = Type; this.ID = ID;
        }
    }
}
