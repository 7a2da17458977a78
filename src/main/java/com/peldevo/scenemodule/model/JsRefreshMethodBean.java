/*
 * Pairs two strings, js and suffix, with plain accessors; both read null until set, and nothing
 * here combines them.
 */
package com.peldevo.scenemodule.model;

public class JsRefreshMethodBean {
    private String js;
    private String suffix;

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
