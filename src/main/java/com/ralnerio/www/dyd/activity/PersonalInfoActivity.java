/*
 * Lets the user view and change their avatar, nickname and address. Avatar URL and nickname come
 * from SharedPreferences when the views are built; the address is fetched again on every onResume.
 * An avatar change runs through a runtime permission check (API 23+), a bottom popup, camera or
 * album capture and cropping via CropImageUtils, then a worker thread that turns the cropped file
 * into a string held in newpic, and finally a Handler message that starts the upload on the main
 * thread. Nickname changes use an EasyPopup dialog and are saved to preferences on success. Every
 * request signs its path through HeadAssembly and overwrites the shared keyMap, and a server reply
 * counts as success only when its "code" is "1".
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.MineAddressActivity;
import com.ralnerio.www.dyd.live.javabean.UserAddressesListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.CheckPermission;
import com.ralnerio.www.dyd.utils.CleanCacheUtil;
import com.ralnerio.www.dyd.utils.CropImageUtils;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.PhotoEditor;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.BasePopup;
import com.ralnerio.www.dyd.view.popup.EasyPopup;
import com.ralnerio.www.dyd.widget.CircleImageView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private CircleImageView userImg;
    private RelativeLayout rlUserImg;
    private TextView tvUserNick;
    private RelativeLayout rlUserNick;
    private TextView tvUserAddress;
    private RelativeLayout rlUserAddress;

    /**
     * Its permissionSuccess callback opens the avatar source popup; it is created before
     * setContentView so it exists before any click can reach it.
     */
    private CheckPermission checkPermission;
    /**
     * Nickname dialog, kept in a field so the request callback can dismiss it after a successful
     * save.
     */
    private EasyPopup easyPopup;
    /**
     * Nickname read from preferences while the views are built; it fills the edit box each time
     * the dialog opens.
     */
    private String nickName;
    private Map<String, String> keyMap;
    /**
     * Cropped avatar as a string, written on the worker thread before the handler message is sent,
     * so setUserHeadImage reads it after it is set and sends it as "imageBase64".
     */
    private String newpic;
    /**
     * Last trimmed nickname the user confirmed in the dialog.
     */
    private String nick;

    /**
     * Created as an instance field, so it is bound to the thread that builds the activity; message
     * 1, sent from the crop worker thread, moves the upload back to that thread, where the
     * progress dialog and views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setUserHeadImage();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Runs only after the permission check passes, and opens the image source popup.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                showPop();
            }
        };
        setContentView(R.layout.activity_personal_info);
        initView();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        userImg = findViewById(R.id.user_img);
        rlUserImg = findViewById(R.id.rl_user_img);
        tvUserNick = findViewById(R.id.tv_user_nick);
        rlUserNick = findViewById(R.id.rl_user_nick);
        tvUserAddress = findViewById(R.id.tv_user_address);
        rlUserAddress = findViewById(R.id.rl_user_address);

        // An empty stored URL falls back to the bundled default icon, not a network load.
        String headUrl = SharePreferenceUtils.getString(MyApplication.getContext(), "headUrl", "");
        if (TextUtils.isEmpty(headUrl)) {
            userImg.setBackgroundResource(R.drawable.default_icon);
        } else {
            ImageUtils.setImage(headUrl, userImg);
        }

        nickName = SharePreferenceUtils.getString(MyApplication.getContext(), "nickName", "");
        if (!TextUtils.isEmpty(nickName)) {
            tvUserNick.setText(nickName);
        }

        rlBack.setOnClickListener(this);
        rlUserImg.setOnClickListener(this);
        rlUserNick.setOnClickListener(this);
        rlUserAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_user_img:
                FirstShowPop();
                break;
            case R.id.rl_user_nick:
                BasePopup.isBackClose = true;
                // A new dialog is built on every click, replacing the earlier reference; outside
                // touches do not close it, so only cancel or a successful save does.
                easyPopup = EasyPopup.create()
                        .setContentView(this, R.layout.set_nick_dialog)
                        .setFocusAndOutsideEnable(false)
                        .setOutsideTouchable(false)
                        .setBackgroundDimEnable(true)
                        .setFocusable(false)
                        .setFocusAndOutsideEnable(false)
                        .apply();
                final EditText et_nick = (EditText) easyPopup.findViewById(R.id.et_nick);
                et_nick.setText(nickName);
                easyPopup.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input trims to an empty string and is rejected with a
                        // toast, with no request sent.
                        nick = et_nick.getText().toString().trim();
                        if (TextUtils.isEmpty(nick)) {
                            ToastUtil.showToast("请输入昵称");
                            return;
                        }
                        bindUserNickName(nick);
                    }
                });
                easyPopup.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        easyPopup.dismiss();
                    }
                });
                easyPopup.showAtLocation(findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

                break;
            case R.id.rl_user_address:
                // After returning from the address screen, onResume fetches the list again, so the
                // text shown here updates.
                startActivity(new Intent(this, MineAddressActivity.class));
            default:
        }
    }

    //首次弹出PopupWindow
    private void FirstShowPop() {
        // From API 23 on, the permission helper checks first with request code 101 and opens the
        // popup through permissionSuccess; older versions open it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission.permission(101);
        } else {
            showPop();
        }
    }

    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 70% while the popup is open; the dismiss listener restores full
        // opacity, so every way of closing the popup undims it.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置背景的话,就可以点击外面的区域,让PopupWindow消失
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);

        LinearLayout gallery = (LinearLayout) view.findViewById(R.id.gallery);
        // By the code, the view with id gallery starts a camera capture and the view with id photo
        // opens the album; each closes the popup first.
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

    private void setImage() {
        CropImageUtils.getInstance().openAlbum(this);
    }

    protected void getImageFromCamera() {
        CropImageUtils.getInstance().takePhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes through CropImageUtils: both a camera shot and an album pick are sent
        // on to cropping, and only a finished crop leads to an upload.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            //拍照结果
            @Override
            public void takePhotoFinish(String uri) {
                CropImageUtils.getInstance().cropPicture(PersonalInfoActivity.this, uri);
            }

            //选择相册结果
            @Override
            public void selectPictureFinish(String uri) {
                CropImageUtils.getInstance().cropPicture(PersonalInfoActivity.this, uri);
            }

            //拍照裁剪结果
            @Override
            public void cropPictureFinish(final String uri) {
                // Decoding the bitmap and converting it to a string happen off the main thread;
                // the handler brings control back for the upload.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bm = PhotoEditor.getbitmap(uri);
                        newpic = PhotoEditor.bitmaptoString(bm);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        });

        // The superclass result handling runs after the crop handling.
        super.onActivityResult( requestCode, resultCode, data);
    }

    //设置用户头像
    private void setUserHeadImage() {
        ProgressDialogUtils.showLoadingProgress(this);
        final String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SetUserHeadImage");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The new image is sent with changeType 2; on success the reply's "data" field holds the
        // URL of the stored image.
        jsonParams.put("changeType", 2);
        jsonParams.put("imageBase64", newpic);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).setUserHeadImage(jsonParams
                , "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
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
                ProgressDialogUtils.dismissLoadingProgress();
                JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                // On success the cache is cleared, the new URL is shown and saved as "headUrl" so
                // the next visit loads it, and "change_userImg" is posted on EventBus for other
                // subscribers; any other code only closes the loading dialog.
                if (jsonObject.getString("code").equals("1")) {
                    CleanCacheUtil.clearAllCache(PersonalInfoActivity.this);
                    String userImgUrl = jsonObject.getString("data");
                    ImageUtils.setImage(userImgUrl, userImg);
                    SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", userImgUrl);
                    EventBus.getDefault().post("change_userImg");
                }
            }
        });
    }

    private void bindUserNickName(final String nick) {
        ProgressDialogUtils.showLoadingProgress(this);
        final String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/BindUserNickName");
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonParams.put("nickName", nick);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).bindUserNickName(jsonParams
                , "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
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
                ProgressDialogUtils.dismissLoadingProgress();
                JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                // Success closes the dialog and saves the name; the server's "msg" toast is shown
                // in both cases, and on failure the dialog stays open for another try.
                if (jsonObject.getString("code").equals("1")) {
                    easyPopup.dismiss();
                    SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", nick);
                    // Reads back the value just written, so the label shows nick.
                    tvUserNick.setText(SharePreferenceUtils.getString(MyApplication.getContext(),"nickName",""));
                }
                ToastUtil.showToast(jsonObject.getString("msg"));
            }
        });
    }

    //获取用户地址列表
    private void getUserAddressesList() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/GetUserAddresses");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getUserAddressesList("1", "" + AppUtil.getVersionCode()
                , "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            @SuppressLint("NewApi")
            public void onNext(JSONObject json) {
                UserAddressesListBean userAddressesListBean = JSON.parseObject(json.toString(), UserAddressesListBean.class);
                userAddressesListBean.getCode();
                List<UserAddressesListBean.DataBean> data = userAddressesListBean.getData();
                // a user without saved addresses gets an empty list
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Only the first address in the returned list is shown.
                String addressDetail = data.get(0).getAddressDetail();
                tvUserAddress.setText(addressDetail);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the address after the user edits it on the address
        // screen.
        getUserAddressesList();
    }
}
