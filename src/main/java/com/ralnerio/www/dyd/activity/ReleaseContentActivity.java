/*
 * Lets a logged-in user compose a post of up to 200 characters with up to nine images and one tag,
 * then uploads it as a multipart request. Picked images go through GalleryFinal into mPhotoList
 * and imagePaths; imagePaths also carries a "paizhao" entry that the grid draws as the add-picture
 * tile. Tags come from the launching intent's "childHfType" list; each becomes a view in the flow
 * layout tracked by a FlagCheckBean, and clicking one stores its id in childId. On release the
 * placeholder is dropped, each image is compressed to JPEG, and the text, ids, signed headers and
 * files are sent; a response code of 1 closes the screen.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.GridView;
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
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.FansCircleTypeBean;
import com.ralnerio.www.dyd.javabean.FlagCheckBean;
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
import com.ralnerio.www.dyd.widget.AutoFlowLayout;
import com.ralnerio.www.dyd.widget.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReleaseContentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvRelease, tvContentLength;
    private EditText etContent;
    private GridView gridView;
    private AutoFlowLayout tflFanReleaseFlag;

    /**
     * Photo paths in display order plus at most one "paizhao" entry; the gallery callback replaces
     * this field with a new deduplicated list.
     */
    private List<String> imagePaths = new ArrayList<>();
    private FunctionConfig functionConfig;
    private final int REQUEST_CODE_GALLERY = 1001;

    private GridAdapter gridAdapter;

    private static final int REQUEST_CODE_SELECT_IMG = 1;
    private static final int MAX_SELECT_COUNT = 9;
    private int TOTAL_MAX_SELECT_COUNT = 0;

    private static final MediaType FROM_DATA = MediaType.parse("multipart/form-data");
    /**
     * fileList and compressFileList are filled together in releaseContent, so index i of the
     * compressed list comes from index i of the source list.
     */
    private List<File> fileList = new ArrayList<>();
    private List<File> compressFileList = new ArrayList<>();

    public Map<View, Boolean> isCheckMap = new HashMap<>();
    /**
     * One entry per tag view, added in the same order as childHfType, with the loop index as
     * currentPosition for matching the layout's click position.
     */
    private List<FlagCheckBean> FlagChecks = new ArrayList<>();
    private List<FansCircleTypeBean.DataBean.ChildHfTypeBean> childHfType;


    private String mainID;
    private int childId;
    private int checkedPosition;
    /**
     * Signature header values from HeadAssmblyUtils, read by key when the upload request is built.
     */
    private Map<String, String> keyMap;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules the close; the rest of onCreate still runs in this call.
        if (AppUtil.noneLogin(ReleaseContentActivity.this)) {
            finish();
        }

        // This sets only the light-status-bar flag, replacing any other system UI flags on the
        // decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_release_content);

        initView();
        initData();

    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvRelease = (TextView) findViewById(R.id.tv_release);
        etContent = (EditText) findViewById(R.id.et_content);
        tvContentLength = (TextView) findViewById(R.id.tv_content_length);
        gridView = (GridView) findViewById(R.id.gridView);
        tflFanReleaseFlag = (AutoFlowLayout) findViewById(R.id.tfl_fan_release_flag);
        tflFanReleaseFlag.setLineCenter(false);     //AutoFlowLayout.java自动流布局 false取消居中
        tflFanReleaseFlag.setSingleLine(false);      //false 不限制为单行显示
        rlBack.setOnClickListener(this);
        tvRelease.setOnClickListener(this);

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
                // The counter shows the current length against the limit, e.g. 57 characters
                // displays "57/200".
                tvContentLength.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = etContent.getSelectionStart();  //记录光标
                editEnd = etContent.getSelectionEnd();

                // When over 200, the excess characters before the cursor up to the selection end
                // are deleted and written back, with the cursor set to the start of that range.
                if (temp.length() > 200) {
                    ToastUtil.showToast("超过字数限制");
                    int deleteStart = Math.max(0, editStart - (s.length() - 200));
                    s.delete(deleteStart, editEnd);
                    int tempSelection = deleteStart;
                    etContent.setText(s);
                    etContent.setSelection(tempSelection);
                }
            }
        };
        etContent.addTextChangedListener(mTextWatcher);


        //默认选择页面数据
        GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        imagePaths.add("paizhao");
        gridView.setAdapter(gridAdapter);


        // Every tile, photo or add tile, opens the multi-select gallery.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /*
                跳转相册 选择图片填充GridView
                 */
                 initAlbum();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig,
                        mOnHanlderResultCallback);
            }
        });

    }


    private List<PhotoInfo> mPhotoList = new ArrayList<>();

    /**
     * 初始化相册设置
     */
    private void initAlbum() {
        //配置功能
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();

        // Nine matches the grid's limit, where nine photos leave no add tile.
        functionConfigBuilder.setMutiSelectMaxSize(MAX_SELECT_COUNT);
        functionConfigBuilder.setSelected(mPhotoList);

        functionConfig = functionConfigBuilder.build();
        //配置imageloader
        GlideImageLoader imageLoader = new GlideImageLoader();
        CoreConfig coreConfig = new
                CoreConfig.Builder(ReleaseContentActivity.this, imageLoader, ThemeConfig.DEFAULT)
                .setFunctionConfig(functionConfig)
                .build();
        // GalleryFinal is re-initialised with the fresh config every time, since the selected list
        // changes between openings.
        GalleryFinal.init(coreConfig);
    }


    private void initData() {

        Intent getFansLab = getIntent();
        mainID = getFansLab.getStringExtra("mainID");
        childHfType = (List<FansCircleTypeBean.DataBean.ChildHfTypeBean>) getFansLab.getSerializableExtra("childHfType");

        //删掉IsAll==1的数据
        for (int i = 0; i < childHfType.size(); i++) {
            if (childHfType.get(i).getIsAll() == 1) {
                childHfType.remove(i);
                i--;
                continue;
            }

            View view = View.inflate(this, R.layout.item_fan_release_flag, null);
            ImageView ivFlagIco = (ImageView) view.findViewById(R.id.iv_flag_ico);
            TextView tvFlagText = (TextView) view.findViewById(R.id.tv_flag_text);

            tvFlagText.setText(childHfType.get(i).getTypeName());
            ivFlagIco.setBackgroundResource(R.drawable.gray_ico);
            tvFlagText.setTextColor(Color.parseColor("#FF9393C0"));
            tflFanReleaseFlag.addView(view);

            //保存到集合
            FlagCheckBean flagCheckBean = new FlagCheckBean();
            flagCheckBean.setView(view);
            flagCheckBean.setChecked(false);
            // currentPosition doubles as the index into childHfType that the click handler uses to
            // look up the tag id.
            flagCheckBean.setCurrentPosition(i);
            FlagChecks.add(flagCheckBean);

        }
        tflFanReleaseFlag.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                //遍历全部标签的View，如果position相等，则改变图片，并设置Checked为true，否则全设置为false
                for (int i = 0; i < FlagChecks.size(); i++) {

                    View rootView = FlagChecks.get(i).getView();
                    if (FlagChecks.get(i).getCurrentPosition() == position) {
                        //改变Checked
                        FlagChecks.get(i).setChecked(true);
                        ImageView ivFlagIco = (ImageView) rootView.findViewById(R.id.iv_flag_ico);
                        TextView tvFlagText = (TextView) rootView.findViewById(R.id.tv_flag_text);
                        ivFlagIco.setBackgroundResource(R.drawable.red_ico);
                        tvFlagText.setTextColor(Color.parseColor("#DB2819"));

                        //找到对应的ChildID
                        childId = childHfType.get(i).getId();


                    } else {
                        FlagChecks.get(i).setChecked(false);
                        ImageView ivFlagIco = (ImageView) rootView.findViewById(R.id.iv_flag_ico);
                        TextView tvFlagText = (TextView) rootView.findViewById(R.id.tv_flag_text);
                        ivFlagIco.setBackgroundResource(R.drawable.gray_ico);
                        tvFlagText.setTextColor(Color.parseColor("#FF9393C0"));
                    }

                }
            }
        });


    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_release:
                //点击太快了
                if (!RegexValidateUtils.isClickAllowed()) {
                    ToastUtil.showToast("请勿重复点击");
                    return;
                } else {
                    releaseContent();
                }
                break;
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void releaseContent() {
        // Trimmed, so text made only of whitespace counts as empty.
        final String content = etContent.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入内容");
            return;
        }

        // childId is only set by a tag click, so requiring a checked bean means it holds a chosen
        // tag's id.
        boolean Checked = false;
        for (int i = 0; i < FlagChecks.size(); i++) {
            if (FlagChecks.get(i).getChecked()) {
                Checked = true;
                break;
            }
        }
        if (!Checked) {
            ToastUtil.showToast("请选择标签");
            return;
        }


        // The paths are copied without the placeholder so only real paths become files; the
        // grid keeps its add tile.
        List<String> uploadPaths = new ArrayList<>(imagePaths);
        if (uploadPaths.contains("paizhao")) { //遍历list删掉paizhao
            uploadPaths.remove("paizhao");
        }

        String token_type = SharePreferenceUtils.getString(this, "token_type", "");
        // The authorization header below is the token type and access token joined by one space.
        String AccessToken = SharePreferenceUtils.getString(this, "access_token", null);


        // The loading dialog appears before compression starts; the answer or a failed upload
        // dismisses it.
        ProgressDialogUtils.showLoadingProgress(this);

        fileList.clear();
        compressFileList.clear();
        //压缩图片
        for (int i = 0; i < uploadPaths.size(); i++) {
            // imagePaths 为Uri地址字符串 ,转换为File之前要转换一下
            fileList.add(new File(RegexValidateUtils.getFilePathFromUri(Uri.parse(uploadPaths.get(i)))));  //uri转file

            File compressFile = new CompressHelper.Builder(this)
                    .setMaxWidth(1920)
                    .setMaxHeight(1080)
                    .setQuality(80)
                    .setFileName(fileList.get(i).getName())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(fileList.get(i));

            compressFileList.add(compressFile);
        }

        Map<String, RequestBody> uploadMap = new ArrayMap<>();
        uploadMap.put("HfMainId", AppUtil.toRequestBody(mainID));
        uploadMap.put("HfChildId", AppUtil.toRequestBody(childId + ""));
        // The text is sent after stringToUnicode conversion rather than as typed.
        uploadMap.put("ContentText", AppUtil.toRequestBody(AppUtil.stringToUnicode(content)));   //字符串转unicode

        //图片
        List<MultipartBody.Part> uploadFileList = new ArrayList<>();
        // Sized by fileList while reading compressFileList, which is valid because both lists grow
        // together, one entry per image.
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressFileList.get(i));
            // Every image goes under the same form field name "multipartFiles", named after its
            // compressed file.
            MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFiles", compressFileList.get(i).getName(), requestBody);
            uploadFileList.add(body);
        }
        try {
            // Header values are computed for this endpoint path; an exception here is only
            // printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/HuiFenQuan/AddHfContent");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The call runs on the io scheduler and results arrive on the main thread; besides the
            // form and files it passes fixed "1" values, the version code, the authorization
            // string and three signature values.
            RetrofitManager.getInstance(AppConfig.BASE_URL)
                    .createReq(RequestApi.class)
                    .ReleaseData(uploadMap,
                            uploadFileList,
                            "1",
                            AppUtil.getVersionCode() + "",
                            "1",
                            token_type + " " + AccessToken,
                            keyMap.get("gmtStr"),
                            keyMap.get("contentMD5"),
                            keyMap.get("hmacCode"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressDialogUtils.dismissLoadingProgress();
                            ToastUtil.showToast("网络错误，请稍后重试");
                        }

                        @Override
                        public void onNext(JSONObject jsonObject2) {
                            ProgressDialogUtils.dismissLoadingProgress();
                            JSONObject jsonObject = JSON.parseObject(jsonObject2.toJSONString());
                            Integer code = jsonObject.getInteger("code");
                            // Code 1 closes the screen; the server's msg is shown as a toast in
                            // every case.
                            if (code == 1) {
                                //发布成功，关闭页面
                                finish();

                            }
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                    });
        } catch (ClassCastException e) {

        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback
            = new GalleryFinal.OnHanlderResultCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // New results replace mPhotoList, then a pairwise scan removes later copies,
            // walking j backwards so removals don't shift unchecked indexes; e.g. [A, B, A]
            // becomes [A, B].
            if (resultList != null) {
                //当你再次选择时，传入的是上次选择的已选择了的图片，不会有额外多余的图片
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                //当你再次选择追加时，传入的是选择产生的图片，再次进行一次过滤删除，保证不重复
                for (int i = 0; i < mPhotoList.size() - 1; i++) {
                    for (int j = mPhotoList.size() - 1; j > i; j--) {
                        if (mPhotoList.get(j).equals(mPhotoList.get(i))) {
                            mPhotoList.remove(j);
                        }
                    }
                }

                // Paths come only from this result and replace imagePaths, then distinct keeps
                // first occurrences; e.g. [p1, p2] gives [p1, p2], and loadAdpater then adds the
                // placeholder last.
                List<String> photoPaths = new ArrayList<>();
                photoPaths.clear();
                for (int i = 0; i < resultList.size(); i++) {
                    photoPaths.add(resultList.get(i).getPhotoPath());
                }

                imagePaths.clear();
                imagePaths.addAll(photoPaths);  //添加到List

                imagePaths = new ArrayList<>(new LinkedHashSet<>(imagePaths));  //list去重

                loadAdpater((ArrayList<String>) imagePaths);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ReleaseContentActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    // 适配器
    private void loadAdpater(ArrayList<String> paths) {
        // Works on the imagePaths field, not the argument: the placeholder goes to the end unless
        // there are exactly nine photos, e.g. five photos give six tiles, nine give nine.
        if (imagePaths.contains("paizhao")) { //遍历list删掉paizhao
            imagePaths.remove("paizhao");
        }
        if (imagePaths.size() != MAX_SELECT_COUNT) {
            imagePaths.add("paizhao");
        }
        // A new adapter is attached on every change instead of refreshing the current one.
        GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);

    }

    /**
     * 适配器
     */
    private class GridAdapter extends BaseAdapter {

        private ArrayList<String> listUrls;
        private LayoutInflater inflater;


        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // listUrls is the same list as imagePaths, so trimming ten entries (nine photos plus
            // placeholder) to nine changes imagePaths too; the nested loadAdpater then adds no
            // placeholder.
            if (listUrls.size() == 10) {
                listUrls.remove(listUrls.size() - 1);

                //重新加载适配器，防止图片为9张仍显示加号
                loadAdpater(listUrls);
            }
            inflater = LayoutInflater.from(ReleaseContentActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        /**
         * After a deletion leaves fewer than nine entries, loadAdpater re-appends the placeholder
         * and attaches a new adapter before this one is refreshed.
         */
        public void setDataList(List<String> dataList) {
            this.listUrls = (ArrayList<String>) dataList;
            if (listUrls.size() < MAX_SELECT_COUNT) {
                loadAdpater(listUrls);
            }
            //刷新
            this.notifyDataSetChanged();

        }

        @Override
        public String getItem(int i) {
            return listUrls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_picture, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile's position is used as the index into both the shown list and
                    // mPhotoList before the grid is rebuilt.
                    listUrls.remove(position);
                    mPhotoList.remove(position);
                    setDataList(listUrls);
                }
            });
            final String path = listUrls.get(position);
            // The placeholder tile shows the add icon with no delete button; photo tiles show the
            // delete button and load with a corner radius of 5.
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.drawable.bt_add_pic);
                holder.delect.setVisibility(View.GONE);
            } else {
                holder.delect.setVisibility(View.VISIBLE);
                 ImageUtils.setImageWithRound(getBaseContext(), path, holder.image, 5);
            }

            return view;
        }

        /**
         * Holds the two image views found once per inflated row, reused when a row view is
         * recycled.
         */
        class ViewHolder {
            ImageView image;
            ImageView delect;

            public ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.pic);
                delect = (ImageView) view.findViewById(R.id.delect);
            }
        }
    }


}
