/*
 * Receives push SDK callbacks. On connecting, it registers the device's Android ID as the push
 * alias. It logs registration, alias results and arriving notifications. It hands a tapped
 * notification's extras to MyJPushJumpHelper for navigation, and reposts custom messages on the
 * default EventBus for subscribers elsewhere.
 */
package com.ralnerio.www.dyd.Receiver;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * JPushMessageReceiver:用来接收极光推送返回的各种信息onMessage(CustomMessage customMessage)：接收自定义消息
 */
public class MyJPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPush";
    private Context mContext;

    @Override
    public void onConnected(Context context, boolean connected) {  //连接成功
        super.onConnected(context, connected);
        // The 1 passed to setAlias is the sequence number the SDK echoes back in
        // onAliasOperatorResult. The alias is the Android ID, not a hardware IMEI.
        Log.e(TAG, "onConnected");
        //获取手机唯一识别码
        String androidId = Settings.Secure.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID);
        //设置别名
        JPushInterface.setAlias(context, 1, androidId);


    }

    @Override
    public void onRegister(Context context, String registrationId) {//注册成功id
        super.onRegister(context, registrationId);
        Log.e(TAG, "onRegister"+registrationId);
    }


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {//设置别名成功
        super.onAliasOperatorResult(context, jPushMessage);
        // The logged JPushMessage carries the alias result for the sequence sent in onConnected.
        Log.e(TAG, jPushMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {//接收通知
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.e(TAG, notificationMessage.toString());


    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {//点击了真实意义上的通知
        mContext = context;
        super.onNotifyMessageOpened(context, notificationMessage);
        // notificationExtras is the JSON string JPushJump parses, and its "type" key picks the
        // screen that opens.
        Log.e(TAG, notificationMessage.toString());
        //点击通知的跳转方法
        MyJPushJumpHelper.JPushJump(context, notificationMessage.notificationExtras);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {//收到自定义消息
        super.onMessage(context, customMessage);
        // The CustomMessage object itself is posted, so subscribers must take that type. Custom
        // messages never trigger a jump.
        EventBus.getDefault().post(customMessage);
        Log.e(TAG, "onMessage");
    }

}
