/*
 * Lets the user describe a report on a live room, attach a proof picture and send the report.
 * Tapping the grid opens the GalleryFinal picker. Each successful pick merges the result into
 * mPhotoList and imagePaths, rebuilds the grid, and at once compresses and uploads every picture
 * held, storing the server's data string in picData. Submitting needs a non-empty picData and
 * sends it with the typeId and roomId extras from the launching intent and the typed description.
 * A successful reply finishes the screen and posts "report_success" on the EventBus. The "paizhao"
 * entry in imagePaths is a placeholder that the grid draws as the add button.
 */
package com.ralnerio.www.dyd.live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.CompressHelper;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.GlideImageLoader;
import com.ralnerio.www.dyd.widget.GridViewForScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播间举报提交类
 */

public class LiveRoomInformantSubmitActivity extends BaseFragmentActivity implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    /**
     * Opened by submitReportContent and closed by its subscriber callbacks.
     */
    public Dialog showLoadingDialog;

    private RelativeLayout rlBack;
    /**
     * Signing values from HeadAssmblyUtils, rebuilt for each request path before the call; its
     * gmtStr, contentMD5 and hmacCode entries are passed as arguments to each API call made here.
     */
    private Map<String, String> keyMap;
    private EditText etSuggestContent;
    private TextView tvContentLength;
    private Button btnSubmit;
    private GridViewForScrollView gridView;
    private FunctionConfig functionConfig;
    /**
     * Parallel lists filled together in uploadLiveRoomImages, where index i of compressFileList is
     * the compressed copy of index i of fileList; both are cleared before each upload.
     */
    private List<File> fileList = new ArrayList<>();
    private List<File> compressFileList = new ArrayList<>();
    //进行压缩传过来的图片路径的集合
    private List<String> imagePaths = new ArrayList<>();

    /**
     * 最多可选择的图片数量
     */
    private static final int MAX_SELECT_COUNT = 1;
    /**
     * 图片选择相关
     */
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    private int TOTAL_MAX_SELECT_COUNT = 0;
    /**
     * Data string from the last successful upload. It is null before any upload succeeds and is
     * set to empty when a picture is deleted, and submitReportContent refuses to send in both
     * cases.
     */
    private String picData;

    /**
     * 相册请求码
     */
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * 图片选择、剪切相关
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏图标颜色深色
        // The layout must be set before initView, because initView looks up its views in this
        // layout.
        setContentView(R.layout.activity_live_room_submit);
        initView();
        initData();
    }

    /**
     * 初始化 View 组件
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        etSuggestContent = (EditText) findViewById(R.id.et_suggest_content);
        tvContentLength = (TextView) findViewById(R.id.tv_content_length);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        rlBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        TextWatcher mTextWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The counter shows the current length against the 500-character limit, e.g. 12
                // characters gives "12/500".
                tvContentLength.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = etSuggestContent.getSelectionStart();
                editEnd = etSuggestContent.getSelectionEnd();
                // temp is the text as it was before the edit. Once it is already past 500, the
                // character just before the cursor is removed and the cursor is put where that
                // character stood.
                if (temp.length() > 500) {
                    ToastUtil.showToast("超过字数限制");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    etSuggestContent.setText(s);
                    etSuggestContent.setSelection(tempSelection);
                }
            }
        };

        etSuggestContent.addTextChangedListener(mTextWatcher);


        // The grid starts with only the placeholder, so its single cell is the add button.
        imagePaths.add("paizhao");
        // The adapter holds the same list object as imagePaths until the gallery callback replaces
        // imagePaths with a new list.
        final GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any cell opens the picker, including one that already shows a picture. initAlbum
                // must run first, because it builds functionConfig and reinitialises GalleryFinal
                // with the current mPhotoList as the preselection.
                initAlbum();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            }
        });
    }

    private void initData() {

    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_submit:
                // When isClickAllowed returns false, only a toast is shown and nothing is sent.
                if (!RegexValidateUtils.isClickAllowed()) {
                    ToastUtil.showToast("请勿重复点击");
                    return;
                }
                // submitReportContent is marked as needing KitKat, so on older versions the tap
                // does nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    submitReportContent();
                }
                break;
        }
    }

    /**
     * 压缩并上传凭证图片
     */
    private void uploadLiveRoomImages() {
        // Uploads every picture in imagePaths, not only the newest pick. Each URI is turned into a
        // file and compressed, then wrapped as a multipart part, and all parts go in one
        // UploadImages call. A success code stores the response's data in picData. The progress
        // shown here is dismissed by every subscriber callback.
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        try {
            // The signature values are built for the upload path before the request is created.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UploadImages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The paths are copied without the add-button placeholder so that only real image URIs
        // reach the file conversion.
        List<String> uploadPaths = new ArrayList<>(imagePaths);
        if (uploadPaths.contains("paizhao")) {
            uploadPaths.remove("paizhao");
        }
        fileList.clear();
        compressFileList.clear();
        for (int i = 0; i < uploadPaths.size(); i++) {
            // Example: with imagePaths ["a","b","paizhao"], two files are resolved and compressed
            // below, giving two parts.
            fileList.add(new File(RegexValidateUtils.getFilePathFromUri(Uri.parse(uploadPaths.get(i)))));
            // Each file is scaled to fit 1920x1080, written as PNG with its original name into the
            // public Pictures directory, and kept at the same index as its source.
            File newFile = new CompressHelper.Builder(this)
                    .setMaxWidth(1920f)
                    .setMaxHeight(1080f)
                    .setQuality(80)
                    .setFileName(fileList.get(i).getName())
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(fileList.get(i));
            compressFileList.add(newFile);
        }
        List<MultipartBody.Part> uploadFileList = new ArrayList<>();
        // Both lists have the same size here, so each index pairs a source with its compressed
        // copy. Every part uses the form field "multipartFiles".
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressFileList.get(i));
            MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFiles", compressFileList.get(i).getName(), requestFile);
            uploadFileList.add(body);
        }
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).
                createReq(RequestApi.class).
                UploadImages(uploadFileList, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));

        // The request runs on the IO scheduler and the callbacks arrive on the main thread, where
        // toasts and the progress dialog can be touched.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        ToastUtil.showToast("图片上传失败,请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // The code is accepted as "1" or "1.0", so both text forms of code 1 pass.
                        // On any other code, or on error, picData keeps its previous value.
                        if (code.equals("1") || code.equals("1.0")) {
                            picData = jsonObject.getString("data");
                        }
                    }
                });
    }


    /**
     * 提交举报内容
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.KITKAT)
    private void submitReportContent() {
        // A completed upload is required before anything is sent to the server.
        if (TextUtils.isEmpty(picData)) {
            ToastUtil.showToast("请上传您的凭证");
            return;
        }
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        JSONObject jsonParams = new JSONObject();

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/VerifyInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both values arrive as string extras from LiveRoomInformantTypeActivity. roomId is sent
        // under the key infoId.
        String typeId = getIntent().getStringExtra("typeId");
        String roomId = getIntent().getStringExtra("roomId");

        jsonParams.put("typeId", typeId);
        jsonParams.put("infoId", roomId);
        jsonParams.put("pic", picData);
        jsonParams.put("descs", "" + etSuggestContent.getText().toString());
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).submitReportContent(jsonParams, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("提交失败,请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Only code 1 with data true counts as success. In that case the screen
                        // finishes and "report_success" is posted so the type selection screen
                        // closes as well. Any other reply only closes the dialog.
                        if ((code.equals("1")) || (code.equals("1.0"))) {
                            Boolean data = jsonObject.getBoolean("data");
                            if (data) {
                                ToastUtil.showToast("举报成功,请等待核实");
                                finish();
                                EventBus.getDefault().post("report_success");
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }


    /**
     * 初始化FunctionConfig
     */
    private void initAlbum() {
        // Rebuilt on every grid tap. The picker allows MAX_SELECT_COUNT (1) picture per opening
        // with mPhotoList preselected, and GalleryFinal is reinitialised with this config, a
        // Glide-based loader and the default theme.
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setMutiSelectMaxSize(MAX_SELECT_COUNT);
        functionConfigBuilder.setSelected(mPhotoList);
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, new GlideImageLoader(), ThemeConfig.DEFAULT)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * 图片选择后返回的结果
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result leaves every list and picData unchanged.
            if (resultList != null) {
                //选择图片成功后的回调

                mPhotoList.addAll(resultList);
                //去除数据集中的重复对象
                for (int i = 0; i < mPhotoList.size() - 1; i++) {
                    // For each i, the inner loop walks down from the end and removes later entries
                    // equal to entry i, so first occurrences survive. Walking backwards means a
                    // removal never shifts an index that has not yet been checked.
                    for (int j = mPhotoList.size() - 1; j > i; j--) {
                        if (mPhotoList.get(j).equals(mPhotoList.get(i))) {
                            mPhotoList.remove(j);
                        }
                    }
                }

                //展示图片(更新对应的UI)
                List<String> list = new ArrayList<>();
                list.clear();
                // Only this result's paths are appended, so they land after the existing
                // placeholder until loadAdpater moves it.
                for (int i = 0; i < resultList.size(); i++) {
                    list.add(resultList.get(i).getPhotoPath());
                }
                // After appending, a LinkedHashSet copy drops repeated paths in first-seen order
                // and becomes a new list object. Example: ["paizhao"] plus "a" gives
                // ["paizhao","a"], which loadAdpater turns into ["a","paizhao"]. The upload that
                // follows sends every picture held.
                imagePaths.addAll(list);
                //去除重复的图片路径
                imagePaths = new ArrayList<>(new LinkedHashSet<>(imagePaths));
                loadAdpater((ArrayList<String>) imagePaths);
                //上传凭证图片
                uploadLiveRoomImages();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The picker's error text is shown as given.
            Toast.makeText(LiveRoomInformantSubmitActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Grid over a list of path strings. Each construction here passes the current imagePaths
     * object, so a removal through listUrls also changes imagePaths.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;

            //如果返回的是满9张,则不显示添加按钮
            if (listUrls.size() == 10) {
                // With exactly 10 entries the last one is dropped and loadAdpater rebuilds the
                // grid from imagePaths.
                listUrls.remove(listUrls.size() - 1);
                loadAdpater(listUrls);
            }
            inflater = LayoutInflater.from(LiveRoomInformantSubmitActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        /**
         * 设置数据
         */
        public void setDataList(List<String> dataList) {
            // Called after a delete with the shortened list. Below nine entries, loadAdpater puts
            // the placeholder back at the end and installs a new adapter, e.g. ["a","b","paizhao"]
            // minus "a" gives ["b","paizhao"].
            this.listUrls = (ArrayList<String>) dataList;
            if (listUrls.size() < 9) {
                loadAdpater(listUrls);
            }
            notifyDataSetChanged();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A recycled view reuses the ViewHolder stored in its tag, which avoids repeated view
            // lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_picture, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A delete removes the position from the path list and its picture from mPhotoList,
            // and clears picData so a new upload is needed before submitting.
            holder.delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this view was bound. mPhotoList entries
                    // are matched by photo path and scanned from the end, so removals skip none,
                    // and the picker then no longer preselects the deleted picture.
                    String removedPath = listUrls.remove(position);
                    for (int i = mPhotoList.size() - 1; i >= 0; i--) {
                        if (removedPath.equals(mPhotoList.get(i).getPhotoPath())) {
                            mPhotoList.remove(i);
                        }
                    }
                    setDataList(listUrls);
                    // Submitting stays blocked until another pick triggers a new upload.
                    picData = "";
                }
            });

            //取出每一张图片的地址
            final String path = listUrls.get(position);
            // The placeholder cell hides its delete icon, so the add button cannot be removed.
            if (path.equals("paizhao")) {
                //地址为paizhao时表示添加按钮,设为默认资源图片
                holder.image.setImageResource(R.drawable.bt_add_pic);
                holder.delect.setVisibility(View.GONE);
            } else {
                holder.delect.setVisibility(View.VISIBLE);
                // Real pictures load through ImageUtils with a corner value of 5.
                ImageUtils.setImageWithRound(MyApplication.getContext(), path, holder.image, 5);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ImageView delect;

            public ViewHolder(View rootView) {
                this.image = (ImageView) rootView.findViewById(R.id.pic);
                this.delect = (ImageView) rootView.findViewById(R.id.delect);
            }
        }
    }

    /**
     * 用户添加照片的适配器的处理(未满9张时在末尾显示添加按钮)
     */
    private void loadAdpater(ArrayList<String> list) {
        // Rebuilds the grid from imagePaths. The placeholder is removed and re-added at the end
        // unless exactly nine entries remain, so nine pictures show no add cell. For example,
        // ["paizhao","a"] becomes ["a","paizhao"].
        if (imagePaths.contains("paizhao")) {
            imagePaths.remove("paizhao");
        }
        if (imagePaths.size() != 9) {
            imagePaths.add("paizhao");
        }
        // A new adapter is installed each time instead of notifying the old one.
        GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);
    }
}
