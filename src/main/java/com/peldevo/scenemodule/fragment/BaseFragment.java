/*
 * Builds each fragment's view once and keeps it in mContentView. onCreateView runs initView,
 * setListener and processLogic only while mContentView is null, so a later onCreateView returns
 * the same view without running the hooks again. setUserVisibleHint calls onUserVisible only once
 * that view exists.
 */
package com.peldevo.scenemodule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the module's fragments: on the first view, initView (which calls setContentView),
 * setListener and processLogic; onUserVisible each later time the fragment is shown to the user.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;
    protected View mContentView;

    public abstract String getTAG();

    protected abstract void initView(ViewGroup container, Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void onUserVisible();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so setContentView has a context to inflate with; it works only after attach.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must call setContentView; otherwise mContentView stays null, the hooks run
        // again on every onCreateView, and getViewById fails.
        if (mContentView == null) {
            initView(container, savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        }
        return mContentView;
    }

    protected void setContentView(int layoutResID, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = LayoutInflater.from(mActivity).inflate(layoutResID, container, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContentView != null) {
            onUserVisible();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
