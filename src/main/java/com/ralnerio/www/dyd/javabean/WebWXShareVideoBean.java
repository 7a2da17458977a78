package com.ralnerio.www.dyd.javabean;

/** A video a web page asks the app to save for sharing: its address, and which of how many it is. */
public class WebWXShareVideoBean {

    private String video;
    private int index;
    private int all;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
