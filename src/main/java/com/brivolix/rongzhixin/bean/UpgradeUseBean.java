/*
 * Holds one upgrade-level card. The constructor builds it whole and there are no setters, so
 * changing a card means building a new one.
 */
package com.brivolix.rongzhixin.bean;

/** One level card of the upgrade screen. */
public class UpgradeUseBean {
    /**
     * Icon is an int, not an image URL.
     */
    private int Icon;
    private String Content1;
    private String Content2;
    /**
     * MyLevel and TheLevel are stored separately, and this class does no comparison between them.
     * Whatever reads the card decides what a higher, equal or lower level means.
     */
    private int MyLevel;
    private int TheLevel;
    private String LevelName;
    private boolean NeedPay;
    private String BtnName;
    public UpgradeUseBean(int Icon, String Content1, String Content2, int MyLevel, int TheLevel, String LevelName, boolean NeedPay, String BtnName) {
        this.Icon = Icon; this.Content1 = Content1; this.Content2 = Content2; this.MyLevel = MyLevel; this.TheLevel = TheLevel; this.LevelName = LevelName; this.NeedPay = NeedPay; this.BtnName = BtnName;
    }
    public int getIcon() { return Icon; }
    public String getContent1() { return Content1; }
    public String getContent2() { return Content2; }
    public int getMyLevel() { return MyLevel; }
    public int getTheLevel() { return TheLevel; }
    public String getLevelName() { return LevelName; }
    public boolean isNeedPay() { return NeedPay; }
    public String getBtnName() { return BtnName; }
}
