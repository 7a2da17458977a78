/*
 * Shows the coin exchange history fetched page by page from the server, with pull-to-refresh and
 * load-more. getExchangeList is guarded by isLock so only one request is in flight. page starts at
 * 1, resets on refresh and advances only when a page returns entries. New entries are appended to
 * exchangeHisList, the same list held by CoinExchangeAdapter. After each response, either the list
 * or tv_empty is shown, depending on whether any entries exist. tv_empty also serves as a retry
 * button, and processLogic starts the first load.
 */
package com.peldevo.scenemodule.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.taskcenter.adapter.CoinExchangeAdapter;
import com.peldevo.taskcenter.model.ExchangeHistoryInfo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 金币兑换记录
 */
public class ExchangeHistoryAct extends BaseActivity {
    private SmartRefreshLayout refresh_layout;
    private ProgressBar loading_progressbar;
    private TextView tv_empty;
    /**
     * Passed to the adapter by reference, so adding to or clearing this list and then calling
     * notifyDataSetChanged updates the rows.
     */
    List<ExchangeHistoryInfo.DataInfo> exchangeHisList = new ArrayList<>();
    CoinExchangeAdapter exchangeAdapter;
    /**
     * True from the moment a request is sent until either callback runs.
     */
    private boolean isLock;
    /**
     * One-based number of the next page to request. After the first non-empty page it becomes 2.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_his;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView back_iv = getViewById(R.id.back_iv);
        refresh_layout = getViewById(R.id.refresh_layout);
        loading_progressbar = getViewById(R.id.loading_progressbar);
        tv_empty = getViewById(R.id.tv_empty);
        // The spinner stays visible and the empty view hidden until the first response arrives.
        loading_progressbar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);

        RecyclerView recy_exchange_history = getViewById(R.id.recy_exchange_history);
        recy_exchange_history.setHasFixedSize(true);
        recy_exchange_history.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recy_exchange_history.setLayoutManager(layoutManager);
        exchangeAdapter = new CoinExchangeAdapter(mContext, exchangeHisList);
        recy_exchange_history.setAdapter(exchangeAdapter);


        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("onRefresh");
                // While a request is pending, the refresh gesture is closed at once instead of
                // starting a second request.
                if (!isLock) {
                    getExchangeList(true);
                } else {
                    refresh_layout.finishRefresh(0);
                }
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.e("onLoadMore");
                // No lock check is needed here because getExchangeList returns early when a
                // request is pending.
                getExchangeList(false);
            }
        });
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progressbar.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.GONE);
                if (!isLock) {
                    // Retry keeps the current page number, so it asks again for the page that
                    // failed or came back empty.
                    getExchangeList(false);
                }
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first load passes false with page still 1. It fetches page one and closes through
        // finishLoadMore.
        getExchangeList(false);
    }

    private void getExchangeList(boolean isRefresh) {
        if (isLock) {
            return;
        }
        isLock = true;
        if (isRefresh) {
            // Refresh restarts paging, but the old entries stay on screen until a successful
            // response clears them.
            page = 1;
        }
        PostRequest request = (PostRequest) OkNetUtils.getBasePostRequest(this, "http://tasks.example/index.php/channeldh/logs")
                .params("page", page);
        request.execute(new NormalTypeCallback<ExchangeHistoryInfo>(ExchangeHistoryInfo.class) {
            @Override
            public void onSuccess(Response<ExchangeHistoryInfo> response) {
                try {
                    // The lock is released first, so an exception later in this block cannot leave
                    // further requests blocked.
                    isLock = false;
                    loading_progressbar.setVisibility(View.GONE);
                    if (isRefresh) {
                        exchangeHisList.clear();
                        refresh_layout.finishRefresh(0);
                    } else {
                        refresh_layout.finishLoadMore();
                    }
                    ExchangeHistoryInfo exchangeHistoryInfo = response.body();
                    if (exchangeHistoryInfo != null) {
                        // Only status 1 is treated as success. Any other status changes the empty
                        // text to the retry prompt.
                        if (exchangeHistoryInfo.getStatus() == 1) {
                            List<ExchangeHistoryInfo.DataInfo> newlogs = exchangeHistoryInfo.getData();
                            if (newlogs != null && newlogs.size() > 0) {
                                // The page advances only on a non-empty result. For example, if
                                // page 3 returns 10 entries the next request asks for 4, but an
                                // empty page 3 is requested again next time.
                                page++;
                                exchangeHisList.addAll(newlogs);
                            } else {
                                tv_empty.setText("暂无兑换记录");
                            }
                        } else {
                            tv_empty.setText("点击重试");
                        }
                    }

                    // Visibility depends on all loaded entries, not this page alone, so an empty
                    // later page keeps earlier entries visible.
                    if (exchangeHisList.size() > 0) {
                        refresh_layout.setVisibility(View.VISIBLE);
                        exchangeAdapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        refresh_layout.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Response<ExchangeHistoryInfo> response) {
                super.onError(response);
                // This text is only seen when no entries are loaded, because the branch below
                // hides tv_empty otherwise.
                tv_empty.setText("检查网络稍后重试");
                try {
                    isLock = false;
                    loading_progressbar.setVisibility(View.GONE);
                    if (isRefresh) {
                        refresh_layout.finishRefresh(0);
                    } else {
                        refresh_layout.finishLoadMore();
                    }
                    // Same visibility rule as on success, so a failed load-more or refresh keeps
                    // already loaded entries on screen.
                    if (exchangeHisList.size() > 0) {
                        refresh_layout.setVisibility(View.VISIBLE);
                        exchangeAdapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        refresh_layout.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }
}
