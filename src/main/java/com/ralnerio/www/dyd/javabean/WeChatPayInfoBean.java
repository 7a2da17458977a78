/*
 * Holds code, msg and a DataBean whose single ParameterBean carries the seven values of a WeChat
 * app payment as text. fastjson fills the beans through their setters, and the JSONField
 * annotation maps the JSON key package to packageX; a caller then copies each value into the
 * payment request.
 */
package com.ralnerio.www.dyd.javabean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A WeChat payment order made by the server: in data.parameter, the fields WeChat's PayReq takes.
 */
public class WeChatPayInfoBean {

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
        private ParameterBean parameter;

        public ParameterBean getParameter() {
            return parameter;
        }

        public void setParameter(ParameterBean parameter) {
            this.parameter = parameter;
        }

        public static class ParameterBean {
            private String appid;
            private String noncestr;
            /** "package" in the JSON, a Java keyword. */
            @JSONField(name = "package")
            private String packageX;
            private String partnerid;
            private String prepayid;
            /**
             * Made by the server over the other values, so each must reach the payment request
             * exactly as received; a changed timestamp or noncestr makes the signature check fail.
             */
            private String sign;
            /**
             * Text, not a number, so it passes to the request unchanged with no conversion.
             */
            private String timestamp;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            /**
             * The accessors keep the Java name packageX; only the JSON key is package.
             */
            public String getPackageX() {
                return packageX;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }
    }
}
