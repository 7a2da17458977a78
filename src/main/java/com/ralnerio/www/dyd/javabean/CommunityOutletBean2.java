package com.ralnerio.www.dyd.javabean;

/**
 * The user's own service-provider application (GetIspInfo): its status, 1 once it is a
 * provider; no data when the user never applied.
 */
public class CommunityOutletBean2 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
