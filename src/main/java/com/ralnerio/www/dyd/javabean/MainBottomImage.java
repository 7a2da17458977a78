/*
 * Holds one configurable entry with an id, images, a name, a colour and a set of jump and filter
 * settings, all as strings except the isFragment flag. Several fields are declared below the
 * getters that use them, which Java permits, so the order of declarations does not match the order
 * of use. Codes such as is_check, view_type and is_need_login are strings, so comparisons must use
 * equals on text such as "1", not ==.
 */
package com.ralnerio.www.dyd.javabean;

public class MainBottomImage {

    private String id;
    private String img;
    private String goodslist_img;//商品列表图片
    /**
     * Kept as one unsplit string, so callers do the splitting, and an unset value is null.
     */
    private String goodslist_str;//商品列表多个用 （,）隔开
    private String url;//5自定义跳转的路径
    private String is_check;//默认0 select位置  1: 选择第一个
    private String name;//广告名称

    /**
     * Primitive flag defaulting to false; its accessors are named isFragment and setFragment, and
     * the setter drops the is prefix.
     */
    private boolean isFragment;

    public boolean isFragment() {
        return isFragment;
    }

    public void setFragment(boolean fragment) {
        isFragment = fragment;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    /**
     * Declared after its accessors, as are is_need_login, show_type_str and goods_type_name;
     * moving these declarations does not change behaviour.
     */
    private String show_name;

    public String getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(String is_need_login) {
        this.is_need_login = is_need_login;
    }

    private String is_need_login;

    public String getShow_type_str() {
        return show_type_str;
    }

    public void setShow_type_str(String show_type_str) {
        this.show_type_str = show_type_str;
    }

    private String show_type_str;

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public void setGoods_type_name(String goods_type_name) {
        this.goods_type_name = goods_type_name;
    }

    /**
     *  商品类型 1 普通 2 淘部落 3视频
     */
    private String goods_type_name;
    /**
     *  关键字
     **/
    private String keyword;
    /**
     *  价格
     **/
    private String start_price;
    /**
     * No check ties end_price to start_price, so an end below the start is stored as given.
     */
    private String end_price;
    /***
     * 佣金比例
     */
    private String commission;
    /***
     * 销量
     */
    private String goods_sales;
    /***
     * 店铺类型 tmall:天猫 taobao:淘宝
     */
    private String shop_type;
    /***
     * 分类id
     */
    private String fnuo_id;

    /**
     * Stored as plain text with no parsing here, so any conversion to a colour happens in the
     * caller.
     */
    private String color_val;//	颜色
    private String img1;//	选择过的图片
    private String view_type;//	跳转的视图类型:例如 1 首页 2 商品详情  4 天猫超市 5自定义   0 不跳转
    /**
     * The field name starts with a capital letter, so the setter assigns it without this; renaming
     * the parameter to match would make the setter assign the parameter to itself.
     */
    private String SkipUIIdentifier;//	5自定义才有该字段  跳转的 UI 的标识

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the raw string, so the default described as 0 only appears if it was set that way;
     * an unset value reads as null.
     */
    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor_val() {
        return color_val;
    }

    public void setColor_val(String color_val) {
        this.color_val = color_val;
    }

    public String getImg1() {
        return img1;
    }

    public String getGoodslist_str() {
        return goodslist_str;
    }

    public void setGoodslist_str(String goodslist_str) {
        this.goodslist_str = goodslist_str;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSkipUIIdentifier(String skipUIIdentifier) {
        SkipUIIdentifier = skipUIIdentifier;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getEnd_price() {
        return end_price;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }
}
