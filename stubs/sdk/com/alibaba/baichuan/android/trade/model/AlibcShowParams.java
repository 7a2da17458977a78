/* Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served: no Taobao app or
 * trade service is here, so opening a page answers the failure callback. */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

/** How a page is to open; with no Taobao app here, none of it changes the answer. */
public class AlibcShowParams {
    public AlibcShowParams() {
    }

    public AlibcShowParams(OpenType openType) {
    }

    public void setOpenType(OpenType openType) {
    }

    public void setClientType(String clientType) {
    }

    public void setBackUrl(String backUrl) {
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
    }
}
