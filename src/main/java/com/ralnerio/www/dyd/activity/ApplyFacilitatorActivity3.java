/*
 * Runs a service-provider application screen that takes one picture, uploads it, then submits the
 * form and starts payment. A picture chosen from the camera or album is turned upright if needed
 * and written to imgFile. Message 100 on mHandler then uploads it, and the returned reference is
 * kept in picData. The pay dialog sets payType, and applyForIsp sends the form fields, picData and
 * payType; the order data in the reply goes to Alipay or WeChat. Alipay results come back through
 * mHandler and WeChat results through Event, and a reported success finishes the activity. Each
 * request first rebuilds keyMap with signed header values for its own API path.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.JsonBean;
import com.ralnerio.www.dyd.javabean.WeChatPayInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.pay.AliPayResult;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.BitmapUtil;
import com.ralnerio.www.dyd.utils.CheckPermission;
import com.ralnerio.www.dyd.utils.CropImageUtils;
import com.ralnerio.www.dyd.utils.FileUtils;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.PhotoEditor;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.WeChatPayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请服务商
 */
public class ApplyFacilitatorActivity3 extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack, rlConsigneeArea;
    private CheckPermission checkPermission;
    private ImageView ivPic;
    private TextView tvConsigneeArea, tvSubmit;
    private EditText etMainBusiness, etContactName, etContactPhone, etDetailedAddress;
    /**
     * Written by both picture callbacks in onActivityResult just before they post message 100, so
     * uploadImages always reads the picture picked most recently.
     */
    private File imgFile;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode header values built for the path of the latest
     * request; both request methods overwrite it. If HeadAssembly throws, the earlier map, or
     * null, is left in place.
     */
    private Map<String, String> keyMap;
    /**
     * The "data" string from the last successful upload, sent as Picture by applyForIsp; it stays
     * null until an upload returns code 1.
     */
    private String picData;

    /**
     * Set by the city picker lookup to the codeid of the matching county; it stays 0 when no
     * county matches.
     */
    private int codeid;
    private String province,
            city,
            district,
            mainBusiness,
            contactName,
            contactPhone,
            detailedAddress,
            outTradeNo;


    /**
     * Receives string events from EventBus on the main thread, and only acts on those that contain
     * "wx_pay". Only a success closes the screen, so after a cancel or failure the user stays here
     * and can pay again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void Event(String action) {
        if (!TextUtils.isEmpty(action) && action.contains("wx_pay")) {
            if (action.equals("wx_pay_succeed")) {
                ToastUtil.showToast("支付成功");
                finish();
            } else if (action.equals("wx_pay_cancel")) {
                ToastUtil.showToast("支付取消");
            } else if (action.equals("wx_pay_failed")) {
                ToastUtil.showToast("支付失败");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_apply_facilitator);
        initView();
        initData();
        // The permission helper is built after the views exist, and its success callback opens the
        // picture-source popup; FirstShowPop depends on this instance on API 23 and above.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                showPop();
            }
        };
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        ivPic = findViewById(R.id.iv_pic);
        tvSubmit = findViewById(R.id.tv_submit);

        rlBack.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    //支付
    private void initPayDialog() {
        // Builds a bottom-anchored dialog for choosing Alipay or WeChat and starting payment; the
        // choice is written into the payType field, which applyForIsp reads.
        final Dialog mPayDialog;

        mPayDialog = new Dialog(this, R.style.dialog_bottom_full);
        mPayDialog.setCanceledOnTouchOutside(true);
        mPayDialog.setCancelable(true);

        Window window = mPayDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogWindowStyle);
        View view = View.inflate(this, R.layout.layout_pay, null);
        window.setContentView(view);

        // -1 is the value of MATCH_PARENT, so the sheet spans the full screen width while its
        // height wraps the layout.
        window.setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.ll_facilitator_price_root).setVisibility(View.VISIBLE);

        final ImageView ivAlipay = view.findViewById(R.id.iv_alipay);
        final ImageView ivWxPay = view.findViewById(R.id.iv_wx_pay);

        // Both options start unselected, which matches a payType of -1 until the user taps one.
        ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
        ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);

        view.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 selects Alipay in applyForIsp. The field outlives the dialog, so a later
                // dialog keeps the earlier choice even though its icons show nothing selected.
                payType = 0;
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });

        view.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });

        //开始支付
        view.findViewById(R.id.tv_go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the submit while payType is still -1, so applyForIsp never sends an empty
                // payment type.
                if (payType == -1) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                // On API levels below 19 the tap does nothing, and no request is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    applyForIsp();
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayDialog.dismiss();
            }
        });
        mPayDialog.show();
    }

    /**
     * -1 means no choice, 0 means Alipay and 1 means WeChat; applyForIsp branches on exactly these
     * values.
     */
    private int payType = -1;
    /**
     * The what value for Alipay results posted from the payment thread, kept apart from the 100
     * used for uploads.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Runs on the main looper and joins the background and callback paths back to the UI. The
     * payment thread posts SDK_PAY_FLAG with the payV2 result map, and the picture callbacks post
     * 100 once imgFile has been written.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2, which is why this unchecked cast holds
                    // for SDK_PAY_FLAG messages.
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    //获取result

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");
                        finish();
                    } else {
                        // Every status other than success, failures included, is shown with the
                        // same cancel message.
                        ToastUtil.showToast("支付取消");
                    }
                    break;
                }

                // Posted by takePhotoFinish and selectPictureFinish after imgFile is set, so the
                // upload starts on the main thread with the new file.
                case 100:
                    uploadImages();
                    break;
            }
        }
    };

    /**
     * Opens a province, city and district picker that starts at the AppConfig location. A
     * selection fills the area label and the three fields, then looks up codeid in the bundled
     * city data.
     */
    public void initCityPicker() {
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(15)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .titleTextColor("#696969")
                .confirTextColor("#FF7301")
                .cancelTextColor("#FF7301")
                .province(AppConfig.province)
                .city(AppConfig.city)
                .district(AppConfig.area)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(10)  // 省、市、区显示的条目个数
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                province = citySelected[0];
                //城市
                city = citySelected[1];
                //区县
                district = citySelected[2];

                String code = citySelected[3];
                tvConsigneeArea.setText(province.trim() + "-" + city.trim() + "-" + district.trim());

                //对应地区编号
                String JsonData = FileUtils.getJson(ApplyFacilitatorActivity3.this, "city_data.json");//获取assets目录下的json文件数据
                // The whole asset file is parsed again on every selection; the result is a list of
                // provinces, each holding cities and each city holding counties.
                List<JsonBean> jsonBean = JSON.parseArray(JsonData.toString(), JsonBean.class);//转成实体

                // Names are matched by their first character only; contains on a one-character
                // string acts like equals here. The break leaves only the county loop, so a later
                // city or province that also matches can overwrite codeid and the last match wins.
                // For example, when two listed provinces share a first character, both are
                // searched. Every name involved must be non-empty, or substring(0, 1) throws.
                for (int i = 0; i < jsonBean.size(); i++) {
                    String itemCityStr = jsonBean.get(i).getInfo().getCityName().substring(0, 1);
                    String provinceStr = province.substring(0, 1);
                    if (itemCityStr.equals(provinceStr)) {
                        List<JsonBean.CitysBean> citys = jsonBean.get(i).getCitys();
                        for (int j = 0; j < citys.size(); j++) {
                            String itemCityStr2 = citys.get(j).getInfo().getCityName().substring(0, 1);
                            String cityStr = city.substring(0, 1);
                            if (itemCityStr2.contains(cityStr)) {
                                List<JsonBean.CitysBean.CountysBean> countys = citys.get(j).getCountys();
                                for (int z = 0; z < countys.size(); z++) {
                                    String itemCityStr3 = countys.get(z).getCityName().substring(0, 1);
                                    String districtStr = district.substring(0, 1);

                                    if (itemCityStr3.contains(districtStr)) {
                                        codeid = countys.get(z).getCodeid();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * peekDecorView returns null while the window has no decor view yet, and in that case nothing
     * is hidden.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //弹出选择图片的弹窗
    private void FirstShowPop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission.permission(101);
        } else {
            showPop();
        }
    }

    /**
     * Shows the picture-source popup at the bottom of the pop_main view and dims the activity
     * window to 0.7 alpha while it is open. The dismiss listener sets the alpha back to 1 on every
     * way the popup closes, button or outside tap alike.
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              // 这里如果返回true的话，touch事件将被拦截
                                              // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                                              return false;
                                          }

                                      }
        );
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);

        LinearLayout gallery = (LinearLayout) view.findViewById(R.id.gallery);
        // The view with id gallery calls takePhoto, and the view with id photo calls openAlbum.
        // Each closes the popup first, so the window alpha is restored before the next activity
        // starts.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                getImageFromCamera();
            }
        });

        LinearLayout photo = (LinearLayout) view.findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                setImage();
            }
        });

        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 从相册选
     */
    private void setImage() {
        CropImageUtils.getInstance().openAlbum(this);
    }

    /**
     * 拍照
     */
    protected void getImageFromCamera() {
        CropImageUtils.getInstance().takePhoto(this);
    }

    /**
     * Hands every result to CropImageUtils, which calls back with a file path. Both handled
     * callbacks do the same work: rotate the bitmap when readPicDegree reports a non-zero angle,
     * otherwise decode it as it is, write it to a file, then post message 100. Crop results are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String url) {
                int degree = BitmapUtil.readPicDegree(url);
                Bitmap bm;
                if (degree != 0) {
                    bm = BitmapUtil.rotatePic(url);
                } else {
                    bm = PhotoEditor.getbitmap(url);
                }
                imgFile = BitmapUtil.getFile(bm);
                Message message = new Message();
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void selectPictureFinish(String url) {
                int degree = BitmapUtil.readPicDegree(url);
                Bitmap bm;
                if (degree != 0) {
                    bm = BitmapUtil.rotatePic(url);
                } else {
                    bm = PhotoEditor.getbitmap(url);
                }
                imgFile = BitmapUtil.getFile(bm);
                Message message = new Message();
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void cropPictureFinish(String path) {

            }
        });
        // The superclass still gets every result after CropImageUtils has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads imgFile as one multipart part named multipartFiles. The headers are "1", the app
     * version code, "1", the stored token and the three signed keyMap values. On success it keeps
     * the returned reference in picData and shows it in ivPic.
     */
    private void uploadImages() {
        ProgressDialogUtils.showLoadingProgress(this);
        // The token is null when none is stored, and null is passed on as the header value.
        final String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/UploadImages");
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<MultipartBody.Part> uploadFileList = new ArrayList<>();
        // imgFile must already be set; this method runs only from message 100, which is posted
        // after the file is written.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFiles", imgFile.getName(),requestFile);
        uploadFileList.add(body);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .UploadImagesOther(uploadFileList, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The loading dialog is dismissed on every outcome: each of onNext,
                        // onError and onCompleted closes it.
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Both "1" and "1.0" count as success, so a numeric code parsed as a
                        // decimal is accepted as well.
                        if (code.equals("1") || code.equals("1.0")) {
                            picData = jsonObject.getString("data");
                            ImageUtils.setImage(picData, ivPic);
                        }
                    }
                });
    }

    /**
     * Kept as a field so that onNext in applyForIsp can close this exact dialog instance.
     */
    public Dialog showLoadingDialog;

    //申请服务商
    private void applyForIsp() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/ApplyForIsp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String accessToken = SharePreferenceUtils.getString(getApplication(), "access_token", null);

        // The form values are sent as they are held in the fields, so any value that was never
        // assigned is put into the body as null.
        jsonParams.put("MainBusiness", mainBusiness);
        jsonParams.put("Contact", contactName);
        jsonParams.put("Phone", contactPhone);
        jsonParams.put("Province", province);
        jsonParams.put("City", city);
        jsonParams.put("Area", district);
        jsonParams.put("Address", detailedAddress);
        jsonParams.put("Picture", picData);
        // The server receives the same 0 or 1 code that is used below to choose the payment
        // client.
        jsonParams.put("PayType", payType);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .applyForIsp(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            final String orderInfo = jsonObject.getString("data");

                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                            // Its result map comes back to the main thread through mHandler as
                            // SDK_PAY_FLAG, where the status is checked.
                            if (payType == 0) { // 支付宝支付
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ApplyFacilitatorActivity3.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (payType == 1) {// 微信支付
                                // Here the data string is itself a JSON object holding the fields
                                // for a WeChat payment request. Each field is copied into the
                                // bean, with the "package" key going to setPackageX. The outcome
                                // comes back later as a wx_pay event handled by Event.
                                JSONObject orderInfoJSON = JSON.parseObject(orderInfo);

                                WeChatPayInfoBean.DataBean weChatPayInfoBean = new WeChatPayInfoBean.DataBean();
                                WeChatPayInfoBean.DataBean.ParameterBean parameterBean = new WeChatPayInfoBean.DataBean.ParameterBean();

                                parameterBean.setAppid(orderInfoJSON.getString("appid"));
                                parameterBean.setNoncestr(orderInfoJSON.getString("noncestr"));
                                parameterBean.setPackageX(orderInfoJSON.getString("package"));
                                parameterBean.setPartnerid(orderInfoJSON.getString("partnerid"));
                                parameterBean.setPrepayid(orderInfoJSON.getString("prepayid"));
                                parameterBean.setSign(orderInfoJSON.getString("sign"));
                                parameterBean.setTimestamp(orderInfoJSON.getString("timestamp"));

                                weChatPayInfoBean.setParameter(parameterBean);

                                WeChatPayUtils weChatPayUtils = new WeChatPayUtils(ApplyFacilitatorActivity3.this, weChatPayInfoBean);
                                weChatPayUtils.weChatPay();
                            }
                        }
                    }
                });
    }
}
