/*
 * Shows a list of help types loaded once from the server. onCreateView builds and fills the view
 * only the first time and hands back that same view on later calls. initView sets up the
 * RecyclerView and finds the pop_main view, and the answer to getHelpTypeList builds the adapter
 * from the activity, the data and that view.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.HelpTypeListAdapter;
import com.ralnerio.www.dyd.javabean.HelpTypeListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One constructor takes an Activity argument, hence the lint suppression; the framework recreates
 * the fragment through the no-argument one, and onCreateView then takes the attached activity.
 */
@SuppressLint("ValidFragment")
public class FAQFragment extends BaseFragment {
    private Map<String, String> keyMap;
    private View view;
    private RecyclerView recyclerview;
    private View mParentView;
    private Activity mActivity;

    public FAQFragment() {
    }

    public FAQFragment(Activity activity) {
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-argument constructor leaves mActivity null, so the attached activity is taken
        // here before initView uses it for the layout manager and the adapter.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Because the inflated view is kept in mParentView, the request runs once per fragment
        // instance, not on every view recreation.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.fragment_faq, container, false);
            initView();
            initData();
        } else {
            // A View can have only one parent, so the cached view is removed from the container it
            // was last added to, letting the caller attach it again.
            ViewGroup parent = (ViewGroup) mParentView.getParent();
            if (parent != null) {
                parent.removeView(mParentView);
            }
        }
        return mParentView;
    }

    private void initView() {

        recyclerview = mParentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        // pop_main is not used here but is passed to every HelpTypeListAdapter built below.
        view = mParentView.findViewById(R.id.pop_main);


    }

    private void initData() {
        getHelpTypeList();
    }



    /**
     * 获取帮助类型
     */
    private void getHelpTypeList() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetHelpTypeList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request goes out with the token stored under access_token and header values signed
        // for the path above. Failures are ignored and leave the list without an adapter.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getHelpTypeList("1", "" + AppUtil.getVersionCode(), "1", accessToken,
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

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                        HelpTypeListBean helpTypeListBean = JSON.parseObject(json.toString(), HelpTypeListBean.class);
                        List<HelpTypeListBean.DataBean> datas = helpTypeListBean.getData();
                        // A new adapter is built and set for each response, replacing any earlier
                        // one.
                        HelpTypeListAdapter helpTypeListAdapter = new HelpTypeListAdapter(mActivity, datas, view);
                        recyclerview.setAdapter(helpTypeListAdapter);
                    }
                });
    }

}
