/*
 * Shows one service outlet passed in the launching Intent and lets the user bind to it or unbind
 * from it as their service provider. On start it asks the server for the user's current binding,
 * and the answer sets the status flag and the submit button label. A tap on submit reads that flag
 * to choose the unbind or the bind request. Each request signs its path through HeadAssmblyUtils
 * into the shared keyMap, runs on an IO thread, answers on the main thread and closes the activity
 * once the server replies. The outlet pictures feed a square auto-scrolling banner, and a tap on
 * it opens a full-screen preview.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.netease.nim.uikit.NimUIKit;
import com.previewlibrary.GPreviewBuilder;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.CommunityOutletBean;
import com.ralnerio.www.dyd.javabean.ShopViewInfo;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.NormalLocalImageHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FacilitatorBindActivity extends BaseFragmentActivity implements View.OnClickListener{
    private RelativeLayout rlBack, rl_back;
    private ImageView ivPic, iv_home_hot_recommend_four;
    private TextView tvShopName, tvMainBusiness, tvShopPhone, tvShopSite, tvSubmit;
    private ConvenientBanner home_hot_banner;

    /**
     * Outlet read from the "itemInfo" Serializable extra; the shop fields, the banner pictures and
     * the IspUserID sent in both requests all come from it.
     */
    private CommunityOutletBean.DataBean itemInfo;
    /**
     * Signature values for the latest request, overwritten by each call before its request is
     * built and read through the keys gmtStr, contentMD5 and hmacCode.
     */
    private Map<String, String> keyMap;
    String pic;

    //绑定,解绑服务商
    private int status=1;
    String pics;
    List<String> small_image;
    //缓存view的数据
    public List<ShopViewInfo> mThumbViewInfoList = new ArrayList<>();
    private int currentPicIndex;
    /**
     * Loading dialog of the bind or unbind call in progress; it is shown before the request and
     * closed by either onNext or onError.
     */
    public Dialog showLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_facilitator_bind);
        initView();
        initListener();
    }

    private void initView(){
        // Must be read before any view is filled, since the name, business, phone, address and
        // pictures all come from it.
        itemInfo = (CommunityOutletBean.DataBean) getIntent().getSerializableExtra("itemInfo");

        rlBack = (RelativeLayout)findViewById(R.id.rl_back);
        ivPic = (ImageView)findViewById(R.id.iv_pic);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvMainBusiness = (TextView) findViewById(R.id.tv_main_business);
        tvShopPhone = (TextView) findViewById(R.id.tv_shop_phone);
        tvShopSite = (TextView) findViewById(R.id.tv_shop_site);
        tvSubmit = (TextView)findViewById(R.id.tv_submit);
        home_hot_banner = (ConvenientBanner) findViewById(R.id.home_hot_banner);
        iv_home_hot_recommend_four = (ImageView) findViewById(R.id.iv_home_hot_recommend_four);

        // Starts the binding lookup before the rest of the screen is filled; its answer arrives
        // later on the main thread, and until then status keeps its starting value of 1.
        getMyBindIsp();

        small_image =new ArrayList<>();
        pics = itemInfo.getShopPics();
        if(pics!=null) {
            // The picture field is a comma-separated list: "a.jpg,b.jpg" gives two banner pages, a
            // value with no comma gives one page, and null leaves the banner with no pages set.
            if (pics.contains(",")) {
                String res[] = pics.split(",");
                for (int i = 0; i < res.length; i++) {
                    small_image.add(res[i]);
                }
            }else {
                small_image.add(pics);
            }
            getGoodsBanner(small_image);
        }
        tvShopName.setText(itemInfo.getContact());
        tvMainBusiness.setText("主营: " + itemInfo.getMainBusiness());
        tvShopPhone.setText("电话: " + itemInfo.getPhone());
        tvShopSite.setText("地址: " + itemInfo.getFullAddress());
    }

    /**
     * 初始化店铺图片轮播
     */
    private void getGoodsBanner(final List<String> small_images){
        //轮播图初始化
        //设置View的layout参数
        ViewGroup.LayoutParams layoutParams = home_hot_banner.getLayoutParams();
        // Width and height both take the screen width, so on a 1080-pixel-wide screen the banner
        // is 1080 x 1080.
        layoutParams.width = ScreenUtil.getScreenWidth(FacilitatorBindActivity.this);
        layoutParams.height = ScreenUtil.getScreenWidth(FacilitatorBindActivity.this);
        home_hot_banner.setLayoutParams(layoutParams);
        // Pages advance on their own every 5000 ms.
        home_hot_banner.startTurning(5000);

        home_hot_banner.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
            @Override
            public NormalLocalImageHolderView createHolder() {
                // Each page shows one picture string stretched with FIT_XY to fill the square.
                return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
            }
        }, small_images)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置指示器的方向
                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})//设置指示器图片
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Cleared first so that repeated taps don't pile up copies; the list is
                        // rebuilt from every picture and the tapped position becomes the start
                        // index, so a tap on the second page opens the preview at index 1.
                        mThumbViewInfoList.clear();
                        for (int i = 0; i < small_images.size(); i++) {
                            ShopViewInfo viewInfo = new ShopViewInfo(small_images.get(i));
                            mThumbViewInfoList.add(viewInfo);
                        }
                        GPreviewBuilder.from(FacilitatorBindActivity.this)
                                .setData(mThumbViewInfoList)
                                .setCurrentIndex(position)
                                .setSingleShowType(false) //是否单张图片样式
                                .setSingleFling(true)//是否在黑屏区域响应单击退出
                                .setDrag(false)//是否禁用图片拖拽返回
                                .setType(GPreviewBuilder.IndicatorType.Dot)//指示器样式:Dot/Number
                                .start();//启动
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int p, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int p) {
                        currentPicIndex = p;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
    }

    private void initListener(){

        rlBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:{
                finish();

                break;
            }

            case R.id.tv_submit:{
                // A status of 1 means a binding exists, so the tap sends unbind, -1 means the
                // lookup failed, so the tap repeats it, and any other value sends bind. Because
                // status starts at 1, a tap made before the lookup answers sends unbind.
                if(status==-1)
                getMyBindIsp();
                else if(status==1)
                ispUNBind();
                else
                ispBind();
                break;
            }
        }
    }


    /**
     * 绑定服务商
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private  void ispBind(){
        // The dialog stays up until onNext or onError of this request closes it.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(FacilitatorBindActivity.this);
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        try {
            // The path given here names the endpoint that the signature covers and matches the
            // bind call made below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/IspBind");
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder params = new FormBody.Builder();
        // The outlet's user ID is the only form field, sent as IspUserID.
        params.add("IspUserID", String.valueOf(itemInfo.getUserID()));
        FormBody formBody = params.build();

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .ispBind(formBody,"1","" + AppUtil.getVersionCode(), "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error only the dialog closes; the activity stays
                        // open and no message is shown.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");


                        // Both branches toast the server's own msg, so the user sees the server's
                        // success or failure text.
                        if (code.equals("1")) {
                            //绑定服务商成功
                            ToastUtil.showToast(msg);
                        } else {
                            //绑定服务商失败
                            ToastUtil.showToast(msg);
                        }
                        // The activity closes after any server reply, whether the code is "1" or
                        // not.
                        finish();
                    }

                });
    }


    /**
     * 查询已绑定的服务商
     */
    private void getMyBindIsp(){
        // Reads the same "access_token" key as the bind calls, but through the NIM UI kit context
        // rather than this activity.
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/GetMyBindIsp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getMyBindIsp("1", "" + AppUtil.getVersionCode(), "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        status=-1;
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        JSONObject jsonObjects = jsonObject.getJSONObject("data");
                        // A non-null data object means the user already has a bound provider, so
                        // the button offers unbinding and status becomes 1; otherwise it offers
                        // binding and status becomes 0.
                        if (jsonObjects != null) {
                            //给出已绑定提示
                            tvSubmit.setText("解绑服务商");
                            status=1;
                        }else {
                            tvSubmit.setText("绑定服务商");
                            status=0;
                        }
                    }
                });
    }

    /**
     *解绑服务商
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private  void ispUNBind(){
        // Mirrors ispBind apart from the signed path and the endpoint; the same dialog, form field
        // and close-on-reply rules apply.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(FacilitatorBindActivity.this);
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/IspUnBind");
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder params = new FormBody.Builder();
        params.add("IspUserID", String.valueOf(itemInfo.getUserID()));
        FormBody formBody = params.build();

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .ispUnBind(formBody,"1","" + AppUtil.getVersionCode(), "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with binding, a failure only closes the dialog and leaves the screen
                        // open.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");

                        if (code.equals("1")) {
                            //解绑服务商成功
                            ToastUtil.showToast(msg);
                        } else {
                            //解绑服务商失败
                            ToastUtil.showToast(msg);
                        }
                        // Any reply closes the activity, so a new binding state is seen only by
                        // opening the screen again.
                        finish();
                    }

                });
    }
}
