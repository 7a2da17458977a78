package com.peldevo.taskcenter.model;

/** The super reward on offer (seniority/sen): type 1 install by video, 2 open an installed app, 3 none. */
public class SuperTypeInfo {
    private int status;
    private int type;
    private int coin;
    private int ad;
    private int logid;
    private String packagename;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getCoin() {
        return coin;
    }

    public int getAd() {
        return ad;
    }

    public int getLogid() {
        return logid;
    }

    public String getPackagename() {
        return packagename;
    }
}
