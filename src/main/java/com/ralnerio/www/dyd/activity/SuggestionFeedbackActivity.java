/*
 * Lets a user pick one of four feedback categories, type up to 500 characters, attach up to nine
 * gallery pictures and submit them as one multipart upload. onCreate runs initView, which wires
 * the clicks, the length counter and the picture grid and selects category 1, and then initData,
 * which shows the stored phone number and requests the category list. Each grid tap rebuilds the
 * GalleryFinal config from mPhotoList so earlier picks stay selected; the picker callback merges
 * new paths into imagePaths, which ends with the "paizhao" add tile until nine real pictures
 * exist. Submitting strips that tile, compresses every picture, signs the API path through
 * HeadAssmblyUtils and posts with Retrofit and RxJava; a success code closes the screen.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuggestionFeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Also decides in loadAdpater whether the add tile stays: with exactly nine entries the tile
     * is left out.
     */
    private final static int MAX_SELECT_COUNT = 9;//标准支持最大选择图片的个数
    private final static int REQUEST_CODE_SELECT_IMG = 1;
    private RelativeLayout rlBack;
    private TextView tvPhoneNumber;
    private ImageView ivOperationalProblem;
    private TextView tvOperationalProblem;
    private RelativeLayout rlOperationalProblem;
    private ImageView ivPageProblem;
    private TextView tvPageProblem;
    private RelativeLayout rlPageProblem;
    private ImageView ivOptimizationSuggestion;
    private TextView tvOptimizationSuggestion;
    private RelativeLayout rlOptimizationSuggestion;
    private ImageView ivOtherSuggestion;
    private TextView tvOtherSuggestion;
    private RelativeLayout rlOtherSuggestion;
    private EditText etSuggestContent;
    private TextView tvContentLength;
    private GridViewForScrollView gridView;
    private TextView tvSubmit;
    private String userPhone;
    /**
     * Refilled before each request from HeadAssembly; its gmtStr, contentMD5 and hmacCode values
     * are passed as request arguments.
     */
    private Map<String,String> keyMap;//签名集合
    /**
     * Category id "1" to "4", written only by the four checked* methods; initView sets it to "1",
     * and it is sent as the TypeId form field.
     */
    private String TypeId;
    private int TOTAL_MAX_SELECT_COUNT = 0;
    //原图文件
    private List<File> fileList = new ArrayList<>();
    //压缩后的图片文件
    private List<File> compressFileList = new ArrayList<>();
    /**
     * Paths shown in the grid; the string "paizhao" is a sentinel entry that draws the add-picture
     * tile and is removed before upload.
     */
    private List<String> imagePaths = new ArrayList<>();
    private final int REQUEST_CODE_GALLERY = 1001;//从相册选择的请求码
    /**
     * Rebuilt by initAlbum on every grid tap, so the picker always gets the current selection.
     */
    private FunctionConfig functionConfig;
    /**
     * PhotoInfo objects picked so far; they are handed back to the picker as preselected so picks
     * persist between openings.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置字体图标为黑色，android6.0以上有效
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_suggestion_feedback);
        // initView has to run first, because initData writes into tvPhoneNumber, which initView
        // looks up.
        initView();
        initData();
    }

    /**
     * 界面初始化 UI 控件
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        ivOperationalProblem = (ImageView) findViewById(R.id.iv_operational_problem);
        tvOperationalProblem = (TextView) findViewById(R.id.tv_operational_problem);
        rlOperationalProblem = (RelativeLayout) findViewById(R.id.rl_operational_problem);
        ivPageProblem = (ImageView) findViewById(R.id.iv_page_problem);
        tvPageProblem = (TextView) findViewById(R.id.tv_page_problem);
        rlPageProblem = (RelativeLayout) findViewById(R.id.rl_page_problem);
        ivOptimizationSuggestion = (ImageView) findViewById(R.id.iv_optimization_suggestion);
        tvOptimizationSuggestion = (TextView) findViewById(R.id.tv_optimization_suggestion);
        rlOptimizationSuggestion = (RelativeLayout) findViewById(R.id.rl_optimization_suggestion);
        ivOtherSuggestion = (ImageView) findViewById(R.id.iv_other_suggestion);
        tvOtherSuggestion = (TextView) findViewById(R.id.tv_other_suggestion);
        rlOtherSuggestion = (RelativeLayout) findViewById(R.id.rl_other_suggestion);
        etSuggestContent = (EditText) findViewById(R.id.et_suggest_content);
        tvContentLength = (TextView) findViewById(R.id.tv_content_length);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        //注册点击事件
        rlBack.setOnClickListener(this);
        rlOperationalProblem.setOnClickListener(this);
        rlPageProblem.setOnClickListener(this);
        rlOptimizationSuggestion.setOnClickListener(this);
        rlOtherSuggestion.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        //文本输入框，限制输入字数
        TextWatcher mTextWatcher = new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Shows the length after every change, e.g. 37 characters gives "37/500"; this
                // runs before afterTextChanged trims anything.
                tvContentLength.setText(s.length()+"/500");

            }
            @Override
            public void afterTextChanged(Editable s) {
                editStart = etSuggestContent.getSelectionStart();
                editEnd = etSuggestContent.getSelectionEnd();
                // Over the 500 limit, the character just before the cursor is deleted and the text
                // is written back into the field, which fires this watcher again with the shorter
                // text.
                if (temp.length() > 500) {
                    ToastUtil.showToast("超过字数限制");
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart - 1;
                    etSuggestContent.setText(s);
                    etSuggestContent.setSelection(tempSelection);
                }
            }
        };
        etSuggestContent.addTextChangedListener(mTextWatcher);
        //添加默认图片
        imagePaths.add("paizhao");
        // The cast holds here because imagePaths was created as an ArrayList.
        GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // initAlbum must come first so the picker opens with a nine-picture limit and the
                // current selection marked.
                initAlbum();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            }
        });
        checkedOperationalProblem();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // An empty default leaves the phone label blank when no number has been stored.
        userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
        tvPhoneNumber.setText(userPhone);
        // Shows a loading dialog that its subscriber dismisses on completion or error.
        getFeedBackType();
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback(){
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null){
                // mPhotoList accumulates across picker sessions; the nested loop then drops later
                // duplicates by PhotoInfo.equals, keeping the first. Walking j downward keeps
                // indices valid after a removal, e.g. [A,B,A] becomes [A,B] when i=0 and j=2.
                mPhotoList.addAll(resultList);
                // 去除相同元素
                for (int i = 0; i < mPhotoList.size() - 1; i++) {
                    for (int j = mPhotoList.size() - 1; j > i; j--) {
                        if (mPhotoList.get(j).equals(mPhotoList.get(i))) {
                            mPhotoList.remove(j);
                        }
                    }
                }
                //清空集合中的数据  方式多选时 会有重复添加的情况
                List<String> list = new ArrayList<>();
                list.clear();
                // Only the paths returned by this session are collected and appended before
                // de-duplication.
                for (int i = 0; i < resultList.size(); i++) {
                    list.add(resultList.get(i).getPhotoPath());
                }
                imagePaths.addAll(list);
                // De-duplication keeps the first occurrence in order. Example: ["x","paizhao"] plus
                // [x,y] gives ["x","paizhao","x","y"], then ["x","paizhao","y"]; loadAdpater then
                // moves the tile last, giving ["x","y","paizhao"].
                imagePaths = new ArrayList<>(new LinkedHashSet<>(imagePaths)); //清除相同元素
                loadAdpater((ArrayList<String>) imagePaths);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The picker's error text is shown to the user unchanged as a short toast.
            Toast.makeText(SuggestionFeedbackActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private void initAlbum() {
        // Caps one picker session at nine pictures and marks mPhotoList as already selected.
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setMutiSelectMaxSize(MAX_SELECT_COUNT);
        functionConfigBuilder.setSelected(mPhotoList);
        functionConfig = functionConfigBuilder.build();

        // GalleryFinal is reinitialised on every tap with a Glide-based loader, the default theme
        // and the new function config.
        CoreConfig coreConfig = new CoreConfig.Builder(SuggestionFeedbackActivity.this, new GlideImageLoader(), ThemeConfig.DEFAULT)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * 添加反馈意见内容接口
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void addFeedBackContent() {
        // Trimmed first, so content made only of whitespace is rejected like empty content.
        String content = etSuggestContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            ToastUtil.showToast("请输入反馈内容");
            return;
        }
        // Copies the paths without the add tile so that every remaining entry is a real picture path to upload.
        List<String> uploadPaths = new ArrayList<>(imagePaths);
        if (uploadPaths.contains("paizhao")){
            uploadPaths.remove("paizhao");
        }
        String tokenType = SharePreferenceUtils.getString(this, "token_type", "");
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // Both lists are emptied so a repeated submit does not resend earlier files; index i in
        // fileList matches index i in compressFileList.
        fileList.clear();
        compressFileList.clear();
        // 根据图片Uri生成File集合
        for (int i = 0; i < uploadPaths.size(); i++) {
            // Each stored path is parsed as a Uri and turned into a file path by
            // RegexValidateUtils.
            fileList.add(new File(RegexValidateUtils.getFilePathFromUri(Uri.parse(uploadPaths.get(i)))));
            //压缩文件
            File newFile = new CompressHelper.Builder(this)
                    .setMaxWidth(1920)
                    .setMaxHeight(1080)
                    .setQuality(80)
                    .setFileName(fileList.get(i).getName())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(fileList.get(i));
            compressFileList.add(newFile);
        }
        // Plain form fields: the category id and the content, which is first converted by
        // stringToUnicode.
        Map<String, RequestBody> uploadMap = new ArrayMap<>();
        uploadMap.put("TypeId", AppUtil.toRequestBody(TypeId));
        uploadMap.put("Content", AppUtil.toRequestBody(AppUtil.stringToUnicode(content)));
        List<MultipartBody.Part> uploadFileList = new ArrayList<>();
        // One part per compressed file, all under the field name "multipartFiles", each named
        // after its compressed file.
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressFileList.get(i));
            /**
             * 创建MultipartBody.Part，后面实际上创建的是FormData（表单提交类型）
             */
            MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFiles", compressFileList.get(i).getName(), requestFile);
            uploadFileList.add(body);
        }
        //签名
        try {
            // The signature is computed over this API path; a failure here is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/AddFeedBackContent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sends the fixed "1" arguments, the app version code, the token type and access token
            // joined by a space, and the three signature values; the call runs on the IO scheduler
            // and its results arrive on the main thread.
            RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                    .AddFeedBackContent(uploadMap,uploadFileList,"1",AppUtil.getVersionCode()+"","1",tokenType + " " + accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast("提交失败，请稍后重试");
                        }

                        @Override
                        public void onNext(JSONObject obj) {
                            // The reply is re-parsed into a fresh object; both "1" and "1.0" count
                            // as success, which closes the screen, and the server's msg is shown
                            // as a toast in every case.
                            JSONObject jsonObject = JSON.parseObject(obj.toJSONString());
                            String code = jsonObject.getString("code");
                            if (code.equals("1") || code.equals("1.0")){//成功
                                finish();
                            }
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                    });
        } catch (ClassCastException e) {
        }
    }

    /**
     * 获取反馈类型
     */
    private void getFeedBackType() {
        // The loading dialog is shown before the request starts, so both subscriber end paths
        // dismiss it.
        ProgressDialogUtils.showLoadingProgress(this);
        //签名
        try {
            // The signature here covers the category-list path rather than the submit path.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetFeedBackType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // Unlike the submit call, only the bare access token is sent, without a token type in
        // front of it.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getFeedBackType("1", AppUtil.getVersionCode() + "", "1", accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                    }
                });

    }

    private void loadAdpater(ArrayList<String> paths) {
        // Moves the add tile to the end: it is dropped, then appended again unless exactly nine
        // pictures remain, e.g. eight pictures give nine cells with the tile last.
        if (imagePaths.contains("paizhao")){
            imagePaths.remove("paizhao");
        }
        if (imagePaths.size() != MAX_SELECT_COUNT){
            imagePaths.add("paizhao");
        }
        // A new adapter is set on every change instead of notifying the old one.
        GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each clickable row and the submit button share this one handler, which picks the action
        // from the view id.
        switch (v.getId()) {
            case R.id.rl_back://返回键
                finish();
                break;
            case R.id.rl_operational_problem://运营问题
                checkedOperationalProblem();
                break;
            case R.id.rl_optimization_suggestion://优化建议
                checkedOptimizationSuggestion();
                break;
            case R.id.rl_other_suggestion://其他建议
                checkedOtherSuggestion();
                break;
            case R.id.rl_page_problem://页面问题
                checkedPageProblem();
                break;
            case R.id.tv_submit://提交按钮
                // isClickAllowed returns false for a repeated tap, which is refused with a toast.
                if (!RegexValidateUtils.isClickAllowed()) {
                    ToastUtil.showToast("请勿重复点击");
                    return;
                }
                // The submit runs only on API 19 or later, matching the RequiresApi level on
                // addFeedBackContent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    addFeedBackContent();
                }
                break;
        }
    }

    //1 运营问题
    public void checkedOperationalProblem() {
        // Each checked* method sets TypeId and highlights one row with bt_checked and text colour
        // #121212, greying the other three with bt_unchecked and #9898A9, so exactly one category
        // looks selected.
        TypeId = "1";
        ivOperationalProblem.setBackgroundResource(R.drawable.bt_checked);
        tvOperationalProblem.setTextColor(Color.parseColor("#121212"));
        ivPageProblem.setBackgroundResource(R.drawable.bt_unchecked);
        tvPageProblem.setTextColor(Color.parseColor("#9898A9"));
        ivOptimizationSuggestion.setBackgroundResource(R.drawable.bt_unchecked);
        tvOptimizationSuggestion.setTextColor(Color.parseColor("#9898A9"));
        ivOtherSuggestion.setBackgroundResource(R.drawable.bt_unchecked);
        tvOtherSuggestion.setTextColor(Color.parseColor("#9898A9"));
    }

    //2 页面问题
    public void checkedPageProblem() {
        // Same pattern as the other checked* methods, with the page-problem row highlighted.
        TypeId = "2";
        ivOperationalProblem.setBackgroundResource(R.drawable.bt_unchecked);
        tvOperationalProblem.setTextColor(Color.parseColor("#9898A9"));
        ivPageProblem.setBackgroundResource(R.drawable.bt_checked);
        tvPageProblem.setTextColor(Color.parseColor("#121212"));
        ivOptimizationSuggestion.setBackgroundResource(R.drawable.bt_unchecked);
        tvOptimizationSuggestion.setTextColor(Color.parseColor("#9898A9"));
        ivOtherSuggestion.setBackgroundResource(R.drawable.bt_unchecked);
        tvOtherSuggestion.setTextColor(Color.parseColor("#9898A9"));
    }

    //3 优化建议
    public void checkedOptimizationSuggestion() {
        // Same pattern as the other checked* methods, with the optimization-suggestion row
        // highlighted.
        TypeId = "3";
        ivOperationalProblem.setBackgroundResource(R.drawable.bt_unchecked);
        tvOperationalProblem.setTextColor(Color.parseColor("#9898A9"));
        ivPageProblem.setBackgroundResource(R.drawable.bt_unchecked);
        tvPageProblem.setTextColor(Color.parseColor("#9898A9"));
        ivOptimizationSuggestion.setBackgroundResource(R.drawable.bt_checked);
        tvOptimizationSuggestion.setTextColor(Color.parseColor("#121212"));
        ivOtherSuggestion.setBackgroundResource(R.drawable.bt_unchecked);
        tvOtherSuggestion.setTextColor(Color.parseColor("#9898A9"));
    }

    //4 其他建议
    public void checkedOtherSuggestion() {
        // Same pattern as the other checked* methods, with the other-suggestion row highlighted.
        TypeId = "4";
        ivOperationalProblem.setBackgroundResource(R.drawable.bt_unchecked);
        tvOperationalProblem.setTextColor(Color.parseColor("#9898A9"));
        ivPageProblem.setBackgroundResource(R.drawable.bt_unchecked);
        tvPageProblem.setTextColor(Color.parseColor("#9898A9"));
        ivOptimizationSuggestion.setBackgroundResource(R.drawable.bt_unchecked);
        tvOptimizationSuggestion.setTextColor(Color.parseColor("#9898A9"));
        ivOtherSuggestion.setBackgroundResource(R.drawable.bt_checked);
        tvOtherSuggestion.setTextColor(Color.parseColor("#121212"));
    }

    /**
     * 图片布局显示的适配器
     */
    private class GridAdapter extends BaseAdapter {

        /**
         * When built by loadAdpater this is the same list object as imagePaths, so removals here
         * also change the activity's list.
         */
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Ten entries means nine pictures plus a trailing entry; the last one is removed and
            // loadAdpater rebuilds the grid, which then leaves out the add tile because nine
            // entries remain.
            if (listUrls.size() == 10) {
                listUrls.remove(listUrls.size() - 1);
                loadAdpater(listUrls);
            }
            inflater = LayoutInflater.from(SuggestionFeedbackActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        /**
         * Called after a deletion; below nine entries loadAdpater rebuilds the adapter so the add
         * tile reappears at the end.
         */
        public void setDataList(List<String> dataList) {
            this.listUrls = (ArrayList<String>) dataList;
            if (listUrls.size() < MAX_SELECT_COUNT) {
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
            ViewHolder holder;
            // Standard view-holder reuse: a new row is inflated only when no recycled view is
            // offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_picture, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The delete listener is reattached on every bind because a recycled view may now
            // stand for a different position.
            holder.delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at this position from the grid list and its picture from
                    // mPhotoList, then refreshes the grid.
                    String removedPath = listUrls.remove(position);
                    for (int i = mPhotoList.size() - 1; i >= 0; i--) {
                        if (removedPath.equals(mPhotoList.get(i).getPhotoPath())) {
                            mPhotoList.remove(i);
                        }
                    }
                    setDataList(listUrls);
                }
            });
            String path = listUrls.get(position);
            // The sentinel cell shows the add icon with no delete button; a real path is loaded
            // with rounded corners of radius 5.
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.drawable.bt_add_pic);
                holder.delect.setVisibility(View.GONE);
            } else {
                holder.delect.setVisibility(View.VISIBLE);
                ImageUtils.setImageWithRound(MyApplication.getContext(),path, holder.image, 5);
            }

            return convertView;
        }

        /**
         * Caches the picture view and the delete button of one grid cell so they are looked up
         * only once per inflated view.
         */
        class ViewHolder {
            ImageView image, delect;

            public ViewHolder(View v) {
                image = (ImageView) v.findViewById(R.id.pic);
                delect = (ImageView) v.findViewById(R.id.delect);
            }
        }

    }
}
