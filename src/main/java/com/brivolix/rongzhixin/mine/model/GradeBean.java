/*
 * Holds one page of the business-level pager; the constructor sets every field and only getters
 * follow, so a page keeps the values it was built with.
 */
package com.brivolix.rongzhixin.mine.model;

/** One page of the business-level pager. */
public class GradeBean {
    private String Name;
    private int Icon;
    private boolean NoUpgrade;
    private String Content;
    private String BtnText;
    private int LevelValue;
    private int UserLevel;
    private int LevelType;
    private String Content2;
    private int BusinessLevel;
    /**
     * Arguments go in field order, and many share a type (Icon, LevelValue, UserLevel, LevelType
     * and BusinessLevel are int; Name, Content, BtnText and Content2 are String), so two swapped
     * arguments still compile and mislabel the page.
     */
    public GradeBean(String Name, int Icon, boolean NoUpgrade, String Content, String BtnText, int LevelValue, int UserLevel, int LevelType, String Content2, int BusinessLevel) {
        this.Name = Name; this.Icon = Icon; this.NoUpgrade = NoUpgrade; this.Content = Content; this.BtnText = BtnText; this.LevelValue = LevelValue; this.UserLevel = UserLevel; this.LevelType = LevelType; this.Content2 = Content2; this.BusinessLevel = BusinessLevel;
    }
    public String getName() { return Name; }
    public int getIcon() { return Icon; }
    public boolean isNoUpgrade() { return NoUpgrade; }
    public String getContent() { return Content; }
    public String getBtnText() { return BtnText; }
    public int getLevelValue() { return LevelValue; }
    public String getContent2() { return Content2; }
    public int getBusinessLevel() { return BusinessLevel; }
}
