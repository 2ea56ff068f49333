/*
 * Wraps the nested Item type, one card in a card list.
 */
package com.brivolix.rongzhixin.bean;

/** Card list (1067): Data is a list of Item. */
public class CardOutBean {
    public static class Item {
        private int Id;
        private int CardType;
        private String CardNo;
        private String BankName;
        private int IsDefault;
        /**
         * Select is the only field with a setter, so code can mark a chosen card on an Item after
         * it has been built.
         */
        private boolean Select;
        public int getId() { return Id; }
        public int getCardType() { return CardType; }
        public String getCardNo() { return CardNo; }
        public String getBankName() { return BankName; }
        public int getIsDefault() { return IsDefault; }
        public boolean isSelect() { return Select; }
        public void setSelect(boolean Select) { this.Select = Select; }
    }
}
