package com.ralnerio.www.dyd.live.nim.model;

import com.ralnerio.www.dyd.live.nim.content.GiftType;

/** A gift received in a room: its type, name, image and how many have come. */
public class Gift {
    private GiftType giftType;
    private String title;
    private int count;
    private int imageId;

    public Gift(GiftType giftType, String title, int count, int imageId) {
        this.giftType = giftType;
        this.title = title;
        this.count = count;
        this.imageId = imageId;
    }

    public GiftType getGiftType() {
        return giftType;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getImageId() {
        return imageId;
    }
}
