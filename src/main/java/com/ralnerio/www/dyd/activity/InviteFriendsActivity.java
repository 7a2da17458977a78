/*
 * Shows the invite-friends screen. At start it asks the server for use-code data. On a success
 * code it fills a ViewPager with three built-in poster drawables and a QR code of the user's
 * invite link, built once the app logo bitmap has loaded. The pager is sized twice: first from the
 * screen in initView, then narrower once the response arrives. Each bottom button renders the page
 * the adapter reports as current into a bitmap and sends it to the share manager, a system share
 * chooser or the gallery.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.RecyclerAdapter;
import com.ralnerio.www.dyd.javabean.UseCodeHtmlBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.BitmapUtil;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ZXingUtils;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 邀请好友
 */

public class InviteFriendsActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Signing values from HeadAssmblyUtils for the request path; the request reads gmtStr,
     * contentMD5 and hmacCode from it.
     */
    private Map<String,String> keyMap;
    private WechatShareManeger mShareManager;
    // 图片集合
    private List<String> images = new ArrayList<>();
    /**
     * The three poster drawables handed to the pager adapter. It is cleared before refilling, so a
     * repeated response never grows it past three.
     */
    private List<Drawable> shareList = new ArrayList<>();
    private LinearLayout wx, friendCricle, wb, save;
    private ViewPager vp;
    private RelativeLayout rlBack;
    /**
     * Assigned only inside the Glide callback after a successful response; every share and save
     * button reads the current page through it.
     */
    private RecyclerAdapter adapter;
    private int position;
    private View currentView;
    private LinearLayout shareView;
    private String shareurl;
    private Bitmap shareBitmap;
    /**
     * Screen pixel height and width, captured in initView from the display metrics.
     */
    private int height;
    private int width;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_invite_friends);
        initPhotoError();
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        vp = findViewById(R.id.vp);
        wx = findViewById(R.id.wx);
        friendCricle = findViewById(R.id.friend_cricle);
        wb = findViewById(R.id.wb);
        save = findViewById(R.id.save);
        shareView = findViewById(R.id.shareView);
        mShareManager = WechatShareManeger.getInstance(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels;  // 赋值给成员变量高
        width = dm.widthPixels;    // 赋值给成员变量宽

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vp.getLayoutParams();
        llp.width = width;
        // The pager is made 100 px shorter than the screen, e.g. 1920 becomes 1820; the width set
        // here is replaced once data arrives.
        llp.height = height-100;
        vp.setLayoutParams(llp);

        wx.setOnClickListener(this);
        friendCricle.setOnClickListener(this);
        wb.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void initData() {
        getUseCodeHtml();
    }

    private void getUseCodeHtml() {
        try {
            // Signs the endpoint path; the three resulting values travel with the request below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUseCodeHtml");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // The call runs on an io thread and delivers on the main thread, so onNext can touch views
        // directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUseCodeHtml(
                        "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())// 指定观察者即事件消费执行的线程
                .subscribeOn(Schedulers.io())// 订阅，指定在io线程
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(final JSONObject json) {
                        UseCodeHtmlBean useCodeHtmlBean = JSON.parseObject(json.toString(), UseCodeHtmlBean.class);
                        // Only a code of 1 builds the pager and shows the share bar; any other
                        // code or an error leaves both untouched.
                        if(1 == useCodeHtmlBean.getCode()){
                            useCodeHtmlBean.getData();
                            // The invite link ends with the stored userCode, or with nothing if
                            // none is stored.
                            final String userInviteUrl = "https://www.invite-register.example/register/index.html?code=" +
                                    SharePreferenceUtils.getString(getBaseContext(), "userCode", "");
                            shareList.clear();
                            shareList.add(getBaseContext().getResources().getDrawable(R.drawable.share_pic1));
                            shareList.add(getBaseContext().getResources().getDrawable(R.drawable.share_pic2));
                            shareList.add(getBaseContext().getResources().getDrawable(R.drawable.share_pic3));
                            vp.setOffscreenPageLimit(0);
                            // ViewPager宽度取屏幕宽度的3.5/4，两侧露出相邻页
                            int pagerWidth = (int) (getResources().getDisplayMetrics().widthPixels
                                    * 3.5f / 4.0f);
                            ViewGroup.LayoutParams lp = vp.getLayoutParams();
                            if (lp == null) {
                                lp = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            } else {
                                lp.width = pagerWidth;
                            }
                            vp.setLayoutParams(lp);
                            // 100 px gap between adjacent pages.
                            vp.setPageMargin(100);
                            // 设置每页信息
                            final String headUrl = SharePreferenceUtils.getString(getBaseContext(), "headUrl", "");

                            // The logo is loaded at original size as a bitmap. The QR code and
                            // adapter are created only when it is ready, so the pager stays empty
                            // until then.
                            Glide.with(InviteFriendsActivity.this)
                                    .load(R.drawable.app_logo)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            // 你可以使用原始尺寸的bitmap,注意这样会比较耗内存
                                            Bitmap img= resource;
                                            // 400×400 QR code of the invite link, with the logo
                                            // bitmap passed as the last argument; the adapter
                                            // receives it together with the posters.
                                            Bitmap b = ZXingUtils.createQRCode(userInviteUrl,400,400,img);
                                            adapter = new RecyclerAdapter(InviteFriendsActivity.this, shareList,b);
                                            vp.setAdapter(adapter);
                                            shareView.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.wx:
                // Every share path renders the page the adapter reports as current, so the image
                // matches what is on screen. The two share-manager cases differ only by the first
                // argument, 0 or 1.
                currentView = adapter.getCurrentView();
                shareBitmap = BitmapUtil.getViewBitmap(currentView);
                mShareManager.sharePicture(0, shareBitmap);
                break;
            case R.id.friend_cricle:
                currentView = adapter.getCurrentView();
                shareBitmap = BitmapUtil.getViewBitmap(currentView);
                mShareManager.sharePicture(1, shareBitmap);
                break;
            case R.id.wb:
                currentView = adapter.getCurrentView();
                shareBitmap = BitmapUtil.getViewBitmap(currentView);
                String path=MediaStore.Images.Media.insertImage(getContentResolver(), shareBitmap, null,null);
                if (path == null) {
                    break;
                }
                Uri imageUri= Uri.parse(path);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);// "android.intent.action.SEND_MULTIPLE"
                intent.putExtra("Kdescription", "");
                intent.setType("image/*");
                ArrayList<Uri> imageUris = new ArrayList();
                imageUris.add(imageUri);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                startActivity(Intent.createChooser(intent, "Share images to.."));
                break;
            case R.id.save:
                currentView = adapter.getCurrentView();
                // Saving uses the same current-page render and shows the success toast right after
                // the save call returns.
                Bitmap savaBitmap = BitmapUtil.getViewBitmap(currentView);
                RegexValidateUtils.saveBmp2Gallery(this,savaBitmap);
                Toast.makeText(this, "图片保存成功，请进入相册查看", Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void initPhotoError() {
        // Installs a VM policy built with no detections, replacing the default one before any view
        // exists.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();}
}
