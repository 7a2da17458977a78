/*
 * Shows one physical shop using values passed in the launching intent: a square image banner, the
 * name, a fixed rating and the address, plus buttons to dial the shop and go to payment. onCreate
 * copies the extras into fields, then initView binds the views and calls initData, which splits
 * the picture list and sets up the banner. Tapping a banner page opens a full-screen preview of
 * all the pictures, starting at that page.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.previewlibrary.GPreviewBuilder;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.ShopViewInfo;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.widget.NormalLocalImageHolderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体店详情
 */
public class ShopDetailsActivity extends BaseFragmentActivity implements View.OnClickListener{

    private RelativeLayout rlBack;
    private ConvenientBanner homeHotBanner;
    private ImageView ivHomeHotRecommendFour;
    private TextView shopName;
    private RatingBar star;
    private TextView adress;
    private RelativeLayout shopPhone;
    private RelativeLayout goShop;
    private TextView accountLogin;//去结账
    /**
     * Intent extras copied in onCreate; each is null if the launching intent did not supply it.
     */
    String id;
    String name;
    String fullAdress;
    String pic;
    /**
     * Comma-separated picture addresses that feed the banner and the preview.
     */
    String pics;
    String phone;
    /**
     * Preview list, rebuilt from the banner images on every tap.
     */
    public List<ShopViewInfo> mThumbViewInfoList = new ArrayList<>();
    /**
     * Index of the banner page currently shown, updated as pages change.
     */
    private int currentPicIndex;//viewpage位置下标
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏字体为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_shop_details);
        Intent intent = getIntent();
        // Extras are read before initView, because initData uses name, fullAdress and pics.
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        fullAdress = intent.getStringExtra("fullAddress");
        pic = intent.getStringExtra("pic");
        pics = intent.getStringExtra("pics");
        phone = intent.getStringExtra("phone");
        initView();
    }


    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        homeHotBanner = (ConvenientBanner) findViewById(R.id.home_hot_banner);
        ivHomeHotRecommendFour = (ImageView) findViewById(R.id.iv_home_hot_recommend_four);
        shopName = (TextView) findViewById(R.id.shopName);
        star = (RatingBar) findViewById(R.id.sum_star);
        adress = (TextView) findViewById(R.id.shop_address);
        shopPhone = (RelativeLayout) findViewById(R.id.shop_phone);
        goShop = (RelativeLayout) findViewById(R.id.go_shop);
        accountLogin = (TextView) findViewById(R.id.tv_accountLogin);

        shopPhone.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        accountLogin.setOnClickListener(this);

        // initData runs after binding because it writes into the views found above.
        initData();
    }

    public void initData() {
        final List<String> small_image = new ArrayList<>();
        // With null pics the banner is never set up; a value with no comma becomes one page, and
        // "a,b" becomes two.
        if (pics != null){
            if (pics.contains(",")) {
                String[] res = pics.split(",");
                for (int i = 0; i < res.length; i++) {
                    small_image.add(res[i]);
                }
            } else {
                small_image.add(pics);
            }
            getGoodsBanner(small_image);
        }
        // Rating is always shown as 5 stars and is not taken from the intent.
        star.setRating(5);
        // Address is built from the province, city and area held in AppConfig, followed by the
        // shop's own address.
        adress.setText("详细地址:   "+AppConfig.province+AppConfig.city+AppConfig.area+fullAdress);
        shopName.setText(name);

    }

    private void getGoodsBanner(final List<String> small_images) {
        ViewGroup.LayoutParams layoutParams = homeHotBanner.getLayoutParams();
        // Width and height are both set to the screen width, so the banner is a square spanning
        // the screen.
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this);
        homeHotBanner.setLayoutParams(layoutParams);
        // Pages advance automatically every 5000 ms.
        homeHotBanner.startTurning(5000);
        homeHotBanner.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
            @Override
            public NormalLocalImageHolderView createHolder() {
                return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
            }
        },small_images )
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Cleared first so that repeated taps do not append duplicate entries.
                        mThumbViewInfoList.clear();
                        for (int i = 0; i < small_images.size(); i++) {
                            mThumbViewInfoList.add(new ShopViewInfo(small_images.get(i)));
                        }
                        // Preview opens at the tapped position with dot indicators and dragging
                        // turned off.
                        GPreviewBuilder.from(ShopDetailsActivity.this)
                                .setData(mThumbViewInfoList)
                                .setCurrentIndex(position)
                                .setSingleShowType(false)
                                .setSingleFling(true)//是否在黑色区域下拉返回
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Dot)//小圆点
                                .start();//启动
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        currentPicIndex = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.shop_phone://拨打电话
                // ACTION_DIAL only opens the dialer with the number filled in, and the user places
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_accountLogin://去结账
                // Payment screen receives only the shop id and name.
                Intent intent1 = new Intent(this, ShopPayActivity.class);
                intent1.putExtra("id", id);
                intent1.putExtra("name", name);
                startActivity(intent1);
                break;
        }
    }
}
