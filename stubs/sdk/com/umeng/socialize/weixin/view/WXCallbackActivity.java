/* Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: no share service is reached. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** The activity WeChat calls back into; its subclass handles the requests and responses. */
public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
}
