package com.ralnerio.www.dyd.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the pages that load their data lazily. A pager tells the page the user sees through
 * setUserVisibleHint(true); initData runs once the page's view exists and that hint has come, the
 * first time only for each view it builds. A fragment that no pager shows gets no hint and loads by
 * itself (LiveShopCartFragment in its own activity). mActivity is the host, set on attach, so it can
 * be used from onCreateView on.
 */
public abstract class LazyLoadFragment extends Fragment {
    protected Activity mActivity;
    private boolean visibleToUser;
    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
    }

    private void loadIfVisible() {
        if (viewCreated && visibleToUser && !loaded) {
            loaded = true;
            initData();
        }
    }

    /** Loads the page's data into the views that onCreateView built. */
    public abstract void initData();
}
