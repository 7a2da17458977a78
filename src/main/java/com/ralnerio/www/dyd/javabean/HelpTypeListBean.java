/*
 * Holds the FAQ reply as a two-level tree. data lists the question groups in order, and each
 * group's childHelpType lists its question-and-answer pairs. Unlike the other reply beans shown,
 * it has no status code, so a reader can tell failure only by a null or empty data.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The FAQ (GetHelpTypeList): question groups, each with its questions and their answers.
 */
public class HelpTypeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String typeName;
        /**
         * Null until set, so readers guard before iterating a group's questions.
         */
        private List<ChildHelpTypeBean> childHelpType;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<ChildHelpTypeBean> getChildHelpType() {
            return childHelpType;
        }

        public void setChildHelpType(List<ChildHelpTypeBean> childHelpType) {
            this.childHelpType = childHelpType;
        }

        /**
         * A question (typeName) and its answer (content).
         */
        public static class ChildHelpTypeBean {

            private String typeName;
            /**
             * Answer text kept as is; nothing here formats it.
             */
            private String content;

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
