/*
 * A setter-only holder: its values leave only through serialization of the fields. Under Gson,
 * which GsonUtils wraps, each field's name is its JSON key, so renaming a field changes the key
 * sent.
 */
package com.peldevo.scenemodule.model;

/** The device and account facts every request sends (as JSON, encrypted, in parameter b). */
public class CommonParam {
    /**
     * Gson leaves null fields out of its JSON by default, so an unset String field is dropped,
     * while an unset int field is still sent as 0.
     */
    private String version;
    private int osversion;
    private String model;
    private String modeldefault;
    private String net;
    /**
     * Held as text, so it is sent as a JSON string, not a number.
     */
    private String stamptime;
    /**
     * Stays 0 until setUid is called, and 0 is sent as it is.
     */
    private int uid;
    private String i;
    private String ai;
    private String sim;
    private String brand;
    private int baoming;
    private String oaid;
    private String channel_user_id;
    private String channel_id;
    private String packageName;
    private String channel;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsversion(int osversion) {
        this.osversion = osversion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModeldefault(String modeldefault) {
        this.modeldefault = modeldefault;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setStamptime(String stamptime) {
        this.stamptime = stamptime;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBaoming(int baoming) {
        this.baoming = baoming;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
