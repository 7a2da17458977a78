package com.ralnerio.www.dyd.javabean;

/**
 * One category card of the offers page: id, name, and its picture plain and chosen.
 */
public class DiscountSortsBean {

    private String id;
    private String name;
    private String img;
    private String imgChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgChecked() {
        return imgChecked;
    }

    public void setImgChecked(String imgChecked) {
        this.imgChecked = imgChecked;
    }
}
