/*
 * Holds an agent's member-level reply: a result code, a message, and Data as a list of recommended
 * member-level entries. Only getters exist, so the object is filled by something that writes the
 * fields directly.
 */
package com.brivolix.rongzhixin.bean;

import com.brivolix.rongzhixin.home.model.MemberInfoBean;
import java.util.ArrayList;

/** Reply with the member-level list of an agent. */
public class AgendOutBean {
    private int nResul;
    private String sMessage;
    private ArrayList<MemberInfoBean.DataBean.RecomMemberLevelBean> Data;
    public int getnResul() { return nResul; }
    public String getsMessage() { return sMessage; }
    public ArrayList<MemberInfoBean.DataBean.RecomMemberLevelBean> getData() { return Data; }
}
