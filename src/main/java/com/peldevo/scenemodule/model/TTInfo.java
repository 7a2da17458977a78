/*
 * Holds four string identifiers, each with a getter and setter that touch only that field. All
 * four read null until set. The setters accept any string, including null or empty, without
 * checking it, and the class has no other behaviour.
 */
package com.peldevo.scenemodule.model;

public class TTInfo {
    private String CSJ_Appid;     //appid
    private String CSJ_VideoId;    //激励视频
    private String CSJ_Express_ID; // 穿山甲信息流id
    private String CSJ_InteractionId; //插屏广告id

    public String getCSJ_InteractionId() {
        return CSJ_InteractionId;
    }

    public void setCSJ_InteractionId(String CSJ_InteractionId) {
        this.CSJ_InteractionId = CSJ_InteractionId;
    }

    public String getCSJ_Appid() {
        return CSJ_Appid;
    }

    public void setCSJ_Appid(String CSJ_Appid) {
        this.CSJ_Appid = CSJ_Appid;
    }

    public String getCSJ_VideoId() {
        return CSJ_VideoId;
    }

    public void setCSJ_VideoId(String CSJ_VideoId) {
        this.CSJ_VideoId = CSJ_VideoId;
    }

    public String getCSJ_Express_ID() {
        return CSJ_Express_ID;
    }

    public void setCSJ_Express_ID(String CSJ_Express_ID) {
        this.CSJ_Express_ID = CSJ_Express_ID;
    }


}
