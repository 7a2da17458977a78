/*
 * Shares images or a web page to social apps. setShareImage checks that the chosen app is
 * installed, then on a new thread turns each URL or path into a local file and opens a chooser for
 * a multi-image send intent. It posts SHOW_DIALOG and CLOSE_DIALOG on the default EventBus around
 * this work. wxShareWeb is static and independent of any instance, sending a web-page message
 * through the WX open SDK.
 */
package com.ralnerio.www.dyd.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareManager {
    private final UMShareAPI mShareAPI;
    private Context mContext;
    /**
     * Local files for the current setShareImage call; the worker thread clears and refills this
     * list on each call.
     */
    private List<File> files = new ArrayList<>();
    private Handler handler = new Handler();
    private Dialog showLoadingDialog;

    /**
     * Registers the Weibo key, secret and redirect URL with the Umeng PlatformConfig, then fetches
     * the UMShareAPI for this context.
     */
    public ShareManager(Context mContext) {
        this.mContext = mContext;
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        mShareAPI = UMShareAPI.get(mContext);
    }

    /**
     * stringList holds http(s) URLs or local paths, Kdescription is passed on as an intent extra,
     * and mType picks the target app; the install checks cover qq, wx, qq_zone and wb.
     */
    public void setShareImage(final int flag, final List<String> stringList, final String Kdescription, final String mType) {
        // SHOW_DIALOG goes out first, and each early return below, like the worker thread, posts
        // the matching CLOSE_DIALOG.
        EventBus.getDefault().post("SHOW_DIALOG");
        // A missing target app ends the share with a toast before any thread starts.
        if (mType.equals("qq")) {
            if (!Tools.isAppAvilible(mContext, "com.tencent.mobileqq")) {
                Toast.makeText(mContext, "您还没有安装QQ", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("CLOSE_DIALOG");
                return;
            }
        }
        if (mType.equals("wx")) {
            if (!Tools.isAppAvilible(mContext, "com.tencent.mm")) {
                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("CLOSE_DIALOG");
                return;
            }
        }
        if (mType.equals("qq_zone")) {
            if (!Tools.isAppAvilible(mContext, "com.qzone")) {
                Toast.makeText(mContext, "您还没有安装QQ空间", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("CLOSE_DIALOG");
                return;
            }
        }

        if (mType.equals("wb")) {
            if (!Tools.isAppAvilible(mContext, "com.sina.weibo")) {
                Toast.makeText(mContext, "您还没有安装微博", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("CLOSE_DIALOG");
                return;
            }
        }

        // Images may need downloading, so the share intent is built off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mPackageName = "", mActivityName = "";
                // Maps mType to the target package and the exact share activity inside it.
                switch (mType) {
                    case "qq":
                        mPackageName = "com.tencent.mobileqq";
                        mActivityName = "com.tencent.mobileqq.activity.JumpActivity";
                        break;
                    case "wx":
                        mPackageName = "com.tencent.mm";
                        mActivityName = "com.tencent.mm.ui.tools.ShareImgUI";
                        break;
                    case "wx_f_c":
                        mPackageName = "com.tencent.mm";
                        mActivityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                        break;
                    case "wb":
                        mPackageName = "com.sina.weibo";
                        mActivityName = "com.sina.weibo.EditActivity";
                        break;
                }
                files.clear();
                for (int i = 0; i < stringList.size(); i++) {
                    File file;
                    if (stringList.get(i).contains("http")) {
                        file = Tools.saveImageToSdCard(mContext, stringList.get(i));
                    } else {
                        file = new File(stringList.get(i));
                    }
                    files.add(file);
                }
                Intent intent = new Intent();
                // For wb only the package is fixed and Android resolves the activity; the other
                // types name the activity directly.
                if (mType.equals("wb"))
                    intent.setPackage(mPackageName);
                else
                    intent.setClassName(mPackageName, mActivityName);
                // ACTION_SEND_MULTIPLE with EXTRA_STREAM carries one file Uri per entry of
                // stringList, in the same order.
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra("Kdescription", Kdescription);
                intent.setType("image/*");
                ArrayList<Uri> imageUris = new ArrayList<>();
                for (File f : files) {
                    imageUris.add(Uri.fromFile(f));
                }
                // Close is posted once all files are ready, just before the chooser opens.
                EventBus.getDefault().post("CLOSE_DIALOG");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                mContext.startActivity(Intent.createChooser(intent, "Share images to.."));
            }
        }).start();
    }

    /**
     * Sends url as a web-page card with title, content and a bitmap thumbnail; if the WX app is
     * not installed it shows a toast and returns without sending.
     */
    public static void wxShareWeb(Context mContext, String url, String title, String content, Bitmap bitmap, String type) {

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        boolean isInstallWx = api.isWXAppInstalled();
        if (!isInstallWx) {
            Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject wXWebpageObject = new WXWebpageObject();
        wXWebpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wXWebpageObject);
        msg.title = title;
        msg.description = content;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // A null or empty type, or "0", sends to a chat session; "1" sends to the timeline; any
        // other value leaves scene at its default.
        if (!TextUtils.isEmpty(type) && !type.equals("0")) {
            if (type.equals("1"))
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else
            req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }
}
