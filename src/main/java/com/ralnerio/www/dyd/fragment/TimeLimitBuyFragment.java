/*
 * Loads the items for one time value from the fragment arguments and shows them in a vertical
 * list. initData opens a loading dialog, reads "time" and calls getTimeLimit. getTimeLimit signs a
 * path built from that time and type 2 and sends the request; the response or an error closes the
 * same dialog. When the response code is 1, a new adapter with the returned rows is set on the
 * list.
 */
package com.ralnerio.www.dyd.fragment;

import android.app.Dialog;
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
import com.ralnerio.www.dyd.adapter.TimeLimitSortsListAdapter;
import com.ralnerio.www.dyd.javabean.TimelimitnBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeLimitBuyFragment extends LazyLoadFragment {

    private View view;
    private RecyclerView mRecyclerView;
    /**
     * Kept as Object from the bundle and turned into text with toString both in the signed path
     * and in the call, so both carry the same value.
     */
    private Object time;
    private List<TimelimitnBean.DataBean> datas;
    /**
     * Kept so that both callbacks close the dialog that initData opened.
     */
    private Dialog showLoadingDialog;
    private Map<String, String> keyMap;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_time_limit_buy, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        // The arguments must hold a non-null "time", since getTimeLimit calls toString on it.
        time = getArguments().get("time");
        getTimeLimit();
    }

    private void getTimeLimit() {
        try {
            // For time "10" the signed path is "/api/ShopNew/ShopNewRpbs?time=10&type=2"; the
            // literal "2" is also sent as the second call argument.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/ShopNewRpbs?time=" + time.toString() + "&type=2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getTimeLimit(time.toString(),
                "2",
                "1",
                ""+AppUtil.getVersionCode(),
                "1",
                accessToken,
                keyMap.get("gmtStr"),
                keyMap.get("contentMD5"),
                keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the dialog closes; the list keeps whatever adapter it
                        // had, or stays empty.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        TimelimitnBean timelimitnBean = JSON.parseObject(json.toString(), TimelimitnBean.class);
                        if (timelimitnBean.getCode() == 1) {
                            datas = timelimitnBean.getData();
                            // Each successful response builds a new adapter and replaces the old
                            // one, instead of updating its rows.
                            TimeLimitSortsListAdapter timeLimitSortsListAdapter = new TimeLimitSortsListAdapter(getContext(), datas);
                            mRecyclerView.setAdapter(timeLimitSortsListAdapter);
                        }
                    }
                });
    }
}
