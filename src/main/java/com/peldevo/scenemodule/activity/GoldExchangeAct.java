/*
 * Coin exchange screen: on start, processLogic fires two independent POST requests, one for the
 * user's coin balance and one for the first page of exchange history. The balance reply fills the
 * header views and stores the credit count both in coinNum and in the shared AdConfigUtil
 * counters. The confirm button parses the typed amount and hands it to exchangeEvent, which posts
 * the conversion and, on status 1, subtracts the amount from coinNum and AdConfigUtil.myGoldAllNum
 * locally instead of asking the server again. The history list and its adapter share
 * exchangeHisList, and the more link opens ExchangeHistoryAct.
 */
package com.peldevo.scenemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.peldevo.taskcenter.adapter.CoinExchangeAdapter;
import com.peldevo.taskcenter.model.ExchangeHistoryInfo;
import com.peldevo.taskcenter.model.MineGoldBean;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币兑换界面
 */
public class GoldExchangeAct extends BaseActivity {
    /**
     * Shows the total coins; filled from credits on load, then from coinNum after each successful
     * exchange.
     */
    TextView tv_coin_allnum;

    TextView tv_coin_rate;

    TextView tv_amount_num;

    /**
     * Its trimmed text is parsed as an int when confirm is tapped.
     */
    EditText edit_coin_exchange;

    TextView btn_exchange_confirm;

    TextView tv_award_unit;

    /**
     * Its visibility is only ever set to VISIBLE here, when the first history page has at least 8
     * rows.
     */
    LinearLayout layout_list_more;

    /**
     * Shared with exchangeAdapter, which gets this same instance; it is cleared and refilled in
     * place, so the field must not be reassigned.
     */
    List<ExchangeHistoryInfo.DataInfo> exchangeHisList = new ArrayList<>();

    CoinExchangeAdapter exchangeAdapter;

    /**
     * Local balance: set from credits when the balance reply arrives and reduced by each
     * successful exchange; it stays 0 until then.
     */
    private int coinNum;
    private double money;

    /**
     * Set before the exchange request and cleared in both callbacks, so repeated taps send only
     * one request at a time.
     */
    private boolean isExchanging = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_exchange;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView back_iv = getViewById(R.id.back_iv);
        tv_coin_allnum = getViewById(R.id.tv_coin_allnum);
        tv_coin_rate = getViewById(R.id.tv_coin_rate);
        tv_amount_num = getViewById(R.id.tv_amount_num);
        edit_coin_exchange = getViewById(R.id.edit_coin_exchange);
        btn_exchange_confirm = getViewById(R.id.btn_exchange_confirm);
        tv_award_unit = getViewById(R.id.tv_award_unit);
        layout_list_more = getViewById(R.id.layout_list_more);

        RecyclerView recy_exchange_history = getViewById(R.id.recy_exchange_history);
        recy_exchange_history.setHasFixedSize(true);
        // The list does not take part in nested scrolling with a scrolling parent.
        recy_exchange_history.setNestedScrollingEnabled(false);
        recy_exchange_history.setLayoutManager(new LinearLayoutManager(mContext));
        exchangeAdapter = new CoinExchangeAdapter(mContext, exchangeHisList);
        recy_exchange_history.setAdapter(exchangeAdapter);

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_list_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoldExchangeAct.this,ExchangeHistoryAct.class));
            }
        });

        btn_exchange_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also catches anything thrown inside exchangeEvent. Text like "abc", or a number
                // outside int range, fails in parseInt and shows the 请输入正确的数量 toast.
                try {
                    String coinStr = edit_coin_exchange.getText().toString().trim();
                    if(StringUtilMy.stringAvalable(coinStr)){
                        int coin = Integer.parseInt(coinStr);
                        exchangeEvent(coin);
                    }else{
                        Toast.makeText(GoldExchangeAct.this,"还未输入金额",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(GoldExchangeAct.this,"请输入正确的数量",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Both requests run at once, and their replies may arrive in either order.
        getMineGold();

        getExchangeList();
    }

    /**
     * 兑换事件
     */
    public void exchangeEvent(final int mCoin) {
        // Checked before the busy flag, so a missing token never locks the button.
        if(!StringUtilMy.stringAvalable(ConfigUtil.tokenJupao)){
            Toast.makeText(this,"token值为空，请您重新启动APP重试",Toast.LENGTH_SHORT).show();
            return;
        }

        if(isExchanging){
            return;
        }
        isExchanging = true;
        // Paired with hindDialog in both callbacks.
        showDialog(this);

        PostRequest postRequest = OkNetUtils.getBasePostRequest(this,"https://tasks.example/index.php/channeldh/convert");
        postRequest.params("tokens", ConfigUtil.tokenJupao)
                .params("coins",mCoin);

        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                // The dialog and the flag are reset before the body is checked, so a null body or
                // a status other than 1 still unlocks the button, with no message.
                hindDialog();
                isExchanging = false;
                NormalCallBack mineGoldBean = response.body();
                if(mineGoldBean != null){
                    if(mineGoldBean.getStatus() == 1){
                        ToastUtils.show(GoldExchangeAct.this,"兑换成功");
                        // Example: balance 1000, exchange 300 → coinNum 700, myGoldAllNum also
                        // drops by 300, the header shows 700 and the amount comes from
                        // getYuan(700).
                        coinNum = coinNum - mCoin;
                        AdConfigUtil.myGoldAllNum = AdConfigUtil.myGoldAllNum - mCoin;
                        tv_coin_allnum.setText("" + coinNum);
                        tv_amount_num.setText(StringUtilMy.getYuan(coinNum));
                    }
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                isExchanging = false;
                hindDialog();
            }
        });


    }

    /**
     * 获取已获得的金币
     */
    private void getMineGold() {
        // Sends only the base request, with no extra params.
        OkNetUtils.getBasePostRequest(this,"http://tasks.example/index.php/Mycenter/mycenter")
                .execute(new NormalTypeCallback<MineGoldBean>(MineGoldBean.class) {
                    @Override
                    public void onSuccess(Response<MineGoldBean> response) {
                        MineGoldBean mineGoldBean = response.body();
                        if (mineGoldBean != null) {
                            // Only a status-1 reply with data updates anything; on other replies
                            // or errors the views keep their layout text.
                            if (mineGoldBean.getStatus() == 1) {
                                MineGoldBean.DataBean dataBean = mineGoldBean.getData();
                                if (dataBean != null) {
                                    initMineData(dataBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MineGoldBean> response) {
                        super.onError(response);
                    }
                });
    }

    private void initMineData(MineGoldBean.DataBean  dataBean) {
        try {
            // The shared counters are written first, so they are kept even if a later setText
            // throws; coinNum and money are then left unset.
            AdConfigUtil.myGoldAllNum = dataBean.getCredits();
            AdConfigUtil.myGoldTodayNum = dataBean.getTodaycoin();

            tv_coin_allnum.setText(""+dataBean.getCredits());
            // Shows the rate exactly as the server sends it, after the fixed prefix.
            tv_coin_rate.setText("当前兑换比例为"+dataBean.getChannel_rate());
            // Money here comes straight from the server, not from getYuan.
            tv_amount_num.setText("≈"+dataBean.getMoney()+"元");
            tv_award_unit.setText(dataBean.getUnit()+"数量");
            coinNum = dataBean.getCredits();
            money = dataBean.getMoney();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取兑换历史
     */
    private void getExchangeList() {
        PostRequest postRequest = OkNetUtils.getBasePostRequest(this,"http://tasks.example/index.php/channeldh/logs");
        // Only the first page is loaded here; further pages are reached through
        // ExchangeHistoryAct.
        postRequest.params("page",1);

        postRequest.execute(new NormalTypeCallback<ExchangeHistoryInfo>(ExchangeHistoryInfo.class) {
            @Override
            public void onSuccess(Response<ExchangeHistoryInfo> response) {
                ExchangeHistoryInfo exchangeHistoryInfo = response.body();
                if(exchangeHistoryInfo != null){
                    if(exchangeHistoryInfo.getStatus() == 1){
                        List<ExchangeHistoryInfo.DataInfo> dataList = exchangeHistoryInfo.getData();
                        // An empty or null list leaves the earlier rows and the more link
                        // unchanged.
                        if(dataList != null && dataList.size() > 0){
                            exchangeHisList.clear();
                            exchangeHisList.addAll(dataList);
                            exchangeAdapter.notifyDataSetChanged();

                            // 8 or more rows on page 1 is taken as a sign that more history may
                            // exist.
                            if(dataList.size() >= 8){
                                layout_list_more.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<ExchangeHistoryInfo> response) {
                super.onError(response);
            }
        });
    }

}
