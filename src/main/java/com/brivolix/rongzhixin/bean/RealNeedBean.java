/*
 * Bundles the Id* and Card* text fields, image names, image files and in-memory bitmaps, built
 * either empty and then filled through setters, or all at once. It is Serializable, and Bitmaps is
 * transient, so a copy that has passed through Java serialization comes back with Bitmaps null,
 * while the names and File paths survive.
 */
package com.brivolix.rongzhixin.bean;

import android.graphics.Bitmap;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/** What the real-name screens hand on to each other (Intent extra "data"; callers pass null Paths/Bitmaps there). */
public class RealNeedBean implements Serializable {
    private ArrayList<String> mImagName;
    private ArrayList<File> Paths;
    /**
     * Bitmap is not Serializable, so without transient, serializing with a non-null list would
     * throw; receivers must not expect bitmaps after a round trip.
     */
    private transient ArrayList<Bitmap> Bitmaps;
    private String IdName;
    private String IdAdress;
    private String IdNo;
    private String IdTime;
    private String IdBanLiPlace;
    private String CardName;
    private String CardNo;
    /**
     * No-argument form for step-by-step filling through the setters; every field starts null.
     */
    public RealNeedBean() {}
    public RealNeedBean(ArrayList<String> mImagName, ArrayList<File> Paths, ArrayList<Bitmap> Bitmaps, String IdName, String IdAdress, String IdNo, String IdTime, String IdBanLiPlace, String CardName, String CardNo) {
        this.mImagName = mImagName; this.Paths = Paths; this.Bitmaps = Bitmaps; this.IdName = IdName; this.IdAdress = IdAdress; this.IdNo = IdNo; this.IdTime = IdTime; this.IdBanLiPlace = IdBanLiPlace; this.CardName = CardName; this.CardNo = CardNo;
    }
    /**
     * Getters and setters pass list references, not copies, so callers holding the same instance
     * share one list.
     */
    public ArrayList<String> getmImagName() { return mImagName; }
    public void setmImagName(ArrayList<String> mImagName) { this.mImagName = mImagName; }
    public ArrayList<File> getPaths() { return Paths; }
    public void setPaths(ArrayList<File> Paths) { this.Paths = Paths; }
    public ArrayList<Bitmap> getBitmaps() { return Bitmaps; }
    public void setBitmaps(ArrayList<Bitmap> Bitmaps) { this.Bitmaps = Bitmaps; }
    public String getIdName() { return IdName; }
    public void setIdName(String IdName) { this.IdName = IdName; }
    public String getIdAdress() { return IdAdress; }
    public void setIdAdress(String IdAdress) { this.IdAdress = IdAdress; }
    public String getIdNo() { return IdNo; }
    public void setIdNo(String IdNo) { this.IdNo = IdNo; }
    public String getIdTime() { return IdTime; }
    public void setIdTime(String IdTime) { this.IdTime = IdTime; }
    public String getIdBanLiPlace() { return IdBanLiPlace; }
    public void setIdBanLiPlace(String IdBanLiPlace) { this.IdBanLiPlace = IdBanLiPlace; }
    public String getCardName() { return CardName; }
    public void setCardName(String CardName) { this.CardName = CardName; }
    public String getCardNo() { return CardNo; }
    public void setCardNo(String CardNo) { this.CardNo = CardNo; }
}
