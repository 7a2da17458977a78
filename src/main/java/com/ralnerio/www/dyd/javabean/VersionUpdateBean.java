/*
 * Holds code, msg and one DataBean from the version check; a caller checks isNew, then type to
 * choose how to offer the update, showing title and content and taking url as the download target.
 * Values pass through getters and setters as set.
 */
package com.ralnerio.www.dyd.javabean;

/**
 * Answer of the version check: whether a newer build exists, how to offer it (type 1 forced,
 * 2 optional, 3 not at all), its notes and its download address.
 */
public class VersionUpdateBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Accessed through isIsNew and setIsNew, the JavaBeans pair for property isNew; false
         * until set.
         */
        private boolean isNew;
        /**
         * Example: isNew true with type 2 offers the build but lets the user decline it; 0, its
         * value when unset, matches none of the three.
         */
        private int type;
        private String title;
        private String content;
        private String url;

        public boolean isIsNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
