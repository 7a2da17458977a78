/*
 * Keeps the chosen area and the uploaded photo's address in fields, and sends them together with
 * the typed form through ApplyForIsp. That happens only after onClick's checks pass and a pay
 * method is picked in a bottom dialog. A photo goes from CheckPermission through a bottom popup to
 * CropImageUtils; the result lands in onActivityResult, and uploadImages stores the server's
 * address in picData, which the submit check requires. For Alipay the order goes to PayTask on a
 * worker thread, and its result returns through mHandler. For WeChat it goes to WeChatPayUtils,
 * and its result returns as an EventBus string. Either success shows a toast and finishes the host
 * activity.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.WeChatPayInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.pay.AliPayResult;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.BitmapUtil;
import com.ralnerio.www.dyd.utils.CheckPermission;
import com.ralnerio.www.dyd.utils.CropImageUtils;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.PhotoEditor;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.WeChatPayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The offline service-provider application, a page of ApplyFacilitatorActivity: main business,
 * contact, phone, area (province, city, district), address and one shop photo, which is uploaded
 * as soon as it is taken or picked. Submitting checks each field, then the pay dialog picks Alipay
 * or WeChat and ApplyForIsp answers with the order that the chosen SDK pays; a paid order closes
 * the screen. Photo results come from the host activity, which hands them on to its pages.
 */
public class OfflineApplyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The what code of the message that the Alipay worker thread sends to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private View mParentView;
    private TextView tvConsigneeArea;
    private EditText etMainBusiness, etContactName, etContactPhone, etDetailedAddress;
    private ImageView ivPic;
    private CheckPermission checkPermission;
    private Map<String, String> keyMap;
    private Dialog showLoadingDialog;
    /**
     * The picker is the only thing that sets province, city and district, and a successful upload
     * is the only thing that sets picData. An empty value means that step has not been done yet.
     */
    private String province, city, district, picData;
    /** -1 none chosen, 0 Alipay, 1 WeChat. */
    private int payType = -1;

    /**
     * Created on the main thread, so handleMessage runs there. It can show a toast and finish the
     * activity after the Alipay call returns on its worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                // Status "9000" counts as paid and closes the host. Any other status shows the
                // cancel toast, and the form stays open so the user can try again.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    ToastUtil.showToast("支付成功");
                    getActivity().finish();
                } else {
                    ToastUtil.showToast("支付取消");
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_offline_apply, container, false);
        tvConsigneeArea = mParentView.findViewById(R.id.tv_consignee_area);
        etMainBusiness = mParentView.findViewById(R.id.et_main_business);
        etContactName = mParentView.findViewById(R.id.et_contact_name);
        etContactPhone = mParentView.findViewById(R.id.et_contact_phone);
        etDetailedAddress = mParentView.findViewById(R.id.et_detailed_address);
        ivPic = mParentView.findViewById(R.id.iv_pic);
        mParentView.findViewById(R.id.rl_consignee_area).setOnClickListener(this);
        ivPic.setOnClickListener(this);
        mParentView.findViewById(R.id.tv_submit).setOnClickListener(this);
        // permissionSuccess is called back only when the permission check passes, so the photo
        // popup opens only after that.
        checkPermission = new CheckPermission(getActivity()) {
            @Override
            public void permissionSuccess() {
                showPop();
            }
        };
        return mParentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens only between onStart and onStop, so WeChat's result string reaches this page
        // only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** WeChat's answer, posted by WXPayEntryActivity. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String action) {
        // Only the three WeChat strings are handled; only success closes the host activity.
        if ("wx_pay_succeed".equals(action)) {
            ToastUtil.showToast("支付成功");
            getActivity().finish();
        } else if ("wx_pay_cancel".equals(action)) {
            ToastUtil.showToast("支付取消");
        } else if ("wx_pay_failed".equals(action)) {
            ToastUtil.showToast("支付失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_consignee_area:
                initCityPicker();
                break;
            case R.id.iv_pic:
                // The popup is not opened here; it opens from permissionSuccess once the check
                // passes.
                checkPermission.permission(101);
                break;
            case R.id.tv_submit:
                // The checks run in the order of the form and stop at the first failure, so only
                // one toast shows. For example, an empty main business together with a bad phone
                // reports only the main business.
                if (TextUtils.isEmpty(etMainBusiness.getText().toString().trim())) {
                    ToastUtil.showToast("请输入主营业务");
                } else if (TextUtils.isEmpty(etContactName.getText().toString().trim())) {
                    ToastUtil.showToast("请输入联系人");
                } else if (!RegexValidateUtils.checkCellphone(etContactPhone.getText().toString().trim())) {
                    ToastUtil.showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(province)) {
                    ToastUtil.showToast("请选择所在地区");
                } else if (TextUtils.isEmpty(etDetailedAddress.getText().toString().trim())) {
                    ToastUtil.showToast("请输入详细地址");
                } else if (TextUtils.isEmpty(picData)) {
                    ToastUtil.showToast("请上传店铺照片");
                } else {
                    initPayDialog();
                }
                break;
        }
    }

    private void initCityPicker() {
        // The picker opens at AppConfig's province, city and area.
        CityPicker cityPicker = new CityPicker.Builder(getActivity())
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
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // citySelected holds the province, city and district at 0, 1 and 2. Each is
                // trimmed before it is stored, then they are joined for display, such as "A-B-C".
                province = citySelected[0].trim();
                city = citySelected[1].trim();
                district = citySelected[2].trim();
                tvConsigneeArea.setText(province + "-" + city + "-" + district);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Camera, album or cancel, at the bottom of the page. */
    private void showPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_head, null);
        // Full width, with the height of its content. It is focusable, so it takes key input such
        // as back.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        // Each row closes the popup first. The view with id gallery starts the camera, and the
        // view with id photo opens the album.
        view.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                CropImageUtils.getInstance().takePhoto(getActivity());
            }
        });
        view.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                CropImageUtils.getInstance().openAlbum(getActivity());
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes through CropImageUtils, which picks the matching callback. Both a
        // camera photo and an album picture are uploaded at once from their path, and the crop
        // callback does nothing here.
        CropImageUtils.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                uploadImages(path);
            }

            @Override
            public void selectPictureFinish(String path) {
                uploadImages(path);
            }

            @Override
            public void cropPictureFinish(String path) {
            }
        });
    }

    /** Uploads the photo, turned upright, and keeps the address the server gives it. */
    private void uploadImages(String path) {
        // A picture whose data records a rotation is redrawn upright by rotatePic; any other
        // picture is read as it is.
        Bitmap bm = BitmapUtil.readPicDegree(path) != 0 ? BitmapUtil.rotatePic(path) : PhotoEditor.getbitmap(path);
        File imgFile = BitmapUtil.getFile(bm);
        // This progress view is closed by onCompleted or onError, whichever ends the request.
        ProgressDialogUtils.showLoadingProgress(getActivity());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/UploadImages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<MultipartBody.Part> uploadFileList = new ArrayList<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        // One form part, named multipartFiles, carries the file under its own file name.
        uploadFileList.add(MultipartBody.Part.createFormData("multipartFiles", imgFile.getName(), requestFile));
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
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
                        // Here the code is compared as text, with "1" for success. The data field
                        // is the picture's address, which is shown at once in ivPic and later sent
                        // as Picture.
                        if ("1".equals(json.getString("code"))) {
                            picData = json.getString("data");
                            ImageUtils.setImage(picData, ivPic);
                        } else {
                            // Any other code shows the server's msg and leaves picData unchanged,
                            // so an earlier uploaded photo still counts.
                            ToastUtil.showToast(json.getString("msg"));
                        }
                    }
                });
    }

    private void initPayDialog() {
        final Dialog mPayDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mPayDialog.setCanceledOnTouchOutside(true);
        Window window = mPayDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogWindowStyle);
        View view = View.inflate(getActivity(), R.layout.layout_pay, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Shows the price section of the shared pay layout for this application.
        view.findViewById(R.id.ll_facilitator_price_root).setVisibility(View.VISIBLE);
        final ImageView ivAlipay = view.findViewById(R.id.iv_alipay);
        final ImageView ivWxPay = view.findViewById(R.id.iv_wx_pay);
        // Both marks start unselected each time the dialog opens. Tapping a row sets payType and
        // switches the marks, so at most one shows as selected.
        ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
        ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
        view.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        view.findViewById(R.id.tv_go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no pay row has been tapped yet.
                if (payType == -1) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                // The dialog stays open while the order is requested.
                applyForIsp();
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

    private void applyForIsp() {
        // Kept in a field so the answer callbacks can close this dialog.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/ApplyForIsp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the trimmed form values, the picker's area and the uploaded picture address.
        // PayType is 0 for Alipay and 1 for WeChat, as payType holds it.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("MainBusiness", etMainBusiness.getText().toString().trim());
        jsonParams.put("Contact", etContactName.getText().toString().trim());
        jsonParams.put("Phone", etContactPhone.getText().toString().trim());
        jsonParams.put("Province", province);
        jsonParams.put("City", city);
        jsonParams.put("Area", district);
        jsonParams.put("Address", etDetailedAddress.getText().toString().trim());
        jsonParams.put("Picture", picData);
        jsonParams.put("PayType", payType);
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .applyForIsp(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closed on error and in onNext; onCompleted has nothing left to close.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // Any code other than "1" shows the server's msg and stops, with nothing
                        // paid.
                        if (!"1".equals(json.getString("code"))) {
                            ToastUtil.showToast(json.getString("msg"));
                            return;
                        }
                        // data is the order itself. For Alipay it is handed on as it is; for
                        // WeChat it is parsed as JSON text of the pay fields.
                        final String orderInfo = json.getString("data");
                        if (payType == 0) {
                            // payV2 waits until the Alipay flow ends, so it runs on a new thread.
                            // It posts its result map to mHandler, which handles it on the main
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = new PayTask(getActivity()).payV2(orderInfo, true);
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        } else {
                            // Copies each field of the order JSON into the bean that
                            // WeChatPayUtils takes; the JSON key package goes to setPackageX.
                            JSONObject order = JSON.parseObject(orderInfo);
                            WeChatPayInfoBean.DataBean payInfo = new WeChatPayInfoBean.DataBean();
                            WeChatPayInfoBean.DataBean.ParameterBean parameter = new WeChatPayInfoBean.DataBean.ParameterBean();
                            parameter.setAppid(order.getString("appid"));
                            parameter.setNoncestr(order.getString("noncestr"));
                            parameter.setPackageX(order.getString("package"));
                            parameter.setPartnerid(order.getString("partnerid"));
                            parameter.setPrepayid(order.getString("prepayid"));
                            parameter.setSign(order.getString("sign"));
                            parameter.setTimestamp(order.getString("timestamp"));
                            payInfo.setParameter(parameter);
                            // The outcome comes back later as a wx_pay_* string to Event, not from
                            // this call.
                            new WeChatPayUtils(getActivity(), payInfo).weChatPay();
                        }
                    }
                });
    }
}
