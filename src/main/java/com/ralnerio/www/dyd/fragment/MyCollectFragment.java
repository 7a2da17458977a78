/*
 * Shows the user's collected goods in a swipeable list that loads page by page and lets each entry
 * be removed from the collection. onResume resets to page 1 and calls initData, which reads the
 * "type" argument and fetches the list. loadMore advances currentPage and fetches again, and
 * results are merged into dataAll, which backs the adapter and both the click and swipe handlers
 * by position. A swipe-menu tap sends a removal request and drops the entry from dataAll at once;
 * the response then either refreshes the adapter from dataAll or reloads page 1. Both requests
 * carry values from keyMap, which HeadAssmblyUtils rebuilds before each call.
 */
package com.ralnerio.www.dyd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.adapter.MyCollectAdapter;
import com.ralnerio.www.dyd.javabean.MyCollectBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DensityUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.RecycleViewDivider;
import com.zhl.dragablerecyclerview.swipemenu.SwipeMenu;
import com.zhl.dragablerecyclerview.swipemenu.SwipeMenuCreator;
import com.zhl.dragablerecyclerview.swipemenu.SwipeMenuItem;
import com.zhl.dragablerecyclerview.view.DragableRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCollectFragment extends Fragment {

    private View view;
    private DragableRecyclerView mRecyclerview;
    /**
     * Page number sent with the list request; it starts at 1, is reset to 1 on every resume and
     * after a failed removal, and grows by one per load-more.
     */
    private int currentPage=1;
    /**
     * Every loaded entry in display order. Click and swipe positions index straight into it, so it
     * must stay in step with what the adapter shows or a tap hits the wrong entry.
     */
    List<MyCollectBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Sent as the list type and as tp in both signed paths; the default "1" is replaced by the
     * "type" argument in initData before any request is made.
     */
    private String type="1";
    private MyCollectAdapter myCollectAdapter;
    private RelativeLayout rlNoRecord;
    /**
     * Holds gmtStr, contentMD5 and hmacCode for the request being built; both requests share it
     * and each one overwrites it.
     */
    private Map<String, String> keyMap;
    private Dialog showLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_collect,container,false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from page 1, so coming back from a detail screen replaces
        // dataAll rather than appending to it.
        currentPage=1;
        initData();
    }

    private void initView() {
        rlNoRecord = (RelativeLayout) view.findViewById(R.id.rl_no_record);
        mRecyclerview = (DragableRecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        RecycleViewDivider divider=new RecycleViewDivider(getActivity(), 0, 30, Color.parseColor("#F2F2F2"));
        mRecyclerview.addItemDecoration(divider);

        // Swiping opens the delete menu built below; pull-to-refresh is off, so of the pull
        // listeners only load-more does real work.
        mRecyclerview.setSwipeEnable(true);
        // 设置是否可以下拉刷新
        mRecyclerview.setPullRefreshEnable(false);
        // 设置是否可以上拉加载
        mRecyclerview.setPullLoadMoreEnable(true);

        myCollectAdapter = new MyCollectAdapter(getContext());
        mRecyclerview.setAdapter(myCollectAdapter);

        //点击监听
        mRecyclerview.setOnItemClickListener(new DragableRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View convertView) {
                // The position comes from the list view and is used directly on dataAll, which
                // relies on dataAll matching the adapter's order.
                String itemId = dataAll.get(position).getItemid();
                int user_type = dataAll.get(position).getUser_type();
                Intent intent=null;
                // user_type picks the detail screen: 0 or 1 opens TbGoodsDetailsActivity, 2 opens
                // PddGoodsDetailsActivity and 3 opens JdGoodsDetailsActivity, each given the item
                // id under the "itemId" extra.
                if(user_type==0||user_type==1) {
                    intent = new Intent(getContext(), TbGoodsDetailsActivity.class);
                }else if(user_type==2){
                    intent = new Intent(getContext(), PddGoodsDetailsActivity.class);
                }else if(user_type==3){
                    intent = new Intent(getContext(), JdGoodsDetailsActivity.class);
                }
                intent.putExtra("itemId",itemId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(R.drawable.red_radiu_11);
                // The menu button is 90 dp wide, converted to pixels for the current screen
                // density.
                deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 90));
                deleteItem.setTitle("取消\n收藏");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }

        };
        mRecyclerview.setMenuCreator(menuCreator);

        //删除点击监听
        mRecyclerview.setOnSwipedMenuItemClickListener(new DragableRecyclerView.OnSwipedMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, SwipeMenu menu, int menuPosition) {
                // This only starts the request; its callbacks arrive later on the main thread, so
                // the entry is already gone from dataAll when the response is handled, while the
                // adapter keeps showing it until that response calls updateData.
                collectionConfirm(dataAll.get(position).getItemid());
                dataAll.remove(position);

            }
        });
        mRecyclerview.setPullRefreshListener(new DragableRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is disabled above, so this handler only stops the refresh indicator 3000
                // ms after it starts.
                mRecyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mRecyclerview.stopRefresh();
                    }

                }, 3000);
            }

            @Override
            public void onLoadMore() {

                // After a 1000 ms delay the next page is requested and the footer is stopped at
                // once, without waiting for the response.
                mRecyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                        mRecyclerview.stopLoadMore();
                    }

                }, 1000);
            }

            @Override
            public void onUpdateRefreshTime(long refreshTime) {
                mRecyclerview.setRefreshTime(refreshTime);
            }
        });
    }

    private void initData() {
        // Requires the fragment to have been given arguments that contain a "type" string.
        type = getArguments().getString("type");
        getCollectionList();
    }

    private void getCollectionList() {
        // If HeadAssembly throws, the exception is only printed and keyMap keeps whatever it held
        // before.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/CollectionList?tp=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read from shared preferences on each call; it is null when no token has been stored.
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);

        Observable<JSONObject> mObservable = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getCollectionList(type,currentPage,"1",AppUtil.getVersionCode()+"","1",access_token,
                        keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"));
        // subscribeOn runs the request on an io thread and observeOn delivers onNext and onError
        // on the main thread, so the callbacks can touch views and dataAll directly.
        mObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from loadMore so the next load-more asks for the
                        // same page again; for example, a failure on page 3 leaves currentPage at
                        // 2, and the next attempt requests 3. A failure on page 1 leaves it at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        MyCollectBean myCollectBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), MyCollectBean.class);
                        // Any code other than 1 is ignored: no list change and no message.
                        double code = myCollectBean.getCode();
                        if (code == 1) {
                            List<MyCollectBean.DataBean> data = myCollectBean.getData();
                            // Page 1 replaces the list. Null data shows the empty-record layout
                            // and leaves dataAll and the adapter as they were; an empty list
                            // clears dataAll and shows the layout without calling updateData.
                            if (currentPage == 1) {
                                if(data!=null) {
                                    dataAll.clear();
                                    dataAll.addAll(data);
                                    if (dataAll.size() <= 0) {
                                        rlNoRecord.setVisibility(View.VISIBLE);
                                    } else {
                                        rlNoRecord.setVisibility(View.GONE);
                                        myCollectAdapter.updateData(dataAll);
                                    }
                                }else{
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // Later pages append; a null or empty page shows the no-more toast
                                // and returns early, skipping updateData and the dialog close
                                // below.
                                if (data != null) {
                                    dataAll.addAll(data);
                                }
                                if (data == null || data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }else{
                                    myCollectAdapter.updateData(dataAll);
                                }
                            }
                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }
                    }
                });
    }

    //上拉加载
    public void loadMore() {
        // Incremented before the request so the call asks for the next page; onError lowers it
        // again if the request fails.
        currentPage++;
        getCollectionList();
    }

    //取消收藏
    private void collectionConfirm(String itemid) {
        try {
            // The signed path carries the same itemid and tp as the request below, with
            // IsConfirm=2 matching the "2" argument passed to collectionConfirm.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/CollectionConfirm?itemid=" + itemid + "&tp=" + type +"&IsConfirm=2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        Observable<JSONObject> mObservable = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).collectionConfirm(itemid,type,"2","1",AppUtil.getVersionCode()+"","1",access_token,
                keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"));
        mObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("取消收藏失败");
                        // A failed request rebuilds dataAll from the server's first page,
                        // replacing the local removal done in the swipe handler.
                        currentPage=1;
                        getCollectionList();
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        String s = jsonObject.toString();
                        JSONObject jsonObject1 = JSONObject.parseObject(s);
                        String code = jsonObject1.getString("code");

                        // The adapter is refreshed from dataAll, which already lacks the removed
                        // item. A failure code reloads the list from page 1 instead.
                        if (jsonObject1.getDoubleValue("code") != 1) {
                            ToastUtil.showToast("取消收藏失败");
                            currentPage=1;
                            getCollectionList();
                            return;
                        }
                        // Success needs only a redraw, since the entry was taken out of dataAll
                        // when the menu item was tapped.
                        myCollectAdapter.updateData(dataAll);


                    }
                });
    }
}
