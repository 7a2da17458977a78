/*
 * Hosts one fans-circle category: its child types become tabs over a ViewPager of pages, and a
 * release button leads to publishing content. onCreateView inflates the view, and initView finds
 * the tab bar, the release button and the pager. initData needs those views: it reads the category
 * from the arguments, picks which of the tab bar and release button stay visible, builds the tabs
 * and sets the pager adapter. Tab selection and page changes are wired both ways, so the tab bar
 * and the pager follow each other.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.previewlibrary.ZoomMediaLoader;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.RegisterAndLoginActivity;
import com.ralnerio.www.dyd.activity.ReleaseContentActivity;
import com.ralnerio.www.dyd.adapter.FansPageContentAdapter;
import com.ralnerio.www.dyd.inter.ZoomImageLoader;
import com.ralnerio.www.dyd.javabean.FansCircleTypeBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 粉丝圈分类的父布局
 */
public class FansCircleContentFragment extends LazyLoadFragment implements View.OnClickListener {
    private View mParentView;
    //顶部标签页
    private RelativeLayout rlFanTopTab, rlRelease;
    private TabLayout tlFanTopTab;
    private List<FansCircleTypeBean.DataBean.ChildHfTypeBean> childHfType;
    private int parentId;
    private ViewPager fansVp;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_fans_circle_content, container, false);
        initView(mParentView);
        return mParentView;
    }

    @SuppressLint("ResourceAsColor")
    private void initView(View mParentView) {
        // Registers ZoomImageLoader with the shared preview loader every time the view is built.
        ZoomMediaLoader.getInstance().init(new ZoomImageLoader());
        rlFanTopTab = mParentView.findViewById(R.id.rl_fan_top_tab);
        tlFanTopTab = mParentView.findViewById(R.id.tl_fan_top_tab);
        rlRelease = mParentView.findViewById(R.id.rl_release);
        fansVp = mParentView.findViewById(R.id.view_pager_fans);
        // With no indicator, only the title colours set by the listener below mark the selected
        // tab.
        tlFanTopTab.setSelectedTabIndicatorHeight(0);
        rlRelease.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // The arguments must hold a FansCircleTypeBean.DataBean under the key dataBean; its id is
        // kept for the release screen.
        FansCircleTypeBean.DataBean dataBean = (FansCircleTypeBean.DataBean) arguments.get("dataBean");
        parentId = dataBean.getId();
        int showType = dataBean.getShowType();
        childHfType = dataBean.getChildHfType();
        // With no child types none of the steps below run: no tabs and no pager adapter are made,
        // and the tab bar and release button keep their layout visibility.
        if (childHfType != null && childHfType.size() > 0) {
            //判断显示在哪个布局
            if (showType == 1) {//悬浮框显示
                rlFanTopTab.setVisibility(View.GONE);
            } else if (showType == 2) {//顶部显示
                rlRelease.setVisibility(View.GONE);
            } else if (showType == 3) {//顶部显示
                rlFanTopTab.setVisibility(View.VISIBLE);
            }
            //增加标签页的监听事件
            tlFanTopTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tabTitle.setTextColor(Color.parseColor("#E21918"));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tabTitle.setTextColor(Color.parseColor("#B3B3B3"));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tabTitle.setTextColor(Color.parseColor("#E21918"));
                }
            });

            // Together with the page listener below, this keeps both views in step: choosing a tab
            // moves the pager, and swiping the pager selects the tab at the same position.
            tlFanTopTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    fansVp.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            //增加页面切换的监听事件
            fansVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tlFanTopTab.getTabAt(position).select();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //遍历标签页的数据
            for (int i = 0; i < childHfType.size(); i++) {
                TabLayout.Tab tab = tlFanTopTab.newTab();
                View view = View.inflate(getContext(), R.layout.tab_title_fans_circle, null);
                tab.setCustomView(view);
                TextView tabTitle = (TextView) view.findViewById(R.id.tab_title);
                tabTitle.setText(childHfType.get(i).getTypeName());

                tlFanTopTab.addTab(tab);
            }
            // The offscreen limit equals the number of pages, so once a page is created it stays
            // alive instead of being torn down when scrolled away.
            fansVp.setOffscreenPageLimit(childHfType.size());
            fansVp.setAdapter(new FansPageContentAdapter(getChildFragmentManager(), childHfType, dataBean));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Three checks come before the release screen. When AppUtil.noneLogin reports true
            // nothing more happens, an expired login (login_state logonFailure) brings up a dialog
            // leading to the login screen, and level 100 gets a toast instead.
            case R.id.rl_release:
                if (AppUtil.noneLogin(getContext())) {
                    return;
                } else if (SharePreferenceUtils.getString(getActivity(), "login_state", "").equals("logonFailure")) {
                    new CommonDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("登录失效,请重新登录")
                            .setPositiveButton("登录", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), RegisterAndLoginActivity.class);
                                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing login
                                    // activity in the task to the front instead of starting
                                    // another one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                            }).show();
                    return;
                }
                if (SharePreferenceUtils.getString(getContext(), "levelid", "").equals("100")) {
                    ToastUtil.showToast("普通会员没有权限");
                    return;
                }

                Intent intent = new Intent(getContext(), ReleaseContentActivity.class);
                // The category id is sent as a string and the child types as a Serializable extra,
                // which needs the list object to be serializable at runtime; both values are set
                // in initData.
                intent.putExtra("mainID", "" + parentId);
                intent.putExtra("childHfType", (Serializable) childHfType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
