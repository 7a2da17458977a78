package com.ralnerio.www.dyd.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The fans circle's types (GetHfType): the top tabs, each with its child types (the sub-tabs and the
 * tags a post is published under).
 */
public class FansCircleTypeBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A top type; showType 1 shows its children as a floating publish button only, 2 as tabs only,
     * 3 both. Passed to the pages and the publish screen in a Bundle, hence Serializable.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String typeName;
        private int showType;
        private List<ChildHfTypeBean> childHfType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public List<ChildHfTypeBean> getChildHfType() {
            return childHfType;
        }

        public void setChildHfType(List<ChildHfTypeBean> childHfType) {
            this.childHfType = childHfType;
        }

        /**
         * A child type; isAll 1 marks the "all" child, which lists every post of its parent.
         */
        public static class ChildHfTypeBean implements Serializable {

            private int id;
            private String typeName;
            private int isAll;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public int getIsAll() {
                return isAll;
            }

            public void setIsAll(int isAll) {
                this.isAll = isAll;
            }
        }
    }
}
