/*
 * Wraps one keyword string, which stays null until setKeyword stores one.
 */
package com.ralnerio.www.dyd.live.javabean;

public class KeywordInfoBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
