/*
 * Hosts the live section as a view pager that cannot be swiped, holding four child pages, plus a
 * horizontal RecyclerView of bottom tab entries. initData creates the pages, fills the pager
 * through LiveMainFragmentAdapter, then builds one MainBottomImage per tab title and hands the
 * list to LiveMainBottomImageAdapter. The pager is kept in a public static field so other code can
 * reach it; onDestroy clears that field only when it still holds this fragment's own pager.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.javabean.MainBottomImage;
import com.ralnerio.www.dyd.live.adapter.LiveMainBottomImageAdapter;
import com.ralnerio.www.dyd.live.adapter.LiveMainFragmentAdapter;
import com.ralnerio.www.dyd.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LiveMainFragment extends LazyLoadFragment implements View.OnClickListener {

    private View mParentView;
    /**
     * Static and shared by every instance; the latest initData call overwrites it, and onDestroy
     * nulls it.
     */
    public static NoScrollViewPager mVpNoScroll;
    private RecyclerView mRecycler;
    private String[] tabBottom;
    /**
     * Index i of both drawable arrays and of the tab title array describe the same tab, in the
     * same order as the four pages added in initData.
     */
    private int[] imags_selected = {R.drawable.live_bottom_home_selected,R.drawable.live_bottom_shop_selected,R.drawable.live_bottom_cart_selected,R.drawable.live_bottom_mine_selected};
    private int[] imags_uncheck = {R.drawable.live_bottom_home_unselected,R.drawable.live_bottom_shop_unselected,R.drawable.live_bottom_cart_unselected,R.drawable.live_bottom_mine_unselected};
    private List<MainBottomImage> list = new ArrayList<>();
    private LiveMainBottomImageAdapter liveMainBottomImageAdapter;
    private List<Fragment> fragemnts;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.activity_live_main, container, false);
        return mParentView;
    }

    public static LiveMainFragment newInstance() {
        LiveMainFragment fragment = new LiveMainFragment();
        return fragment;
    }


    @Override
    public void initData() {
        fragemnts = new ArrayList<>();
        fragemnts.add(LiveHomeFragment.newInstance());
        fragemnts.add(LiveShopFragment.newInstance());
        fragemnts.add(LiveShopCartFragment.newInstance());
        fragemnts.add(LiveMineFragment.newInstance());
        tabBottom = getResources().getStringArray(R.array.tab_live_home_bottom);

        mRecycler = (RecyclerView) mParentView.findViewById(R.id.recycler);
        mVpNoScroll = (NoScrollViewPager) mParentView.findViewById(R.id.vp_no_scroll);
        // With four pages, a limit of three keeps every page's view alive from any position, so
        // switching tabs does not rebuild them.
        mVpNoScroll.setOffscreenPageLimit(3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平
        mRecycler.setLayoutManager(linearLayoutManager);
        //设置Adapter
        LiveMainFragmentAdapter liveMainFragmentAdapter = new LiveMainFragmentAdapter(getChildFragmentManager(), fragemnts);
        mVpNoScroll.setAdapter(liveMainFragmentAdapter);

        // The tab title array must have at most four entries, or indexing the drawable arrays
        // throws.
        for (int i = 0; i < tabBottom.length; i++) {
            MainBottomImage mainBottomImage = new MainBottomImage();
            // Resource ids are stored as their decimal text because these setters take strings.
            mainBottomImage.setImg(""+imags_selected[i]);
            mainBottomImage.setImg1(""+imags_uncheck[i]);
            mainBottomImage.setName(tabBottom[i]);
            list.add(mainBottomImage);
        }

        liveMainBottomImageAdapter = new LiveMainBottomImageAdapter(getActivity(), list);
        mRecycler.setAdapter(liveMainBottomImageAdapter);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static pager only when it is still this fragment's view, so a newer
        // instance's pager is not wiped.
        if (mParentView != null && mVpNoScroll == mParentView.findViewById(R.id.vp_no_scroll)) {
            mVpNoScroll = null;
        }
        super.onDestroy();
    }

}
