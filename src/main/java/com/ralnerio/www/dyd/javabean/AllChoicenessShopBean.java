/*
 * Mirrors the nested answer as plain holders: the outer object gives a status and a list of
 * DataBean, each DataBean holds a direct icon list and a list of ChildListBean groups, and each
 * group holds its own icon list. Every field is only set and read through its accessors, with no
 * checks.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * All featured shops (GetFineStores): entries 0 and 1 hold shop lists, entry 2 groups of shops
 * (childList) by region.
 */
public class AllChoicenessShopBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Reading entry 2 needs a list of at least three entries; get(2) on a shorter list throws
     * IndexOutOfBoundsException.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when the answer leaves it out, so callers check it before looping; the same holds
         * for childList.
         */
        private List<IconListBean> iconList;
        private List<ChildListBean> childList;

        public List<IconListBean> getIconList() {
            return iconList;
        }

        public void setIconList(List<IconListBean> iconList) {
            this.iconList = iconList;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        /**
         * One shop entry with icon, name and turnUrl, all kept as text.
         */
        public static class IconListBean {

            private String icon;
            private String name;
            private String turnUrl;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTurnUrl() {
                return turnUrl;
            }

            public void setTurnUrl(String turnUrl) {
                this.turnUrl = turnUrl;
            }
        }

        public static class ChildListBean {

            private List<IconListBeanX> iconList;

            public List<IconListBeanX> getIconList() {
                return iconList;
            }

            public void setIconList(List<IconListBeanX> iconList) {
                this.iconList = iconList;
            }

            /**
             * Has the same three fields as IconListBean but is a separate type, so a list of one
             * cannot be passed where the other is wanted without copying each field across.
             */
            public static class IconListBeanX {

                private String icon;
                private String name;
                private String turnUrl;

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTurnUrl() {
                    return turnUrl;
                }

                public void setTurnUrl(String turnUrl) {
                    this.turnUrl = turnUrl;
                }
            }
        }
    }
}
