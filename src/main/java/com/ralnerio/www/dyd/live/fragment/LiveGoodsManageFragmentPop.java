/*
 * Shows a full-width dialog anchored to the bottom, with a TabLayout over a ViewPager whose pages
 * come from LiveGoodsManagePageAdapter, one per entry of tab_live_goods_select. It owns the static
 * itemMultiDeleteState map that its pages fill and read, and it exposes vp so they can read the
 * current page index. The tab given as "parentCurrentItem" is selected after a 100 ms delay.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.adapter.LiveGoodsManagePageAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveGoodsSelectedBean;

import java.util.concurrent.ConcurrentHashMap;

public class LiveGoodsManageFragmentPop extends DialogFragment {
    protected final String TAG = this.getClass().getSimpleName();
    private View view;
    // selection state of the goods in all tabs, keyed by shop id
    public static ConcurrentHashMap<String, LiveGoodsSelectedBean.DataBean> itemMultiDeleteState = new ConcurrentHashMap<>();
    private TabLayout mtl;
    public ViewPager vp;

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is created, so gravity, width and the transparent
        // background are set here, not in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        ColorDrawable drawable = new ColorDrawable(color);
        window.setBackgroundDrawable(drawable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are dropped; the window size comes
        // from onStart.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_goods_manage_pop, null);
        initView();
        return view;
    }

    private void initView() {
        mtl = view.findViewById(R.id.tl_tab);
        vp = view.findViewById(R.id.vp);
        initTabData();
    }

    private void initTabData() {
        // The argument must be an Integer; a missing value makes the unboxing cast throw.
        int parentCurrentItem = (int) getArguments().get("parentCurrentItem");
        String[] goodsTitle = getResources().getStringArray(R.array.tab_live_goods_select);
        for (int i = 0; i < goodsTitle.length; i++) {
            mtl.addTab(mtl.newTab().setText(goodsTitle[i]));
        }
        // The child fragment manager makes this dialog the parent fragment of each page, which the
        // pages' casts rely on.
        vp.setAdapter(new LiveGoodsManagePageAdapter(getChildFragmentManager(), goodsTitle));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tabs added
        // in the loop above are replaced.
        mtl.setupWithViewPager(vp);
        // Keeps every page alive, so each tab keeps its loaded list and select-all state while the
        // user switches tabs.
        vp.setOffscreenPageLimit(goodsTitle.length);
        // The delay lets the tabs exist before selection. parentCurrentItem must be below the tab
        // count, or getTabAt returns null.
        mtl.postDelayed(new Runnable() {
            @Override
            public void run() {
                mtl.getTabAt(parentCurrentItem).select();
            }
        }, 100);
    }
}
