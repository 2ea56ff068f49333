/*
 * Groups the debit-card types: Data holds one default card and a list of channel cards.
 */
package com.brivolix.rongzhixin.bean;

import java.util.ArrayList;

/** Debit-card list: Data is a Data. */
public class ChuXuKaOutBean {
    public static class Data {
        private DefaultCard DefaultCard;
        private ArrayList<ChannelCard> ChannelCard;
        public DefaultCard getDefaultCard() { return DefaultCard; }
        public ArrayList<ChannelCard> getChannelCard() { return ChannelCard; }
    }
    public static class DefaultCard {
        private String BankName;
        /**
         * The default card's number is under CardNo.
         */
        private String CardNo;
        public String getBankName() { return BankName; }
        public String getCardNo() { return CardNo; }
    }
    public static class ChannelCard {
        private String BankName;
        /**
         * Channel cards name their number BankCardNo, not CardNo as the default card does, so code
         * reading both must use each getter.
         */
        private String BankCardNo;
        private String Remark;
        public String getBankName() { return BankName; }
        public String getBankCardNo() { return BankCardNo; }
        public String getRemark() { return Remark; }
    }
}
