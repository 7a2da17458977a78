/*
 * Screen where an anchor sets up a live room: a cover picture from camera or album, a title, a set
 * of goods, one featured goods item, a sharer commission ratio and an optional preview time. Goods
 * choices are made in LiveGoodsSelectedActivity and come back through the two static maps; an
 * EventBus String "single" or "multi" makes this screen re-read them. The picked image is written
 * to imgFile, uploaded, and the returned value stored in picData, which submit requires. On
 * submit, onClick validates the form and getLiveRoomInfo posts the room. For an immediate live,
 * createLiveRoom then checks the runtime permissions, fetches anchor data and opens
 * LiveRoomAnchorActivity; for a preview the form is just reset.
 */
package com.ralnerio.www.dyd.live.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.TimePickerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.javabean.LiveGoodsSelectedBean;
import com.ralnerio.www.dyd.live.javabean.LiveRoomInfoBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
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
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so one onClick switch on view id serves every tappable view
 * wired in initView.
 */
public class LiveCreateActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private ImageView ivLiveThemePic;
    private EditText etLiveThemeTitle;
    private RelativeLayout rlAddGoods;
    private TextView tvAddGoodsTitle;
    private TextView tvAddGoodsAmount;
    private TextView tvAddShopwindow;
    private RelativeLayout rlAddShopwindow;
    private EditText etCommissionRatio;
    private ImageView ivCreateNotice;
    private TextView tvCreateNotice;
    private LinearLayout llCreateNotice;
    private TextView mainStart;

    /**
     * Image file built from the picked and rotation-corrected bitmap; uploadLiveRoomImages reads
     * it after the handler message arrives.
     */
    private File imgFile;
    /**
     * Server value taken from the upload response "data" field; while empty, submit stops with a
     * toast asking for the live picture.
     */
    private String picData;
    /**
     * Commission text read at submit time and clamped into the range 5 to 95 before it is sent as
     * "rate".
     */
    private String ratio;
    /**
     * Keys of every checked entry in itemMultiState, each followed by a comma, for example "3,7,";
     * sent as "shopIds".
     */
    private String multiShopID;
    /**
     * Key of the checked entry in itemSingleState, or empty when none is checked; sent as
     * "shopIdTop".
     */
    private String singleShopID;
    private String liveThemeTitle;
    /**
     * Response of the create call, kept so createLiveRoom can read its playerId and id.
     */
    private LiveRoomInfoBean liveRoomInfoBean;

    /**
     * Static maps from shop key to goods entry, shared with the goods selection screen; entries
     * stay in the map and only their checked flag marks a selection. Both are emptied by
     * refreshInitView and onDestroy.
     */
    public static ConcurrentHashMap<String, LiveGoodsSelectedBean.DataBean> itemMultiState = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, LiveGoodsSelectedBean.DataBean> itemSingleState = new ConcurrentHashMap<>();

    /**
     * Either tag refreshes both summaries, since one event does not say which map changed; any
     * other String is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String tag) {
        if (tag.equals("single") || tag.equals("multi")) {
            singleSelectReturn();
            multiSelectReturn();
        }
    }

    /**
     * Rebuilds the featured-goods label from itemSingleState. If more than one entry is checked,
     * the last one visited sets both title and id, and ConcurrentHashMap gives no fixed iteration
     * order.
     */
    public void singleSelectReturn() {
        singleShopID = "";
        Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> it = itemSingleState.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = it.next();
            LiveGoodsSelectedBean.DataBean value = entry.getValue();
            boolean checked = value.isChecked();
            if (checked) {
                String title = value.getTitle();
                tvAddShopwindow.setText(title);
                singleShopID = entry.getKey();
            }
        }
        // No checked entry left singleShopID empty, so the placeholder label is restored.
        if (TextUtils.isEmpty(singleShopID)) {
            tvAddShopwindow.setText("* 添加橱窗首推爆款");
        }
    }

    /**
     * Rebuilds the goods summary from itemMultiState. Example: checked entries A with key 3 and B
     * with key 7 give the title "A,B,", multiShopID "3,7," and "2件宝贝"; their order follows map
     * iteration.
     */
    public void multiSelectReturn() {
        int goodsTotal = 0;
        multiShopID = "";
        String goodsTitle = "";
        Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> it = itemMultiState.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = it.next();
            LiveGoodsSelectedBean.DataBean value = entry.getValue();
            boolean checked = value.isChecked();
            if (checked) {
                goodsTotal++;
                goodsTitle = goodsTitle + value.getTitle() + ",";
                multiShopID = multiShopID + entry.getKey() + ",";
            }
        }
        // Zero checked entries show the placeholder instead of an empty title, while the count
        // still reads "0件宝贝".
        if (goodsTotal == 0){
            tvAddGoodsTitle.setText("*添加宝贝");
        }else {
            tvAddGoodsTitle.setText(goodsTitle);
        }

        tvAddGoodsAmount.setText(goodsTotal + "件宝贝");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseFragmentActivity.onCreate installs the decor view, so the feature is requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_live_create);

        initView();

        // Checked once at creation; if anything is missing, the request is issued here and the
        // answer arrives in onRequestPermissionsResult.
        bPermission = checkPublishPermission();
        // The permission helper calls permissionSuccess once its check passes, and that is what
        // opens the picture popup on API 23 and above.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                showPop();
            }
        };
    }

    private void initView() {

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivLiveThemePic = (ImageView) findViewById(R.id.iv_live_theme_pic);
        etLiveThemeTitle = (EditText) findViewById(R.id.et_live_theme_title);
        rlAddGoods = (RelativeLayout) findViewById(R.id.rl_add_goods);
        tvAddGoodsTitle = (TextView) findViewById(R.id.tv_add_goods_title);
        tvAddGoodsAmount = (TextView) findViewById(R.id.tv_add_goods_amount);
        tvAddShopwindow = (TextView) findViewById(R.id.tv_add_shopwindow);
        rlAddShopwindow = (RelativeLayout) findViewById(R.id.rl_add_shopwindow);
        etCommissionRatio = (EditText) findViewById(R.id.et_commission_ratio);
        ivCreateNotice = (ImageView) findViewById(R.id.iv_create_notice);
        tvCreateNotice = (TextView) findViewById(R.id.tv_create_notice);
        llCreateNotice = (LinearLayout) findViewById(R.id.ll_create_notice);
        mainStart = (TextView) findViewById(R.id.main_start);

        rlBack.setOnClickListener(this);
        ivLiveThemePic.setOnClickListener(this);
        rlAddGoods.setOnClickListener(this);
        rlAddShopwindow.setOnClickListener(this);
        mainStart.setOnClickListener(this);
        llCreateNotice.setOnClickListener(this);

        // Keeps the commission input to a plain decimal: at most two decimals, no bare leading
        // dot, no leading zero before a digit. Each setText fires this watcher again with already
        // compliant text, so the edits settle.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "12.345" has the dot at index 2 and length 6, so 6 - 1 - 2 = 3
                // decimals, which is over 2; the text is cut to indexOf + 3 = 5 characters,
                // "12.34", and the cursor moved to the end.
                if (s.toString().contains(".")) {
                    //限制小数位数
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etCommissionRatio.setText(s);
                        etCommissionRatio.setSelection(s.length());
                    }
                }
                    // A lone "." becomes "0." with the cursor after both characters.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etCommissionRatio.setText(s);
                        etCommissionRatio.setSelection(2);
                    }

                    // A zero followed by anything other than a dot collapses to "0", so "05"
                    // becomes "0" while "0.5" is kept.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etCommissionRatio.setText(s.subSequence(0, 1));
                            etCommissionRatio.setSelection(1);
                            return;
                        }
                    }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        etCommissionRatio.addTextChangedListener(textWatcher);

        // The notice label doubles as state: "创建预告" means no preview time, any other text (a
        // formatted date) switches the submit button to saving a preview. getLiveRoomInfo reads
        // the same label.
        tvCreateNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("创建预告")) {
                    mainStart.setText("创建直播");
                } else {
                    mainStart.setText("保存预告");
                }
            }
        });
    }

    /**
     * Returns the form to its initial state after a room or preview is created, including emptying
     * the shared selection maps and dropping the preview flag.
     */
    private void refreshInitView(){
        if(itemMultiState!=null){
            itemMultiState.clear();
        }
        if(itemSingleState!=null){
            itemSingleState.clear();
        }
        picData = "";
        multiShopID = "";
        singleShopID = "";
        ImageUtils.setImage(this,R.drawable.add_photo_ico, ivLiveThemePic);
        etLiveThemeTitle.setText("");
        etLiveThemeTitle.setHint("* 请输入直播主题~");
        tvAddGoodsTitle.setText("* 添加宝贝");
        tvAddGoodsAmount.setText("0件宝贝");
        tvAddShopwindow.setText("* 添加橱窗首推爆款");
        etCommissionRatio.setText("");
        etCommissionRatio.setHint("请输入佣金比例");
        isCreateNotice = false;
        tvCreateNotice.setText("创建预告");
        ivCreateNotice.setBackgroundResource(R.drawable.gray_radiu_6);
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; the goods rows open the same selection screen and differ
        // only in the "tag" extra.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_live_theme_pic:
                FirstShowPop();
                break;
            case R.id.rl_add_goods:
                Intent multiIntent = new Intent(this, LiveGoodsSelectedActivity.class);
                multiIntent.putExtra("tag", "multi");
                startActivity(multiIntent);
                break;
            case R.id.rl_add_shopwindow:
                Intent singleIntent = new Intent(this, LiveGoodsSelectedActivity.class);
                singleIntent.putExtra("tag", "single");
                startActivity(singleIntent);
                break;
            // Tapping the notice row either opens the time picker or, when a time is already set,
            // clears it back to the placeholder.
            case R.id.ll_create_notice:
                if (isCreateNotice == false) {
                    initTimePicker();
                } else {
                    isCreateNotice = false;
                    tvCreateNotice.setText("创建预告");
                    ivCreateNotice.setBackgroundResource(R.drawable.gray_radiu_6);
                }
                break;
            case R.id.main_start:
                // Taps less than 1000 ms after the last accepted tap are rejected; clickTime only
                // moves on accepted taps. Example: taps at 0, 600 and 1200 ms: 600 is rejected,
                // 1200 passes because 1200 - 0 is at least 1000.
                long time = System.currentTimeMillis();
                if ((time - clickTime) < 1 * 1000) {
                    ToastUtil.showToast("请勿点击过快");
                    return;
                }
                clickTime = time;
                Date currentTime = new Date(System.currentTimeMillis());
                liveThemeTitle = etLiveThemeTitle.getText().toString();
                ratio = etCommissionRatio.getText().toString();

                // Checks run in order picture, title, ratio; the first failure shows its toast and
                // stops.
                if (TextUtils.isEmpty(picData)) {
                    ToastUtil.showToast("请上传直播图片");
                    return;
                }else if (TextUtils.isEmpty(liveThemeTitle)) {
                    ToastUtil.showToast("请输入直播主题");
                    return;
                } else if (!TextUtils.isEmpty(ratio)) {
                    // Out-of-range values are corrected rather than rejected: "3" becomes "5",
                    // "120" becomes "95", "50" is kept, and the field shows the corrected value.
                    double commissionRatio = Double.parseDouble(ratio);
                    if (commissionRatio < 5) {
                        etCommissionRatio.setText("5");
                        ratio = "5";
                    } else if (commissionRatio > 95) {
                        etCommissionRatio.setText("95");
                        ratio = "95";
                    }
                } else if (TextUtils.isEmpty(ratio)) {
                    ToastUtil.showToast("请设置分享者佣金比例");
                    return;
                }
                // selectTime is set whenever isCreateNotice is true, so a preview time not after
                // now is refused here.
                if (isCreateNotice) {
                    if (selectTime.before(currentTime)) {
                        ToastUtil.showToast("预播时间必须大于当前时间");
                        return;
                    }
                }
                // All checks passed; the create request decides between going live and saving a
                // preview.
                getLiveRoomInfo();

                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above the picture popup opens only through the permission helper with request
     * code 101; below that it opens at once.
     */
    private void FirstShowPop() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkPermission.permission(101);
        }else {
            showPop();
        }
    }

    /**
     * Bottom popup offering camera, album or cancel. It dims the window to alpha 0.7 and the
     * dismiss listener restores 1, so every way of closing it, including each button's own
     * dismiss, undoes the dimming.
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
        PopupWindow popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.7f;
        getWindow().setAttributes(lp);
        // Returning false consumes no touch, so the popup handles touches normally.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
        // A background drawable is set so a touch outside the popup can close it; the dismiss
        // listener then restores the alpha.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the pop_main view of this layout, at the bottom.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);

        //打开相机
        LinearLayout gallery = (LinearLayout) view.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                getImageFromCamera();
            }
        });

        //打开相册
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

    //打开相册
    private void setImage() {
        CropImageUtils.getInstance().openAlbum(this);
    }

    /**
     * 拍照
     */
    protected void getImageFromCamera() {
        //打开相机
        CropImageUtils.getInstance().takePhoto(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // CropImageUtils sorts the result into photo, crop or album callbacks; cropPictureFinish
        // does nothing, so only the camera and album paths lead to an upload.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String filePath) {
                //拍照
                int degree = BitmapUtil.readPicDegree(filePath);
                Bitmap bitmap;
                if (degree!=0){
                    //旋转角度 特殊处理
                    bitmap = BitmapUtil.rotatePic(filePath);
                }else {
                    bitmap = PhotoEditor.getbitmap(filePath);
                }
                imgFile = BitmapUtil.getFile(bitmap);
                Message msg = new Message();
                msg.what = 1;
                // Upload is started through the handler message rather than called directly here.
                handler.sendMessage(msg);
            }

            @Override
            public void cropPictureFinish(String filePath) {
            }

            // Same steps as the camera path: correct the rotation, write imgFile, post message 1.
            @Override
            public void selectPictureFinish(String filePath) {
                //相册选取
                int degree = BitmapUtil.readPicDegree(filePath);
                Bitmap bitmap;
                if (degree!=0){
                    //旋转角度 特殊处理
                    bitmap = BitmapUtil.rotatePic(filePath);
                }else {
                    bitmap = PhotoEditor.getbitmap(filePath);
                }
                imgFile = BitmapUtil.getFile(bitmap);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's looper; message 1 starts the upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                uploadLiveRoomImages();
            }
        }
    };

    /**
     * Picker for date and time. On selection it stores the Date, shows it as "yyyy-MM-dd HH:mm:ss"
     * in GMT+8 and marks the preview active; that text is later sent as "pt". Example: 02:00 UTC
     * shows as 10:00.
     */
    private void initTimePicker() {
        TimePickerView customTime = new TimePickerView(LiveCreateActivity.this, TimePickerView.Type.ALL);
        customTime.setSubmitTextColor(Color.parseColor("#FF7301"));
        customTime.setCancelTextColor(Color.parseColor("#FF7301"));
        customTime.show();
        customTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                selectTime = date;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                TimeZone timeZoneS = TimeZone.getTimeZone("GMT+8");
                simpleDateFormat.setTimeZone(timeZoneS);
                String nowString = simpleDateFormat.format(date);
                tvCreateNotice.setText(nowString);
                isCreateNotice = true;
                ivCreateNotice.setBackgroundResource(R.drawable.ico_goods_selet);
            }
        });
    }

    /**
     * Dialog returned by showLoadingDialog in getAnchorLiveRoomInfo, closed in its completion and
     * error callbacks.
     */
    public Dialog showLoadingDialog;
    /**
     * Signing header values from HeadAssembly for the request path; rebuilt before each request,
     * and gmtStr, contentMD5 and hmacCode are read from it.
     */
    private Map<String, String> keyMap;
    //上传直播间图片
    private void uploadLiveRoomImages() {
        ProgressDialogUtils.showLoadingProgress(this);
        //构建要上传的文件
        String token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        try {
            // The signed path must name the same endpoint being called, so each request builds its
            // own map.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UploadImages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<MultipartBody.Part> uploadFileList = new ArrayList<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFiles", imgFile.getName(), requestFile);
        uploadFileList.add(body); // 这里添加的是MultipartBody.Part,不是RequestBody
        RetrofitManager.getInstance( AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .UploadImages(uploadFileList,"1",""+ AppUtil.getVersionCode(),"1",token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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
                        // The code is accepted as "1" or "1.0"; any other code leaves picData
                        // unchanged, so submit keeps asking for a picture.
                        if (code.equals("1") || code.equals("1.0")) {
                            picData = jsonObject.getString("data");
                            ImageUtils.setImage(picData ,ivLiveThemePic);
                        }
                    }
                });

    }

    /**
     * True only while a preview time from the picker is set; cleared by the notice toggle and
     * refreshInitView.
     */
    private boolean isCreateNotice = false;
    private CheckPermission checkPermission;
    /**
     * Picked preview time, compared with the current time at submit.
     */
    private Date selectTime;
    /**
     * Time in ms of the last accepted submit tap, used by the one-second guard.
     */
    long clickTime = 0;

    //获取直播间通道信息
    private void getLiveRoomInfo() {
        String token = SharePreferenceUtils.getString(this, "access_token", null);

        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("playerId", Preferences.getUserAccount());
        jsonParams.put("pic", picData);
        jsonParams.put("title", AppUtil.stringToUnicode(liveThemeTitle));
        jsonParams.put("rate", ratio);
        jsonParams.put("isVideo", "1");
        jsonParams.put("shopIds", multiShopID);
        jsonParams.put("shopIdTop", singleShopID);
        final String s = tvCreateNotice.getText().toString();
        if (!s.equals("创建预告")){
            jsonParams.put("pt", s);
        }
        jsonParams.toString();
        RetrofitManager.getInstance( AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .createLiveRoom(jsonParams,"1",""+AppUtil.getVersionCode(),"1",token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Code 1 with the placeholder label goes on to go live; code 1 with a date
                        // means a saved preview, so it toasts and resets. Any other code shows the
                        // server message.
                        liveRoomInfoBean = JSON.parseObject(json.toString(), LiveRoomInfoBean.class);
                        if (liveRoomInfoBean.getCode() == 1) {
                            if (s.equals("创建预告")) {
                                //直播
                                createLiveRoom();
                            }else {
                                //预告
                                ToastUtil.showToast("创建完成");
                                refreshInitView();
                            }
                        } else {
                            ToastUtil.showToast(liveRoomInfoBean.getMsg());
                        }
                    }
                });
    }
    /**
     * Result of the runtime permission checks; it starts false and is set by
     * checkPublishPermission, onRestart and onRequestPermissionsResult.
     */
    private boolean bPermission = false;
    /**
     * Going live needs the permissions; without them a toast and a settings dialog appear and the
     * created room is not opened.
     */
    private void createLiveRoom() {
        if (bPermission) {
            LiveRoomInfoBean.DataBean data = liveRoomInfoBean.getData();
            String playerId = data.getPlayerId();
            String id = data.getId();
            getAnchorLiveRoomInfo(playerId, id);
        } else {
            ToastUtil.showToast("请先允许app所需要的权限");
            AskForPermission();
        }
    }
    //获取直播主播信息
    private void getAnchorLiveRoomInfo(final String playerId, final String id) {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerInfo?playerId="+playerId+"&id="+id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance( AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayerInfo(playerId,id,"1",""+AppUtil.getVersionCode(),"1",token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        AnchorLiveRoomInfoBean anchorLiveRoomInfoBean = JSON.parseObject(json.toString(), AnchorLiveRoomInfoBean.class);
                        if (anchorLiveRoomInfoBean.getCode() == 1) {
                            AnchorLiveRoomInfoBean.DataBean data = anchorLiveRoomInfoBean.getData();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(LiveCreateActivity.this, LiveRoomAnchorActivity.class);
                            intent.putExtra("anchorLiveRoomInfo",data);
                            startActivity(intent);
                            refreshInitView();
                        }
                    }
                });
    }



    /**
     * Request code matched in onRequestPermissionsResult, distinct from the 101 used by the
     * picture permission helper.
     */
    private final int WRITE_PERMISSION_REQ_CODE = 100;
    /**
     * Below API 23 it returns true without checking. Otherwise it collects whichever of storage,
     * camera, audio and phone state are missing, requests them in one call and returns false; true
     * only when none is missing.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) // check storage permission
        {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(LiveCreateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (ActivityCompat.checkSelfPermission(LiveCreateActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ActivityCompat.checkSelfPermission(LiveCreateActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissions.size() != 0) {
            ActivityCompat.requestPermissions(LiveCreateActivity.this,
                    permissions.toArray(new String[0]),
                    WRITE_PERMISSION_REQ_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied permission returns early and leaves bPermission false.
        if (requestCode == WRITE_PERMISSION_REQ_CODE) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED)
                    return;
            }
            bPermission = true;
        }
    }

    /**
     * Offers to open this app's system settings page; cancel only closes the dialog. Coming back
     * triggers onRestart, which checks again.
     */
    private void AskForPermission() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限设置");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.create().show();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checked when the user returns, for example from the settings page, which may issue a
        // new request.
        if (!bPermission) {
            bPermission = checkPublishPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return, so registration is guarded; it lasts until onDestroy, so
        // events posted while the selection screen is in front still arrive.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onDestroy() {
        // The static maps are also emptied so the next instance starts without choices left over.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if(itemMultiState!=null){
            itemMultiState.clear();
        }
        if(itemSingleState!=null){
            itemSingleState.clear();
        }
    }
}
