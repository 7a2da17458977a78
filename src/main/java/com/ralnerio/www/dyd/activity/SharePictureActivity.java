/*
 * Builds a product share poster and lets the user save it or share it. On start it reads the goods
 * details from the intent's "bundle" extra and requests a share link from the server. The reply
 * fills the poster views: prices, coupon, title, shop, platform icon and a QR code of the link. A
 * horizontal RecyclerView lets the user tick up to five product images, and every change
 * rearranges which poster ImageViews are visible and reloads them through Glide. To save or share,
 * the whole ScrollView is drawn into one bitmap, which goes to the gallery, to mShareManager or to
 * the system chooser. The adapter, the click handlers and the network callback all share the
 * activity fields, so the views must be bound before any data arrives.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.ZXingUtils;
import com.ralnerio.www.dyd.widget.WrapContentLinearLayoutManager;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen that shows the poster; it is also the click listener for the back, share, save-one and
 * save-all buttons registered in initView.
 */
public class SharePictureActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private ScrollView mMScrollView;
    private ImageView ivShopIco;
    private TextView tvShopName;
    private TextView tvGoodsTitle;
    private TextView tvSalesVolume;
    private TextView tvPreferentialPrice;
    private TextView tvRealPrice;
    private TextView tvCoupon;
    private ImageView ivQrCode;
    private TextView tvSelectNumber;
    private TextView tvAllNumber;
    private RecyclerView recycleView;
    private ImageView ivSharePicture1;
    private ImageView ivSharePicture2;
    private ImageView ivSharePicture3;
    private ImageView ivSharePicture4;
    private ImageView ivSharePicture5;
    private ImageView ivSharePicture6;
    private ImageView ivSharePicture7;
    private LinearLayout llSharePictureLayout1;
    private LinearLayout llSharePictureLayout2;
    private TextView tvSavaPicture;
    private TextView tvNowShare;
    private TextView tvSavaAllPicture;
    private Dialog mShareDialog;
    private Bundle bundle;
    /**
     * Signing values built by HeadAssmblyUtils.HeadAssembly for the request path; only the
     * "gmtStr", "contentMD5" and "hmacCode" entries are read.
     */
    private Map<String, String> keyMap;
    /**
     * The "wctUrl" value from the server reply; it is encoded into the QR code on the poster.
     */
    private String h5;
    /**
     * Starts empty, so a save-all click before the reply arrives does nothing; onNext replaces it
     * with the bundle's list, trimmed to at most five URLs.
     */
    private List<String> imageList = new ArrayList<>();
    private String youhuiquan;
    private String price;
    private String volume;
    private String ptitle;
    private String shops;
    private String tkl;
    private String sourceType;
    /**
     * Scratch list rebuilt on every selection change; it holds the selected URLs in imageMap's
     * iteration order and is then indexed by poster slot.
     */
    private List<String> imgs = new ArrayList<>();
    private String user_type;
    private WechatShareManeger mShareManager;
    private ImageView ivGoodsPlatform;
    private List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置为浅色模式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_share_picture);
        // initView must run first, because the network callback and the adapter write straight
        // into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        // One share manager is fetched here and used later by the dialog's share buttons.
        mShareManager = WechatShareManeger.getInstance(SharePictureActivity.this);

        tvSelectNumber = findViewById(R.id.tv_select_number);
        tvAllNumber = findViewById(R.id.tv_all_number);
        recycleView = findViewById(R.id.recycleView);
        ivSharePicture1 = findViewById(R.id.iv_share_picture1);
        ivSharePicture2 = findViewById(R.id.iv_share_picture2);
        ivSharePicture3 = findViewById(R.id.iv_share_picture3);
        ivSharePicture4 = findViewById(R.id.iv_share_picture4);
        ivSharePicture5 = findViewById(R.id.iv_share_picture5);
        ivSharePicture6 = findViewById(R.id.iv_share_picture6);
        ivSharePicture7 = findViewById(R.id.iv_share_picture7);
        tvPreferentialPrice = findViewById(R.id.tv_preferential_price);
        tvRealPrice = findViewById(R.id.tv_real_price);
        tvCoupon = findViewById(R.id.tv_coupon);
        ivGoodsPlatform = findViewById(R.id.iv_goods_platform);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        ivShopIco = findViewById(R.id.iv_shop_ico);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvSalesVolume = findViewById(R.id.tv_sales_volume);
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvSavaPicture = findViewById(R.id.tv_sava_picture);
        tvNowShare = findViewById(R.id.tv_now_share);
        tvSavaAllPicture = findViewById(R.id.tv_sava_all_picture);
        llSharePictureLayout1 = findViewById(R.id.ll_share_picture_layout_1);
        llSharePictureLayout2 = findViewById(R.id.ll_share_picture_layout_2);
        mMScrollView = findViewById(R.id.m_scroll_view);


        rlBack.setOnClickListener(this);
        tvNowShare.setOnClickListener(this);
        tvSavaPicture.setOnClickListener(this);
        tvSavaAllPicture.setOnClickListener(this);
    }

    private void initData() {
        // The caller must attach a Bundle under "bundle"; getTaoBaoDetailsMiddleShare and onNext
        // read it without a null check.
        bundle = getIntent().getBundleExtra("bundle");
        getTaoBaoDetailsMiddleShare();
    }

    /**
     * Sends the item id, relation id, nickname, code and "from" value from the bundle to the
     * server, together with the signing headers and the stored access token. On success it fills
     * every poster view and installs the image-selection adapter.
     */
    private void getTaoBaoDetailsMiddleShare() {
        String itemId = bundle.getString("itemId");
        String tbRelationID = bundle.getString("tbRelationID");
        String nickName = bundle.getString("nickName");
        String code = bundle.getString("code");
        String from = bundle.getString("from");
        try {
            // The query string is joined from raw bundle values without URL encoding, and that
            // exact path is what gets signed. If signing throws, the exception is only printed and
            // keyMap keeps its earlier value, which is null on the first call.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsMiddle?itemid=" + itemId + "&tbrelationid=" + tbRelationID +
                    "&nickname=" + nickName + "&code=" + code + "&from=" + from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no token has been stored; it is passed on unchanged.
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // The network call runs on the io scheduler and the result is delivered on the main
        // thread, so onNext may touch views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getTaoBaoDetailsMiddleShare(itemId, tbRelationID, nickName, code, from, "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(JSONObject json) {
                        // Re-parses the reply through its string form to get a fresh fastjson
                        // object before reading "code", "msg" and "data".
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        // Only code 1 fills the poster; any other code just shows the server's msg
                        // as a toast.
                        if (code == 1) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = JSON.parseObject(data);
                            h5 = jsonObject1.getString("wctUrl");
                            // The goods fields come from the launching bundle, not from the reply;
                            // the reply supplies only the link.
                            imageList = bundle.getStringArrayList("imageList");
                            youhuiquan = bundle.getString("quan");
                            price = bundle.getString("price");
                            volume = bundle.getString("salume");
                            ptitle = bundle.getString("title");
                            shops = bundle.getString("shop");
                            user_type = bundle.getString("user_type");

                            if (imageList != null) {
                                // The index stays at 5 because each removal shifts the next
                                // element down. For example, 8 images means three removals at
                                // index 5, leaving 5. This changes the list the bundle holds and
                                // matches the largest poster layout, which has five slots.
                                if (imageList.size() > 5) {
                                    for (int i = 5; i < imageList.size(); ) {
                                        imageList.remove(i);
                                    }
                                }
                                tvAllNumber.setText(imageList.size() + "");
                            }
                            //原始double类型
                            double v = Double.parseDouble(price);
                            double v1 = Double.parseDouble(youhuiquan);
                            double v2 = v - v1;

                            //格式化，小数点后保留两位
                            DecimalFormat df = new DecimalFormat("0.00");
                            String yuan = df.format(v2);

                            //第一步 改变字体大小
                            //实付多少钱
                            tvPreferentialPrice.setText(AppUtil.changTVsize(yuan));

                            //第三步 中划线
                            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tvRealPrice.setText("¥" + price);

                            //第四步 优惠券
                            if (youhuiquan.contains(".00")) {
                                tvCoupon.setText(String.valueOf(youhuiquan).substring(0, String.valueOf(youhuiquan).indexOf(".")));
                            } else {
                                tvCoupon.setText(youhuiquan);
                            }

                            // user_type "0" to "3" picks the platform icon drawable; any other
                            // value leaves the layout's default image.
                            if (user_type.equals("0")) {
                                ivGoodsPlatform.setImageResource(R.drawable.tb);
                            } else if (user_type.equals("1")) {
                                ivGoodsPlatform.setImageResource(R.drawable.tm_platform_ico);
                            } else if (user_type.equals("2")) {
                                ivGoodsPlatform.setImageResource(R.drawable.pdd_platform_ico);
                            } else if (user_type.equals("3")) {
                                ivGoodsPlatform.setImageResource(R.drawable.jd_platform_ico);
                            }

                            // With no shop name, the shop icon is hidden, but the empty name is
                            // still set below.
                            if (TextUtils.isEmpty(shops)) {
                                ivShopIco.setVisibility(View.GONE);
                            }

                            tvGoodsTitle.setText(ptitle);
                            tvShopName.setText(shops);
                            tvSalesVolume.setText("月销量：" + volume);
                            //生成二维码
                            Bitmap bitmap = ZXingUtils.createQRImage(h5, 260, 260);
                            if (bitmap != null) {
                                ivQrCode.setImageBitmap(bitmap);
                            }
                            // The adapter constructor needs a non-empty list, because it reads
                            // index 0 to preselect the first image.
                            SharePictureAdapter adapter = new SharePictureAdapter(imageList);
                            recycleView.setLayoutManager(new WrapContentLinearLayoutManager(SharePictureActivity.this, WrapContentLinearLayoutManager.HORIZONTAL, false));
                            // Marks position 0 as checked so the first bind shows its checkbox
                            // ticked, matching the imageMap entry the constructor added.
                            adapter.map.put(0,true);
                            recycleView.setAdapter(adapter);
                        } else {
                            ToastUtil.showToast(msg.toString());
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_now_share:  //立即分享

                showDialog();
                break;
            case R.id.tv_sava_picture:
                //保存图片
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        Bitmap bitmap = scrollViewScreenShot(mMScrollView);
                        RegexValidateUtils.saveBmp2Gallery(SharePictureActivity.this, bitmap);
                    }
                }, 500);
                ToastUtil.showToast("图片保存成功，请进入相册查看");
                break;

            case R.id.tv_sava_all_picture:
                // Each image is fetched as a bitmap by Glide on its own, and each bitmap is saved
                // 500 ms after it is ready. Saves therefore finish in load order, not list order.
                if (imageList.size() > 0) {
                    for (int i = 0; i < imageList.size(); i++) {
                        Glide.with(this).load(imageList.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        RegexValidateUtils.saveBmp2Gallery(SharePictureActivity.this, resource);
                                    }
                                }, 500);

                            }
                        });
                    }
                    // Also saves the composed poster through the single-save path, which shows its
                    // own toast besides the long toast below.
                    tvSavaPicture.performClick();
                    Toast.makeText(this, "图片保存成功，请进入相册查看", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * The dialog is built once, on first use, and reused on later clicks.
     */
    private void showDialog() {
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();
    }

    /**
     * Builds a full-width bottom dialog from layout_share. Its save rows reuse the activity's
     * buttons through performClick, and its share rows capture the poster and send it on. The
     * dialog is only dismissed by cancel, an outside touch or back, not after a choice.
     */
    private void initShareDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.layout_share, null);
        view.findViewById(R.id.ll_all_sava).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_single_sava).setVisibility(View.VISIBLE);
        view.findViewById(R.id.wb).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_all_sava).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers the save-all click until the current click dispatch has finished.
                view.post(new Runnable() {

                    @Override

                    public void run() {

                        tvSavaAllPicture.performClick();
                    }

                });

            }
        });
        view.findViewById(R.id.ll_single_sava).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSavaPicture.performClick();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        //分享到微信
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        Bitmap bitmap = scrollViewScreenShot(mMScrollView);
                        // Scene argument 0 is passed here and 1 in the next handler; the bitmap is
                        // captured fresh each time, so it reflects the current selection.
                        mShareManager.sharePicture(0,bitmap);
                    }
                }, 500);

            }
        });
        //分享到朋友圈
        view.findViewById(R.id.friend_cricle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        Bitmap bitmap = scrollViewScreenShot(mMScrollView);
                        mShareManager.sharePicture(1,bitmap);
                    }
                }, 500);

            }
        });
        //通过系统分享面板分享
        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path waits only 100 ms, against 500 ms for the other captures.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Bitmap bitmap1 = scrollViewScreenShot(mMScrollView);
                        // The bitmap is first written into the media store, because the chooser
                        // needs a content URI rather than a bitmap.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap1, null, null));

                        Intent share_intent = new Intent();
                        // A multiple-send intent is used even though the list below carries
                        // exactly one URI.
                        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置分享行为
                        share_intent.putExtra("Kdescription", "");//添加分享内容，标题
                        share_intent.setType("image/*");//设置分享内容的类型
                        ArrayList<Uri> imageUris = new ArrayList<>();
                        imageUris.add(uri);
                        share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        //创建分享的Dialog
                        share_intent = Intent.createChooser(share_intent, "Share images to..");
                        startActivity(share_intent);
                    }
                }, 100);

            }
        });
        // The generic save row is hidden, leaving the separate single-save and all-save rows shown
        // above.
        view.findViewById(R.id.save).setVisibility(View.GONE);
        window.setContentView(view);
        // Makes the dialog span the screen width while its height wraps the inflated content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    //截屏
    public Bitmap scrollViewScreenShot(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Adapter for the image-selection strip. map holds each position's checkbox state, and
     * imageMap holds position to URL for the ticked images; imageMap's size drives both the count
     * label and the poster layout.
     */
    public class SharePictureAdapter extends RecyclerView.Adapter<SharePictureAdapter.ViewHolder> {
        public Map<Integer, Boolean> map = new HashMap<>();
        public Map<Integer, String> imageMap = new HashMap<>();
        private List<String> imageList;

        /**
         * Preselects the first image: it loads it into the poster's main slot, records it in
         * imageMap and sets the count to 1.
         */
        public SharePictureAdapter(List<String> imageList) {
            this.imageList = imageList;
            Glide.with(getBaseContext()).load(imageList.get(0)).into(ivSharePicture1);
            imageMap.put(0,imageList.get(0));
            tvSelectNumber.setText(imageMap.size()+"");
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.picture_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            Glide.with(getBaseContext()).load(imageList.get(position)).into(holder.product);

            if (map != null) {
                if (map.containsKey(position)) {
                    holder.select.setChecked(map.get(position));
                }
            }
            //点击图片和复选框 效果一样
            holder.product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the picture forwards to the checkbox, so both go through the same
                    // toggle logic below.
                    holder.select.performClick();
                }
            });
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself when this runs, so each branch
                    // re-sets the checked state from map. Unticking the last selected image is
                    // refused: the toast is shown, the box is forced back to checked and the
                    // method returns before any relayout.
                    if (map.containsKey(position)) {
                        if (map.get(position) == true) {
                            if (imageMap.size() > 1) {
                                imageMap.remove(position);
                                map.put(position, false);
                                holder.select.setChecked(map.get(position));
                            } else {
                                ToastUtil.showToast("请至少选择1张图片分享");
                                imageMap.put(position,imageList.get(position));
                                holder.select.setChecked(map.get(position));
                                return;
                            }

                        } else {
                            map.put(position, true);
                            imageMap.put(position,imageList.get(position));
                            holder.select.setChecked(map.get(position));
                        }
                    } else {
                        // A position clicked for the first time becomes selected; the checkbox's
                        // own toggle has already ticked it.
                        map.put(position, true);
                        imageMap.put(position,imageList.get(position));
                    }
                    tvSelectNumber.setText(imageMap.size()+"");
                    // The poster slots are rebuilt from scratch on every change, so imgs is
                    // cleared before being refilled.
                    imgs.clear();
                    // With one image, only ivSharePicture1 stays visible and shows the remaining
                    // URL; every other slot and both row layouts are hidden.
                    if (imageMap.size() == 1) {
                        Iterator<Map.Entry<Integer, String>> iterator = imageMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, String> entry = iterator.next();
                            Integer key = entry.getKey();
                            String value = entry.getValue();
                            System.out.println("key=" + key + " value=" + value);
                            Glide.with(getBaseContext()).load(value).into(ivSharePicture1);
                        }
                        llSharePictureLayout1.setVisibility(View.GONE);
                        llSharePictureLayout2.setVisibility(View.GONE);
                        ivSharePicture2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.GONE);
                        ivSharePicture4.setVisibility(View.GONE);
                        ivSharePicture5.setVisibility(View.GONE);
                        ivSharePicture6.setVisibility(View.GONE);
                        ivSharePicture7.setVisibility(View.GONE);
                    } else if (imageMap.size() == 2) {
                        ivSharePicture2.setVisibility(View.VISIBLE);
                        llSharePictureLayout1.setVisibility(View.GONE);
                        llSharePictureLayout2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.GONE);
                        ivSharePicture4.setVisibility(View.GONE);
                        ivSharePicture5.setVisibility(View.GONE);
                        ivSharePicture6.setVisibility(View.GONE);
                        ivSharePicture7.setVisibility(View.GONE);
                        Iterator<Map.Entry<Integer, String>> iterator = imageMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, String> entry = iterator.next();
                            String value = entry.getValue();
                            imgs.add(value);
                        }

                        Glide.with(getBaseContext()).load(imgs.get(0)).into(ivSharePicture1);
                        Glide.with(getBaseContext()).load(imgs.get(1)).into(ivSharePicture2);
                    } else if (imageMap.size() == 3) {
                        ViewGroup.LayoutParams layoutParams = llSharePictureLayout1.getLayoutParams();
                        int height = layoutParams.width / 2;
                        layoutParams.height = height;
                        llSharePictureLayout1.setVisibility(View.VISIBLE);
                        llSharePictureLayout2.setVisibility(View.GONE);
                        ivSharePicture2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.VISIBLE);
                        ivSharePicture4.setVisibility(View.VISIBLE);
                        ivSharePicture5.setVisibility(View.GONE);
                        ivSharePicture6.setVisibility(View.GONE);
                        ivSharePicture7.setVisibility(View.GONE);
                        Iterator<Map.Entry<Integer, String>> iterator = imageMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, String> entry = iterator.next();
                            String value = entry.getValue();
                            imgs.add(value);
                        }
                        Glide.with(getBaseContext()).load(imgs.get(0)).into(ivSharePicture1);
                        Glide.with(getBaseContext()).load(imgs.get(1)).into(ivSharePicture3);
                        Glide.with(getBaseContext()).load(imgs.get(2)).into(ivSharePicture4);
                    } else if (imageMap.size() == 4) {
                        ViewGroup.LayoutParams layoutParams = llSharePictureLayout1.getLayoutParams();
                        int height = layoutParams.width / 3;
                        layoutParams.height = height;
                        llSharePictureLayout1.setVisibility(View.VISIBLE);
                        llSharePictureLayout2.setVisibility(View.GONE);
                        ivSharePicture2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.VISIBLE);
                        ivSharePicture4.setVisibility(View.VISIBLE);
                        ivSharePicture5.setVisibility(View.VISIBLE);
                        ivSharePicture6.setVisibility(View.GONE);
                        ivSharePicture7.setVisibility(View.GONE);
                        Iterator<Map.Entry<Integer, String>> iterator = imageMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, String> entry = iterator.next();
                            String value = entry.getValue();
                            imgs.add(value);
                        }
                        Glide.with(getBaseContext()).load(imgs.get(0)).into(ivSharePicture1);
                        Glide.with(getBaseContext()).load(imgs.get(1)).into(ivSharePicture3);
                        Glide.with(getBaseContext()).load(imgs.get(2)).into(ivSharePicture4);
                        Glide.with(getBaseContext()).load(imgs.get(3)).into(ivSharePicture5);
                    } else if (imageMap.size() == 5) {
                        ViewGroup.LayoutParams layoutParams = llSharePictureLayout1.getLayoutParams();
                        int height = layoutParams.width / 2;
                        layoutParams.height = height;
                        llSharePictureLayout1.setVisibility(View.VISIBLE);
                        llSharePictureLayout2.setVisibility(View.VISIBLE);
                        ivSharePicture2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.VISIBLE);
                        ivSharePicture4.setVisibility(View.VISIBLE);
                        ivSharePicture5.setVisibility(View.GONE);
                        ivSharePicture6.setVisibility(View.VISIBLE);
                        ivSharePicture7.setVisibility(View.VISIBLE);
                        Iterator<Map.Entry<Integer, String>> iterator = imageMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, String> entry = iterator.next();
                            String value = entry.getValue();
                            imgs.add(value);
                        }
                        Glide.with(getBaseContext()).load(imgs.get(0)).into(ivSharePicture1);
                        Glide.with(getBaseContext()).load(imgs.get(1)).into(ivSharePicture3);
                        Glide.with(getBaseContext()).load(imgs.get(2)).into(ivSharePicture4);
                        Glide.with(getBaseContext()).load(imgs.get(3)).into(ivSharePicture6);
                        Glide.with(getBaseContext()).load(imgs.get(4)).into(ivSharePicture7);
                    }

                }
            });
        }

        /**
         * Holds one strip cell from picture_item: the thumbnail and its selection checkbox.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView product;
            public CheckBox select;

            public ViewHolder(View view) {
                super(view);
                product = view.findViewById(R.id.product);
                select = view.findViewById(R.id.select);
            }
        }
    }

}
