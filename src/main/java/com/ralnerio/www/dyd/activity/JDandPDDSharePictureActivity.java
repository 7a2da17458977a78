/*
 * Builds a shareable product poster from values passed in the launching intent: discounted and
 * struck-through prices, coupon amount, platform icon, title, shop, monthly sales and a QR code of
 * the h5 link. A horizontal list lets the user tick up to five product images, and each tick
 * rebuilds the image grid at the top of the poster to match how many are chosen. Saving and
 * sharing both render the whole ScrollView into one bitmap through scrollViewScreenShot, then pass
 * it to the gallery helper, WechatShareManeger or a system chooser. initView must run before
 * initData, because initData and the adapter constructor write into views that initView looks up.
 */
package com.ralnerio.www.dyd.activity;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.ZXingUtils;
import com.ralnerio.www.dyd.widget.WrapContentLinearLayoutManager;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Poster screen. It is its own click listener, so the back, save, save-all and share views all
 * reach onClick and are told apart by view id.
 */
public class JDandPDDSharePictureActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvSelectNumber;
    private TextView tvAllNumber;
    private RecyclerView recycleView;
    /**
     * Grid slots for the chosen images. Slot 1 always holds the first chosen image. Slot 2 is used
     * only when exactly two are chosen. Slots 3 and 4 appear for three to five, slot 5 only for
     * four, and slots 6 and 7 only for five.
     */
    private ImageView ivSharePicture1, ivSharePicture2, ivSharePicture3, ivSharePicture4, ivSharePicture5, ivSharePicture6, ivSharePicture7;
    private TextView tvPreferentialPrice;
    private TextView tvRealPrice;
    private TextView tvCoupon;
    private ImageView ivGoodsPlatform;
    private TextView tvGoodsTitle;
    private ImageView ivShopIco;
    private TextView tvShopName;
    private TextView tvSalesVolume;
    private ImageView ivQrCode;
    private TextView tvSavaPicture;
    private TextView tvNowShare;
    private ScrollView mMScrollView;
    private LinearLayout llSharePictureLayout1;
    private LinearLayout llSharePictureLayout2;
    /**
     * Kept after initData reads the intent extras. Only imageList is used after that, by the
     * save-all branch of onClick.
     */
    private Bundle bundle;
    private List<String> imageList;
    /**
     * Raw strings from the bundle. youhuiquan is subtracted from price to get the shown price, so
     * both must parse as numbers. user_type picks the platform icon.
     */
    private String youhuiquan, price, h5, volume, ptitle, shops, user_type;
    private TextView tvSavaAllPicture;
    /**
     * Scratch list that is cleared and refilled from imageMap on every checkbox toggle. Its index
     * order decides which grid slot gets which URL.
     */
    private List<String> imgs = new ArrayList<>();
    private WechatShareManeger mShareManager;
    /**
     * Created lazily by the first showDialog call, then reused for every later share tap.
     */
    private Dialog mShareDialog;//分享弹窗
    private String tkl;
    private String sourceType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons, so they stay readable over a light window background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_share_picture);

        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);

        // The singleton share helper, fetched once with this activity as context and used by the
        // two chat-share entries in the dialog.
        mShareManager = WechatShareManeger.getInstance(this);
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

        // Only these four views route through onClick. The poster views themselves take no clicks.
        rlBack.setOnClickListener(this);
        tvNowShare.setOnClickListener(this);
        tvSavaPicture.setOnClickListener(this);
        tvSavaAllPicture.setOnClickListener(this);

    }


    private void initData() {
        // Everything comes from a nested Bundle under the key "bundle". The keys read are
        // imageList, quan, price, h5, salume, title, shop and user_type. price, quan and user_type
        // are dereferenced directly below, so they must be present.
        bundle = getIntent().getBundleExtra("bundle");
        //接收图片集合
        imageList = bundle.getStringArrayList("imageList");
        youhuiquan = bundle.getString("quan");
        price = bundle.getString("price");
        h5 = bundle.getString("h5");
        volume = bundle.getString("salume");
        ptitle = bundle.getString("title");
        shops = bundle.getString("shop");
        user_type = bundle.getString("user_type");

        if (imageList != null) {
            //最多保留5张图片
            if (imageList.size() > 5) {
                // The index never advances. Each removal shifts the next item down into index 5,
                // so the loop keeps removing at 5 until size is 5. For example, 8 images means
                // three removals, leaving indexes 0 to 4.
                for (int i = 5; i < imageList.size(); ) {
                    imageList.remove(i);
                }
            }
            // Shows the total after trimming, so it never exceeds 5.
            tvAllNumber.setText(imageList.size() + "");
        }

        // Shown price is price minus coupon, both parsed with Double.parseDouble, which throws on
        // non-numeric text. Example: price "39.9" and quan "10" give 29.9, which "0.00" formats as
        // "29.90". A result under 1, such as 0.5, prints as "0.50" because 0 keeps the leading
        // zero.
        double price_1 = Double.parseDouble(price) - Double.parseDouble(youhuiquan);
        DecimalFormat df = new DecimalFormat("0.00");
        tvPreferentialPrice.setText(AppUtil.changTVsize(df.format(price_1)));

        // The strike-through flag is added to the paint's flags, so the original price is drawn
        // crossed out.
        tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvRealPrice.setText("¥" + price);

        // Drops a ".00" tail by cutting at the first dot: "10.00" becomes "10", while "10.50" has
        // no ".00" and is shown unchanged.
        if (youhuiquan.contains(".00")) {
            tvCoupon.setText(String.valueOf(youhuiquan).substring(0, String.valueOf(youhuiquan).indexOf(".")));
        } else {
            tvCoupon.setText(youhuiquan);
        }

        // Codes "0" to "3" each pick one platform drawable. Any other value leaves whatever icon
        // the layout declares.
        if (user_type.equals("0")) {
            ivGoodsPlatform.setImageResource(R.drawable.tb);
        } else if (user_type.equals("1")) {
            ivGoodsPlatform.setImageResource(R.drawable.tm_platform_ico);
        } else if (user_type.equals("2")) {
            ivGoodsPlatform.setImageResource(R.drawable.pdd_platform_ico);
        } else if (user_type.equals("3")) {
            ivGoodsPlatform.setImageResource(R.drawable.jd_platform_ico);
        }

        // With no shop name only the icon is hidden. The empty name is still set into tvShopName
        // below.
        if (TextUtils.isEmpty(shops)) {
            ivShopIco.setVisibility(View.GONE);
        }

        tvGoodsTitle.setText(ptitle);
        tvShopName.setText(shops);
        // Sales figure is shown after the fixed "月销量：" label, as received, with no number parsing.
        tvSalesVolume.setText("月销量：" + volume);

        // Encodes the h5 link as a 260 by 260 pixel QR bitmap. A null result leaves the ImageView
        // with its layout default.
        Bitmap shareBitmap = ZXingUtils.createQRImage(h5, 260, 260);
        if (shareBitmap != null) {
            ivQrCode.setImageBitmap(shareBitmap);
        }

        //图片列表
        SharePictureAdapter newSharePictureAdapter = new SharePictureAdapter(imageList);
        // Horizontal, non-reversed list of thumbnails.
        recycleView.setLayoutManager(new WrapContentLinearLayoutManager(JDandPDDSharePictureActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Position 0 is marked checked here, before setAdapter, to match the imageMap entry the
        // constructor adds. Its checkbox then binds as ticked, and the at-least-one rule in the
        // toggle handler treats it as selected.
        newSharePictureAdapter.map.put(0, true);
        recycleView.setAdapter(newSharePictureAdapter);
    }


    @Override
    public void onClick(View v) {
        // Dispatch on the clicked view id. The save-all branch ends by clicking the single-save
        // view, so both branches run for one tap.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();

                break;
            case R.id.tv_sava_picture:
                //保存图片到相册
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The capture and save run 500 ms after the click on the main-thread
                        // Handler. The bitmap therefore reflects the poster as laid out at that
                        // moment, not at click time.
                        Bitmap shareBitmap = scrollViewScreenShot(mMScrollView);
                        RegexValidateUtils.saveBmp2Gallery(JDandPDDSharePictureActivity.this, shareBitmap);
                    }
                }, 500);
                // This toast is posted right away, before the delayed capture has run.
                ToastUtil.showToast("图片保存成功，请进入相册查看");
                break;
            case R.id.tv_now_share:
                showDialog();
                break;
            case R.id.tv_sava_all_picture:
                //保存所有图片
                for (int i = 0; i < imageList.size(); i++) {
                    // Saves every image in the trimmed imageList, not only the ticked ones. Each
                    // is loaded as a Bitmap through Glide's asBitmap into a SimpleTarget, and
                    // onResourceReady schedules that bitmap's save 500 ms later. Saves can
                    // complete in any order, as loads finish.
                    Glide.with(JDandPDDSharePictureActivity.this).load(imageList.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RegexValidateUtils.saveBmp2Gallery(JDandPDDSharePictureActivity.this, resource);
                                }
                            }, 500);
                        }
                    });
                }
                //保存页面截图
                tvSavaPicture.performClick();
                // This toast adds to the one the single-save branch shows through performClick, so
                // a save-all shows two messages.
                Toast.makeText(JDandPDDSharePictureActivity.this, "图片保存成功，请进入相册查看", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 分享弹窗
     */
    private void showDialog() {
        // The dialog is built once, so listeners and layout set in initShareDialog survive later
        // openings.
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();
    }

    /**
     * 初始化分享弹出窗口
     */
    private void initShareDialog() {
        // Bottom sheet: the style plus bottom gravity and an enter or exit animation. Cancel by
        // back key or by an outside touch is allowed. Width and height are fixed at the end, after
        // the content view is set.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        View view = View.inflate(this, R.layout.layout_share, null);

        // These three entries are forced visible, and the generic save entry is hidden further
        // down, so this screen offers save-all, save-one, two chat targets and the system chooser.
        view.findViewById(R.id.ll_all_sava).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_single_sava).setVisibility(View.VISIBLE);
        view.findViewById(R.id.wb).setVisibility(View.VISIBLE);

        // Save-all is posted to the tapped view's queue rather than run inline, so it starts after
        // the current click dispatch returns. The dialog stays open.
        view.findViewById(R.id.ll_all_sava).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存所有图片
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        tvSavaAllPicture.performClick();
                    }
                });

            }
        });

        // Reuses the save-picture branch of onClick, including its 500 ms delay and toast.
        view.findViewById(R.id.ll_single_sava).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSavaPicture.performClick();

            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });

        // The two chat entries differ only in the first argument to sharePicture: wx passes 0 and
        // friend_cricle passes 1. Each takes a fresh poster capture 500 ms after the tap.
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = scrollViewScreenShot(mMScrollView);
                        mShareManager.sharePicture(0, bitmap);
                    }
                }, 500);
            }
        });

        view.findViewById(R.id.friend_cricle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap shareBitmap = scrollViewScreenShot(mMScrollView);
                        mShareManager.sharePicture(1, shareBitmap);
                    }
                }, 500);
            }
        });
        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap shareBitmap = scrollViewScreenShot(mMScrollView);

                        String insertedPath = android.provider.MediaStore.Images.Media.insertImage(JDandPDDSharePictureActivity.this.getContentResolver(), shareBitmap, null, null);
                        if (insertedPath == null) {
                            return;
                        }
                        Uri u = Uri.parse(insertedPath);
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND_MULTIPLE);

                        share.putExtra("Kdescription", "");
                        share.setType("image/*");
                        ArrayList<Uri> imageUris = new ArrayList<Uri>();
                        imageUris.add(u);

                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        startActivity(Intent.createChooser(share, "Share images to.."));
                    }
                }, 100);
            }
        });
        // Hidden because the two save entries above already cover saving.
        view.findViewById(R.id.save).setVisibility(View.GONE);
        window.setContentView(view);
        // Full width and content height are applied to the window after setContentView, so the
        // sheet spans the screen bottom.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(lp.width, lp.height);
    }

    /**
     * Thumbnail list adapter with two maps keyed by adapter position. map holds each position's
     * last known checkbox state, for rebinding. imageMap holds the URL of each currently selected
     * position, and its size is the selected count. Both are public, and the activity seeds map
     * before attaching.
     */
    public class SharePictureAdapter extends RecyclerView.Adapter<SharePictureAdapter.ViewHolder> {
        public Map<Integer, Boolean> map = new HashMap<>();
        public Map<Integer, String> imageMap = new HashMap<>();
        private List<String> imageList;

        /**
         * Writes activity views as a side effect: the first image goes into slot 1, position 0
         * counts as selected and the counter shows 1. The list must be non-empty, since get(0) is
         * called unguarded.
         */
        public SharePictureAdapter(List<String> imageList) {
            //初始化展示第一张图片
            this.imageList = imageList;
            Glide.with(getBaseContext()).load(imageList.get(0)).into(ivSharePicture1);
            imageMap.put(0, imageList.get(0));
            tvSelectNumber.setText(imageMap.size() + "");
        }

        @Override
        public int getItemCount() {
            // One thumbnail per trimmed image, so at most 5.
            return imageList.size();
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.picture_item, parent, false);

            JDandPDDSharePictureActivity.SharePictureAdapter.ViewHolder holder = new JDandPDDSharePictureActivity.SharePictureAdapter.ViewHolder(itemView);

            return holder;
        }

        @Override
        public void onBindViewHolder(final JDandPDDSharePictureActivity.SharePictureAdapter.ViewHolder holder, final int position) {
            // The thumbnail is reloaded on every bind, so recycled holders show the image for
            // their new position.
            Glide.with(getBaseContext()).load(imageList.get(position)).into(holder.product);
            //翻页还原 选中
            if (map != null && map.containsKey(position)) {
                holder.select.setChecked(map.get(position));
            } else {
                holder.select.setChecked(false);
            }

            // Tapping the thumbnail forwards to the checkbox. CheckBox.performClick flips the box
            // before calling its listener, which then re-asserts the state kept in map.
            holder.product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.select.performClick();
                }
            });

            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Three cases. If the position is ticked and is the only selection, the untick
                    // is refused: a toast shows and the box is re-checked. If it is ticked among
                    // others, it is removed from both maps. If it is recorded as unticked, or was
                    // never toggled, it is added. Example: with only position 0 selected, tapping
                    // 0 keeps it. Tapping 2 then makes two.
                    if (map.containsKey(position)) {
                        if (map.get(position)) {
                            // Re-putting the same position and URL leaves imageMap unchanged. The
                            // early return skips the counter and the grid rebuild.
                            if (imageMap.size() <= 1) {
                                ToastUtil.showToast("请至少选择1张图片分享");
                                imageMap.put(position, imageList.get(position));
                                holder.select.setChecked(map.get(position));
                                return;
                            } else {
                                //保存当前item的选中状态
                                imageMap.remove(position);
                                map.put(position, false);
                                holder.select.setChecked(map.get(position));
                            }
                        } else {
                            map.put(position, true);
                            imageMap.put(position, imageList.get(position));
                            holder.select.setChecked(map.get(position));
                        }
                    } else {
                        // No setChecked here, because the click has already flipped this
                        // never-recorded box to checked.
                        map.put(position, true);
                        imageMap.put(position, imageList.get(position));
                    }
                    // The counter is refreshed from imageMap after every accepted toggle.
                    tvSelectNumber.setText(imageMap.size() + "");
                    imgs.clear();
                    // Grid rule by selected count. 1 shows slot 1 only. 2 shows slots 1 and 2. 3
                    // shows slot 1 plus 3 and 4. 4 adds slot 5. 5 shows slot 1 plus 3 and 4 and
                    // the second row's 6 and 7. imgs is filled from imageMap in its iteration
                    // order and indexed into those slots.
                    if (imageMap.size() == 1) {
                        // With one entry the loop runs once and puts that URL into slot 1. The
                        // println only logs the key and value.
                        for (Map.Entry<Integer, String> entry : imageMap.entrySet()) {
                            Object key = entry.getKey();
                            Object value = entry.getValue();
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

                        for (Map.Entry<Integer, String> entry : imageMap.entrySet()) {
                            String value = entry.getValue();
                            imgs.add(value);
                        }

                        Glide.with(getBaseContext()).load(imgs.get(0)).into(ivSharePicture1);
                        Glide.with(getBaseContext()).load(imgs.get(1)).into(ivSharePicture2);
                    } else if (imageMap.size() == 3) {
                        ViewGroup.LayoutParams layoutParams = llSharePictureLayout1.getLayoutParams();
                        // Row height is derived from the same params object's width, without
                        // calling setLayoutParams. A width of 600 gives 300 here, or 200 in the
                        // four-image case.
                        layoutParams.height = layoutParams.width / 2;

                        llSharePictureLayout1.setVisibility(View.VISIBLE);
                        llSharePictureLayout2.setVisibility(View.GONE);
                        ivSharePicture2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.VISIBLE);
                        ivSharePicture4.setVisibility(View.VISIBLE);
                        ivSharePicture5.setVisibility(View.GONE);
                        ivSharePicture6.setVisibility(View.GONE);
                        ivSharePicture7.setVisibility(View.GONE);

                        for (Map.Entry<Integer, String> entry : imageMap.entrySet()) {
                            String value = entry.getValue();
                            imgs.add(value);
                        }
                        Glide.with(getBaseContext()).load(imgs.get(0)).into(ivSharePicture1);
                        Glide.with(getBaseContext()).load(imgs.get(1)).into(ivSharePicture3);
                        Glide.with(getBaseContext()).load(imgs.get(2)).into(ivSharePicture4);

                    } else if (imageMap.size() == 4) {
                        ViewGroup.LayoutParams layoutParams = llSharePictureLayout1.getLayoutParams();
                        // Four images use a flatter row: height is a third of width, against a
                        // half for three or five.
                        layoutParams.height = layoutParams.width / 3;
                        llSharePictureLayout1.setVisibility(View.VISIBLE);
                        llSharePictureLayout2.setVisibility(View.GONE);
                        ivSharePicture2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.VISIBLE);
                        ivSharePicture4.setVisibility(View.VISIBLE);
                        ivSharePicture5.setVisibility(View.VISIBLE);
                        ivSharePicture6.setVisibility(View.GONE);
                        ivSharePicture7.setVisibility(View.GONE);

                        for (Map.Entry<Integer, String> entry : imageMap.entrySet()) {
                            String value = entry.getValue();
                            imgs.add(value);
                        }
                        Glide.with(getBaseContext()).load(imgs.get(0)).into(ivSharePicture1);
                        Glide.with(getBaseContext()).load(imgs.get(1)).into(ivSharePicture3);
                        Glide.with(getBaseContext()).load(imgs.get(2)).into(ivSharePicture4);
                        Glide.with(getBaseContext()).load(imgs.get(3)).into(ivSharePicture5);


                    } else if (imageMap.size() == 5) {
                        ViewGroup.LayoutParams layoutParams = llSharePictureLayout1.getLayoutParams();
                        layoutParams.height = layoutParams.width / 2;
                        llSharePictureLayout1.setVisibility(View.VISIBLE);
                        llSharePictureLayout2.setVisibility(View.VISIBLE);
                        ivSharePicture2.setVisibility(View.GONE);
                        ivSharePicture3.setVisibility(View.VISIBLE);
                        ivSharePicture4.setVisibility(View.VISIBLE);
                        ivSharePicture5.setVisibility(View.GONE);
                        ivSharePicture6.setVisibility(View.VISIBLE);
                        ivSharePicture7.setVisibility(View.VISIBLE);

                        for (Map.Entry<Integer, String> entry : imageMap.entrySet()) {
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
         * Caches the thumbnail ImageView and tick CheckBox from picture_item, so binds avoid
         * repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView product;
            public CheckBox select;

            public ViewHolder(View rootView) {
                super(rootView);
                this.product = (ImageView) rootView.findViewById(R.id.product);
                this.select = (CheckBox) rootView.findViewById(R.id.select);
            }
        }
    }

    /**
     * Renders the full ScrollView content, not only the visible part, into one bitmap. It sums the
     * heights of all children to size the bitmap, uses the ScrollView's width, and draws the view
     * onto a Canvas backed by it. A zero total height, as before layout, makes createBitmap throw.
     */
    public Bitmap scrollViewScreenShot(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView内容总高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child is given a white background before drawing, because RGB_565 has no alpha
            // and a fresh bitmap starts black. Any transparent area of the poster would otherwise
            // come out black in the saved image.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
}
