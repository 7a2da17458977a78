/*
 * Shows a featured-shops screen built from one signed request sent when the screen opens. onCreate
 * binds the views, then initData fetches the data; the response must hold at least three entries,
 * read by index. Entry 0 fills my_grid and entry 1 fills my_grid_1, and tapping a shop in either
 * grid opens TbShopWebViewActivtiy with its link and name. Entry 2 supplies childList, whose first
 * two groups are swapped into myGrid2 by the two tab headers. checkedAsian creates the shared
 * myGrid2Adapter and checkedEurope only refreshes it, so checkedAsian must run first; it does so
 * once the data has arrived.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.AllChoicenessShopBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.widget.NOScrollGridView;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 精选店铺
 */
public class ChoiceShopActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * my_grid and my_grid_1 show the shop lists from response entries 0 and 1, and myGrid2 shows
     * whichever childList group the selected tab picks.
     */
    private NOScrollGridView my_grid, my_grid_1, myGrid2;
    private RelativeLayout rl_back;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode values that HeadAssembly builds for the request
     * path; initData reads them when it sends the request.
     */
    Map<String, String> keyMap = null;
    private TextView tvAsian, tvEurope;
    private View vAsian, vEurope;
    private RelativeLayout llAsian, llEurope;
    /**
     * Groups from response entry 2; index 0 backs the Asian tab and index 1 backs the Europe tab.
     */
    private List<AllChoicenessShopBean.DataBean.ChildListBean> childList;
    private MyGrid2Adapter myGrid2Adapter;
    /**
     * The icon list of the selected tab, which myGrid2Adapter holds; the local iconList inside
     * onNext hides this field there.
     */
    private List<AllChoicenessShopBean.DataBean.ChildListBean.IconListBeanX> iconList;
    private NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体变黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout must be set before initView, because findViewById only finds views after
        // setContentView.
        setContentView(R.layout.activity_choiceness_shop);
        initView();
        // initView runs before initData, so the grids and tab views exist by the time the response
        // callbacks use them.
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        my_grid = (NOScrollGridView) findViewById(R.id.my_grid);
        my_grid_1 = (NOScrollGridView) findViewById(R.id.my_grid_1);
        myGrid2 = findViewById(R.id.my_grid_2);
        nestedScrollView= findViewById(R.id.nestedScrollView);
        tvAsian = findViewById(R.id.tv_asian);
        vAsian = findViewById(R.id.v_asian);
        // llAsian and llEurope are the clickable tab areas; each has a text label and a marker
        // view that the tab switch colours or shows.
        llAsian = findViewById(R.id.ll_asian);
        tvEurope = findViewById(R.id.tv_europe);
        vEurope = findViewById(R.id.v_europe);
        llEurope = findViewById(R.id.ll_europe);

        // All three clickable areas share this activity as their listener, and onClick tells them
        // apart by view id.
        rl_back.setOnClickListener(this);
        llEurope.setOnClickListener(this);
        llAsian.setOnClickListener(this);
    }

    private void initData() {
        // The loading dialog stays up until onNext, onCompleted or onError dismisses it.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The headers are built for this exact path, so a change to the endpoint must change
            // this string too; any exception is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetFineStores");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token defaults to null when no "access_token" value has been stored.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they change adapters and views.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getFineStores("1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the dialog, and the grids stay empty.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The dialog is closed before parsing, so a slow bind does not keep it on
                        // screen; the later dismiss in onCompleted has nothing left to close.
                        ProgressDialogUtils.dismissLoadingProgress();
                        // fastjson turns the JSONObject back into text and maps it onto
                        // AllChoicenessShopBean.
                        AllChoicenessShopBean allChoicenessShopBean = JSON.parseObject(json.toString(), AllChoicenessShopBean.class);
                        int code = allChoicenessShopBean.getCode();
                        // Only code 1 fills the screen; any other code leaves every grid empty.
                        if (code == 1) {
                            // Entries are read by fixed index: 0 for my_grid, 1 for my_grid_1 and
                            // 2 for the tabbed groups.
                            final List<AllChoicenessShopBean.DataBean> datas = allChoicenessShopBean.getData();
                            //确定Tmall店铺
                            AllChoicenessShopBean.DataBean tmShopBean = datas.get(0);
                            //店铺列表
                            final List<AllChoicenessShopBean.DataBean.IconListBean> iconList = tmShopBean.getIconList();
                            // my_grid gets an adapter only when its list is not empty, while
                            // my_grid_1 below always gets one.
                            if (iconList.size() > 0) {
                                // The anonymous adapter reads the final local iconList straight
                                // from the response and never changes it.
                                my_grid.setAdapter(new BaseAdapter() {
                                    @Override
                                    public int getCount() {
                                        return iconList.size();
                                    }

                                    @Override
                                    public Object getItem(int i) {
                                        return iconList.get(i);
                                    }

                                    @Override
                                    public long getItemId(int i) {
                                        return i;
                                    }

                                    @Override
                                    public View getView(final int i, View view, ViewGroup viewGroup) {
                                        // A new item view is inflated on every call and the
                                        // recycled view is ignored; passing false lets the
                                        // GridView attach the view itself.
                                        view = LayoutInflater.from(ChoiceShopActivity.this).inflate(R.layout.item_shop, viewGroup, false);
                                        CircleImageView shopImg = (CircleImageView) view.findViewById(R.id.shop_img);
                                        TextView shopName = (TextView) view.findViewById(R.id.tv_shop_name);
                                        // ImageUtils.setImage puts the shop icon into the round
                                        // image view, and the shop name goes into the label below.
                                        ImageUtils.setImage(iconList.get(i).getIcon(), shopImg);
                                        shopName.setText(iconList.get(i).getName());
                                        return view;
                                    }
                                });
                                my_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The tapped position indexes the same list the adapter
                                        // shows, so position 3 opens the link and title of the
                                        // fourth shop.
                                        String turnUrl = iconList.get(i).getTurnUrl();
                                        Intent in = new Intent(ChoiceShopActivity.this, TbShopWebViewActivtiy.class);
                                        in.putExtra("url", turnUrl);
                                        in.putExtra("title", iconList.get(i).getName());
                                        startActivity(in);
                                    }
                                });

                            }

                            //第2个
                            AllChoicenessShopBean.DataBean otherShopBean = datas.get(1);
                            final List<AllChoicenessShopBean.DataBean.IconListBean> iconList1 = otherShopBean.getIconList();
                            // This adapter works the same way as my_grid's but reads iconList1
                            // from entry 1.
                            my_grid_1.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return iconList1.size();
                                }

                                @Override
                                public Object getItem(int i) {
                                    return iconList1.get(i);
                                }

                                @Override
                                public long getItemId(int i) {
                                    return i;
                                }

                                @Override
                                public View getView(int i, View view, ViewGroup viewGroup) {
                                    view = LayoutInflater.from(ChoiceShopActivity.this).inflate(R.layout.item_shop, viewGroup, false);
                                    CircleImageView shopImg = (CircleImageView) view.findViewById(R.id.shop_img);
                                    TextView shopName = (TextView) view.findViewById(R.id.tv_shop_name);
                                    ImageUtils.setImage(iconList1.get(i).getIcon(), shopImg);
                                    shopName.setText(iconList1.get(i).getName());
                                    return view;
                                }
                            });
                            my_grid_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    String turnUrl = iconList1.get(i).getTurnUrl();
                                    Intent in = new Intent(ChoiceShopActivity.this, TbShopWebViewActivtiy.class);
                                    in.putExtra("url", turnUrl);
                                    in.putExtra("title", iconList1.get(i).getName());
                                    startActivity(in);
                                }
                            });


                            //世界着名店铺
                            AllChoicenessShopBean.DataBean worldShopBean = datas.get(2);
                            // Kept in a field so later tab taps can switch between its first two
                            // groups.
                            childList = worldShopBean.getChildList();
                            // Selects the Asian tab first; this also creates myGrid2Adapter, which
                            // checkedEurope needs.
                            checkedAsian();
                        }


                    }
                });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // The back area simply closes the screen.
                finish();
                break;
            case R.id.ll_europe:
                if (myGrid2Adapter == null) break;
                checkedEurope();
                break;
            case R.id.ll_asian:
                if (myGrid2Adapter == null) break;
                checkedAsian();
                break;
        }
    }

    /**
     * Marks the Asian tab as selected, with its label in the highlight colour and its marker shown
     * while the Europe tab returns to black. It then builds a new adapter around group 0 on every
     * call.
     */
    private void checkedAsian() {
        tvAsian.setTextColor(Color.parseColor("#DB2819"));
        vAsian.setVisibility(View.VISIBLE);
        tvEurope.setTextColor(Color.parseColor("#FF000000"));
        vEurope.setVisibility(View.INVISIBLE);
        iconList = childList.get(0).getIconList();
        // The adapter is created with the base context rather than the activity.
        myGrid2Adapter = new MyGrid2Adapter(getBaseContext(), iconList);
        myGrid2.setAdapter(myGrid2Adapter);

    }

    /**
     * Marks the Europe tab as selected and loads group 1 into the existing adapter. It relies on
     * checkedAsian having set myGrid2Adapter and childList first.
     */
    private void checkedEurope() {
        tvAsian.setTextColor(Color.parseColor("#FF000000"));
        vAsian.setVisibility(View.INVISIBLE);
        tvEurope.setTextColor(Color.parseColor("#DB2819"));
        vEurope.setVisibility(View.VISIBLE);
        iconList = childList.get(1).getIconList();
        // updateData hands group 1 to the adapter checkedAsian created, instead of building a new
        // one as checkedAsian does.
        myGrid2Adapter.updateData(iconList);
    }
}
