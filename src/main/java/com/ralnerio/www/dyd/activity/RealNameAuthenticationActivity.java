/*
 * Collects a user's name, phone number, ID number and three ID photos, then submits them to the
 * server's audit endpoint. Tapping one of the three image views stores the tapped id in viewId,
 * checks permissions and shows a bottom popup offering camera or album. The chosen image is
 * rotated if needed and saved to a file. A Handler message then triggers uploadImages, which
 * stores the returned value in the slot named by viewId when the reply arrives. Submitting checks
 * every text field and all three stored values before addUserAuditInfo sends them as JSON.
 */
package com.ralnerio.www.dyd.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.BitmapUtil;
import com.ralnerio.www.dyd.utils.CheckPermission;
import com.ralnerio.www.dyd.utils.CropImageUtils;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.PhotoEditor;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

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
 * Description:实名认证
 */

public class RealNameAuthenticationActivity extends BaseFragmentActivity implements  View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    private RelativeLayout rlBack;
    private EditText etUserName;
    private EditText etUserPhone;
    private EditText etUserIdentity;
    private ImageView ivIdentityFront;
    private ImageView ivIdentityReverse;
    private ImageView ivIdentityHand;
    private TextView tvSubmit;
    private Map<String, String> keyMap = null;

    private boolean bPermission = false;
    /**
     * Request code used for the batch of permissions asked for in onCreate.
     */
    private final int WRITE_PERMISSION_REQ_CODE = 100;

    /**
     * Opens the picker popup through its overridden permissionSuccess. FirstShowPop calls it with
     * request code 101 on API 23 and above.
     */
    private CheckPermission checkPermission;
    /**
     * Image file from the latest pick. It is set in the result callbacks and read by uploadImages,
     * and each new pick replaces it.
     */
    private File imgFile;
    /**
     * Id of the last clicked view. It is set on every click, including back and submit, and read
     * when an upload succeeds to decide which photo slot the returned value fills.
     */
    private int viewId;
    private String userName;
    private String userPhone;
    private String userIdentity;
    /**
     * These three hold the values uploadImages returns for each photo slot. Each stays null until
     * its slot's upload succeeds, and submission is refused while any of them is empty.
     */
    private String identityFrontPic;
    private String identityReversePic;
    private String identityHandPic;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //白底黑字
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_real_name_authentication);
        //权限
        bPermission = checkPublishPermission();
        // The overridden permissionSuccess opens the picker, so a passing check from
        // checkPermission.permission leads straight to showPop.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                showPop();
            }
        };
        initView();
        initData();
    }

    private void initView() {
        rlBack= (RelativeLayout) findViewById(R.id.rl_back);
        etUserName= (EditText) findViewById(R.id.et_user_name);
        etUserPhone= (EditText) findViewById(R.id.et_user_phone);
        etUserIdentity= (EditText) findViewById(R.id.et_user_identity);
        ivIdentityFront= (ImageView) findViewById(R.id.iv_identity_front);
        ivIdentityReverse= (ImageView) findViewById(R.id.iv_identity_reverse);
        ivIdentityHand= (ImageView) findViewById(R.id.iv_identity_hand);
        tvSubmit= (TextView) findViewById(R.id.tv_submit);

        rlBack.setOnClickListener(this);
        ivIdentityFront.setOnClickListener(this);
        ivIdentityReverse.setOnClickListener(this);
        ivIdentityHand.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initData() {}

    private void submit() {

    }

    @Override
    public void onClick(View view) {
        // Stored before the switch so the upload reply can later find the tapped photo slot. The
        // write happens for every view, not just the images.
        viewId=view.getId();
        switch (viewId){
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_identity_front:
                FirstShowPop();
                break;
            case R.id.iv_identity_reverse:
                FirstShowPop();
                break;
            case R.id.iv_identity_hand:
                FirstShowPop();
                break;
            case R.id.tv_submit:
                // The text is not trimmed, so a field holding only spaces passes these checks.
                userName=etUserName.getText().toString();
                userPhone=etUserPhone.getText().toString();
                userIdentity=etUserIdentity.getText().toString();
                if (TextUtils.isEmpty(userName)){
                    ToastUtils.showShortToast(RealNameAuthenticationActivity.this,"请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(userPhone)){
                    ToastUtils.showShortToast(RealNameAuthenticationActivity.this,"请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(userIdentity)){
                    ToastUtils.showShortToast(RealNameAuthenticationActivity.this,"请输入身份证号");
                    return;
                }
                // The photo checks test the server values saved after upload, not the images on
                // screen. A slot whose upload failed therefore still blocks submission.
                if (TextUtils.isEmpty(identityFrontPic)){
                    ToastUtils.showShortToast(RealNameAuthenticationActivity.this,"请上传证件正面照");
                    return;
                }
                if (TextUtils.isEmpty(identityReversePic)){
                    ToastUtils.showShortToast(RealNameAuthenticationActivity.this,"请上传证件反面照");
                    return;
                }
                if (TextUtils.isEmpty(identityHandPic)){
                    ToastUtils.showShortToast(RealNameAuthenticationActivity.this,"请上传手持证件照");
                    return;
                }
                addUserAuditInfo();
                break;
        }
    }

    /*检测权限*/
    private boolean checkPublishPermission() {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            int writePermission= ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int cameraPermission= ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            int audioPermission= ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            int phonePermission= ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (phonePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // All missing permissions are requested in one dialog, and false means a request is
            // pending, not that it was refused. Example: if camera is granted and the other three
            // are missing, three names are requested and false is returned.
            if (!(permissions.size() == 0)) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        WRITE_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    /*检查权限后显示选图对话框*/
    private void FirstShowPop() {
        // On API 23 and above, the popup opens only through CheckPermission's permissionSuccess
        // callback; older versions open it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission.permission(101);
        } else {
            showPop();
        }
    }

    /*显示对话框*/
    private void showPop() {
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
        // Full width and content height. It is created focusable so it takes focus from the
        // activity while shown.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70% opacity while the popup is shown. The dismiss listener
        // restores 1.0, so every way of closing it undoes the dim.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored at the bottom of the view R.id.pop_main, which the findViewById call expects to
        // find in this activity's layout.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);
        //相册
        LinearLayout gallery = (LinearLayout) view.findViewById(R.id.gallery);

        // The item with id gallery starts camera capture through getImageFromCamera, and the photo
        // item below opens the album through setImage.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window opacity before the next screen opens.
                popWindow.dismiss();
                getImageFromCamera();
            }
        });
        //照片
        LinearLayout photo = (LinearLayout) view.findViewById(R.id.photo);

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                setImage();
            }
        });
        //取消
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }


    /**
     * 打开相册选择
     */
    private void setImage() {
        CropImageUtils.getInstance().openAlbum(this);
    }

    /**
     * 拍照获取图片
     */
    protected void getImageFromCamera() {

        CropImageUtils.getInstance().takePhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //图像选择回调
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String picPath) {
                Bitmap bmp;
                // readPicDegree reports a rotation for the file. Any non-zero value, such as 90,
                // loads the image through rotatePic, while 0 loads it unchanged.
                int degree = BitmapUtil.readPicDegree(picPath);
                if (degree != 0) {
                    bmp = BitmapUtil.rotatePic(picPath);
                } else {
                    bmp = PhotoEditor.getbitmap(picPath);
                }
                // The bitmap is written to a file because the upload sends a File. The file is
                // kept in imgFile for uploadImages to read.
                imgFile = BitmapUtil.getFile(bmp);
                Message message = new Message();
                // what = 1 is the only code the handler acts on. Sending a message defers the
                // upload to a later turn of the handler's looper.
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void selectPictureFinish(String picPath) {
                Bitmap bmp;
                int degree = BitmapUtil.readPicDegree(picPath);
                if (degree != 0) {
                    bmp = BitmapUtil.rotatePic(picPath);
                } else {
                    bmp = PhotoEditor.getbitmap(picPath);
                }
                imgFile = BitmapUtil.getFile(bmp);
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void cropPictureFinish(String cropImagePath) {
                //裁剪完成后回调
            }
        });

        // super is called after the CropImageUtils handling, so the listener runs first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound to the looper of the thread that created the activity, so uploadImages runs on that
     * thread even though the message is sent from a result callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                uploadImages();
            }
        }
    };

    /** ==================================接口请求==========================================**/
    private void uploadImages() {

        // Shown for the upload and dismissed in every callback below.
        ProgressDialogUtils.showLoadingProgress(this);

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        try {keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/UploadImages");
        } catch (Exception e) {e.printStackTrace();}

        List<MultipartBody.Part> uploadFileList = new ArrayList<>();

        // Sends the file with media type multipart/form-data, under the part name multipartFiles
        // and the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFiles", imgFile.getName(), requestFile);
        // The list always holds exactly one part per call here.
        uploadFileList.add(body);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .UploadImagesOther(uploadFileList, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr") ,  keyMap.get("contentMD5"), keyMap.get("hmacCode") )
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
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");

                        // The code is compared as text, and both "1" and "1.0" count as success.
                        // Any other code leaves every slot unchanged and shows no message.
                        if (code.equals("1") || code.equals("1.0")) {
                            String picData = jsonObject.getString("data");
                            // viewId is read when the reply arrives, so the slot filled is the
                            // last view clicked. Example: a tap on iv_identity_hand followed by
                            // this reply stores the value in identityHandPic and shows it in
                            // ivIdentityHand. If the last click was any other view, no slot is
                            // filled.
                            switch (viewId){
                                case R.id.iv_identity_front:
                                    ImageUtils.setImage(picData, ivIdentityFront);
                                    identityFrontPic=picData;
                                    break;
                                case R.id.iv_identity_reverse:
                                    ImageUtils.setImage(picData, ivIdentityReverse);
                                    identityReversePic=picData;
                                    break;
                                case R.id.iv_identity_hand:
                                    ImageUtils.setImage(picData, ivIdentityHand);
                                    identityHandPic=picData;
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * No loading dialog is shown here, unlike in uploadImages, so the form stays usable while the
     * request runs.
     */
    private void addUserAuditInfo() {
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        final JSONObject jsonParams = new JSONObject();
        try {keyMap = HeadAssmblyUtils.HeadAssembly("/api/Agent/AddUserAuditInfo");
        } catch (Exception e) {e.printStackTrace();}
        // The six keys carry the checked form values. The photo keys hold the strings the upload
        // endpoint returned, not image data.
        jsonParams.put("phone", userPhone);
        jsonParams.put("name", userName);
        jsonParams.put("identity", userIdentity);
        jsonParams.put("frontPic", identityFrontPic);
        jsonParams.put("backPic", identityReversePic);
        jsonParams.put("fullPic", identityHandPic);
        jsonParams.toString();

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .addUserAuditInfo(jsonParams,"1", AppUtil.getVersionCode() +"", "1", accessToken, keyMap.get("gmtStr") ,  keyMap.get("contentMD5"), keyMap.get("hmacCode") )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors show their exception message directly as a
                        // toast.
                        ToastUtils.showShortToast(RealNameAuthenticationActivity.this,e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");

                        // Only the exact string "1" counts as success here, while the upload check
                        // also accepts "1.0". On success the activity closes; otherwise the
                        // server's data field is shown as the reason.
                        if (code.equals("1")) {
                            ToastUtils.showShortToast(RealNameAuthenticationActivity.this,"提交成功");
                            finish();
                        } else {
                            String data = jsonObject.getString("data");
                            ToastUtils.showShortToast(RealNameAuthenticationActivity.this,data);
                        }
                    }
                });
    }

}
