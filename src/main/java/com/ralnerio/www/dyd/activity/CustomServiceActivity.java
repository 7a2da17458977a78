/*
 * Collects a customer-service nickname, a WeChat ID and one image, then uploads them as a
 * multipart request to /api/Other/AddCustomerService. imagePaths backs the picture grid and also
 * holds the selection state: a "paizhao" entry renders the add-picture tile, and a real path
 * replaces it when the GalleryFinal single picker returns. mPhotoList tracks picked photos and is
 * handed back to the picker as its selected set. A tile's delete button removes the path from both
 * lists and refreshes the grid. On submit each path is compressed to a JPEG in the public Pictures
 * directory, and the compressed files, not the originals, are uploaded.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.CompressHelper;
import com.ralnerio.www.dyd.utils.ImageUtils;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomServiceActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_SELECT_IMG = 1;

    private RelativeLayout rlBack;
    private GridViewForScrollView gridView;
    private TextView tvSubmit;

    private EditText etServiceNike;
    private EditText etServiceWx;

    /**
     * Originals resolved from imagePaths on submit; cleared and refilled each time.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Entry i is the compressed copy of fileList entry i; the upload loop relies on that pairing.
     */
    private List<File> compressFileList = new ArrayList<>();
    /**
     * Grid data: picked paths plus, when the list does not hold exactly MAX_SELECT_COUNT paths, a
     * trailing "paizhao" entry for the add tile. The picker callback replaces this field with a
     * new list, and each GridAdapter keeps the list it was built with.
     */
    private List<String> imagePaths = new ArrayList<>();

    private FunctionConfig functionConfig;
    /**
     * Passed to openGallerySingle and handed back as reqeustCode in the callback, which does not
     * check it.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * With a limit of 1, a single pick fills the grid and loadAdpater leaves out the add tile.
     */
    private static final int MAX_SELECT_COUNT = 1;
    private int TOTAL_MAX_SELECT_COUNT = 0;   //最大选择图片数量

    /**
     * Photos picked so far: de-duplicated after each pick, pruned on delete, and passed by
     * initAlbum to setSelected.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();

    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_custom_service);
        initView();

    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        gridView = findViewById(R.id.gridView);
        etServiceNike = findViewById(R.id.et_service_nike);
        etServiceWx = findViewById(R.id.et_service_wx);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        //初始化拍照按钮
        imagePaths.add("paizhao");
        GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every tile tap, a picked photo included, rebuilds the picker config from the
                // current mPhotoList before the single-image gallery opens.
                initAlbum();
                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);

            }
        });
    }

    /**
     * Builds a FunctionConfig capped at MAX_SELECT_COUNT with the current selection, then
     * initialises GalleryFinal globally with a Glide-backed loader and the default theme; it runs
     * before each open so the picker sees the latest mPhotoList.
     */
    private void initAlbum() {
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setMutiSelectMaxSize(MAX_SELECT_COUNT);
        functionConfigBuilder.setSelected(mPhotoList);//添加过滤集合
        functionConfig = functionConfigBuilder.build();

        ThemeConfig theme = ThemeConfig.DEFAULT;
        ImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_submit://提交
                addCustomerServicea();
                break;
        }
    }

    /**
     * Validates nickname, WeChat ID and image in that order, returning early with a toast on the
     * first gap, then compresses and uploads.
     */
    private void addCustomerServicea() {
        String serviceNike = etServiceNike.getText().toString().trim();
        String serviceWx = etServiceWx.getText().toString().trim();

        if (TextUtils.isEmpty(serviceNike)) {
            ToastUtil.showToast("请输入客服昵称");
            return;
        }

        if (TextUtils.isEmpty(serviceWx)) {
            ToastUtil.showToast("请输入客服微信号");
            return;
        }

        // The marker is present whenever no photo is picked. Example: after one pick imagePaths is
        // [path] and passes; after deleting it, the list becomes ["paizhao"] and fails here.
        if (imagePaths.size() <= 0 || imagePaths.contains("paizhao")) {
            ToastUtil.showToast("请上传二维码图片");
            return;
        }

        String tokenType = SharePreferenceUtils.getString(this, "token_type", "");
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        // 重新提交时不保留上一次的文件
        fileList.clear();
        compressFileList.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            // Each picked path goes through Uri.parse and getFilePathFromUri to find the file to
            // compress.
            String filePath = RegexValidateUtils.getFilePathFromUri(Uri.parse(imagePaths.get(i)));
            File file = new File(filePath);
            // The builder below writes a JPEG copy scaled to fit 1920x1080 at quality 80, under
            // the original file name, into the public Pictures directory.
            fileList.add(file);

            //压缩文件
            File compressFile = new CompressHelper.Builder(this)
                    .setMaxWidth(1920)
                    .setMaxHeight(1080)
                    .setQuality(80)
                    .setFileName(fileList.get(i).getName())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(fileList.get(i));
            compressFileList.add(compressFile);
        }

        Map<String, RequestBody> uploadMap = null;
        // android.util.ArrayMap was added in API 19, hence the KITKAT check before creating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uploadMap = new ArrayMap<>();
        }
        // Text fields travel as separate RequestBody parts under the keys NickName and WeChatID.
        uploadMap.put("NickName", AppUtil.toRequestBody(serviceNike));
        uploadMap.put("WeChatID", AppUtil.toRequestBody(serviceWx));

        List<MultipartBody.Part> uploadFileList = new ArrayList<>();
        // Bounded by fileList but reads compressFileList; both grew by one entry per path, so
        // their sizes match. Each compressed file becomes a part named multipartFiles carrying its
        // file name.
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressFileList.get(i));
            MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFiles", compressFileList.get(i).getName(), requestFile);
            uploadFileList.add(body);
        }
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/AddCustomerService");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Here the authorization argument is token_type and access_token joined by a single space.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .AddCustomerService(uploadMap, uploadFileList, "1",
                        AppUtil.getVersionCode() + "", "1", tokenType + " " + accessToken, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("提交失败，请重试");
                    }

                    @Override
                    public void onNext(JSONObject obj) {
                        JSONObject jsonObject = JSON.parseObject(obj.toJSONString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 closes the page; the server's msg is toasted in both cases.
                        if (code == 1) {
                            finish();
                        }
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    /**
     * On a pick, merges the results into mPhotoList and removes duplicates, then resets imagePaths
     * to the first returned path and rebuilds the grid.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback
            = new GalleryFinal.OnHanlderResultCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                mPhotoList.addAll(resultList);

                for (int i = 0; i < mPhotoList.size() - 1; i++) {
                    // Walking j backward from the end keeps indexes valid after a removal.
                    // Example: [A, B, A] with i = 0 removes the A at index 2, leaving [A, B].
                    for (int j = mPhotoList.size() - 1; j > i; j--) {
                        if (mPhotoList.get(j).equals(mPhotoList.get(i))) {
                            mPhotoList.remove(j);
                        }
                    }
                }
                //新添加图片
                if (imagePaths != null)
                    imagePaths.clear();

                imagePaths.add(resultList.get(0).getPhotoPath());
                // LinkedHashSet drops duplicate paths while keeping first-seen order; a one-entry
                // list is unchanged, but the field now refers to a new list.
                imagePaths = new ArrayList<>(new LinkedHashSet<>(imagePaths));
                loadAdpater((ArrayList<String>) imagePaths);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(CustomServiceActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Works on the imagePaths field: removes the marker, then re-adds it unless exactly
     * MAX_SELECT_COUNT paths remain. Example: [path] stays [path] with no add tile; [] becomes
     * ["paizhao"]. A new adapter is then installed.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths.contains("paizhao")) {
            imagePaths.remove("paizhao");
        }
        if (imagePaths.size() == MAX_SELECT_COUNT) {

        } else {
            imagePaths.add("paizhao");
        }
        GridAdapter gridAdapter = new GridAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 适配器
     *
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;          // 视图容器
        /**
         * Kept as a reference, not a copy, so a delete in getView changes the caller's list
         * directly.
         */
        private ArrayList<String> listUrls;

        public int getCount() {
            return listUrls.size();
        }

        /**
         * A list of exactly 10 entries has its last entry dropped and the grid rebuilt through
         * loadAdpater before this constructor finishes.
         */
        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            if (listUrls.size() == 10) {
                (listUrls).remove(listUrls.size() - 1);
                loadAdpater(listUrls);
            }
            inflater = LayoutInflater.from(CustomServiceActivity.this);
        }

        /**
         * Called after a delete: if fewer than MAX_SELECT_COUNT entries remain, that is an empty
         * list, loadAdpater restores the marker and installs a new adapter; notifyDataSetChanged
         * then refreshes this one.
         */
        public void setDataList(List<String> dataList) {
            this.listUrls = (ArrayList<String>) dataList;
            if (listUrls.size() < MAX_SELECT_COUNT) {
                loadAdpater(listUrls);
            }
            notifyDataSetChanged();
        }

        public String getItem(int position) {
            return listUrls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_picture, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind so it captures the position being shown,
            // including on recycled views.
            holder.delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tile's path, then drops every mPhotoList entry with that photo
                    // path, iterating backward so removals do not shift the indexes still to be
                    // checked.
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
            // The marker tile shows the add drawable and hides the delete button; any other entry
            // loads its image and shows delete.
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.drawable.bt_add_pic);
                holder.delect.setVisibility(View.GONE);
            } else {
                holder.delect.setVisibility(View.VISIBLE);
                ImageUtils.setImage(path, holder.image);
            }
            return convertView;
        }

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
