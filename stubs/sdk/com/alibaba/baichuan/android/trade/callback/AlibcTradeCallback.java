/* Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served: no Taobao app or
 * trade service is here, so opening a page answers the failure callback. */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
