package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The web-view link list (kept in the preferences as "webViewConfig"): links that the app's web
 * views hand to other apps instead of loading them.
 */
public class WebViewConfigBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<String> configure;

        public List<String> getConfigure() {
            return configure;
        }

        public void setConfigure(List<String> configure) {
            this.configure = configure;
        }
    }
}
