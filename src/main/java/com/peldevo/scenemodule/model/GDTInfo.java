/*
 * Plain holder for four string identifiers and one boolean flag, with a getter and setter per
 * field. Nothing is checked on the way in, so null or empty strings are stored as given and read
 * back unchanged.
 */
package com.peldevo.scenemodule.model;

public class GDTInfo {
    private String GDT_Appid;
    private String GDT_ExpressId;
    private String GDT_VideoId;
    private String GDT_InteractionId;
    /**
     * The explicit false matches the default a boolean field gets anyway; isExpressVer2 reports
     * false until setExpressVer2(true) is called.
     */
    private boolean ExpressVer2 = false;


    public boolean isExpressVer2() {
        return ExpressVer2;
    }

    public void setExpressVer2(boolean expressVer2) {
        ExpressVer2 = expressVer2;
    }

    public String getGDT_InteractionId() {
        return GDT_InteractionId;
    }

    public void setGDT_InteractionId(String GDT_InteractionId) {
        this.GDT_InteractionId = GDT_InteractionId;
    }

    public String getGDT_Appid() {
        return GDT_Appid;
    }

    public void setGDT_Appid(String GDT_Appid) {
        this.GDT_Appid = GDT_Appid;
    }

    public String getGDT_ExpressId() {
        return GDT_ExpressId;
    }

    public void setGDT_ExpressId(String GDT_ExpressId) {
        this.GDT_ExpressId = GDT_ExpressId;
    }

    public String getGDT_VideoId() {
        return GDT_VideoId;
    }

    public void setGDT_VideoId(String GDT_VideoId) {
        this.GDT_VideoId = GDT_VideoId;
    }
}
