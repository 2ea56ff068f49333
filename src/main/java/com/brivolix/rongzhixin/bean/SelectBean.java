/*
 * Has no constructor, so a new choice starts with a null Name and Select false; the setters change
 * a choice in place.
 */
package com.brivolix.rongzhixin.bean;

/** One choice of a filter grid. */
public class SelectBean {
    private String Name;
    private boolean Select;
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public boolean isSelect() { return Select; }
    public void setSelect(boolean Select) { this.Select = Select; }
}
