/*
 * Holds one status code and the invite page's address as text, both set through setters; data
 * stays null until set.
 */
package com.ralnerio.www.dyd.javabean;

/**
 * The user's invite page (GetUseCodeHtml): its address.
 */
public class UseCodeHtmlBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
