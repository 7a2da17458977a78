/*
 * Lets the user pick a search source tab, shows server-supplied hot keywords and locally stored
 * history for that tab, and opens the matching result-list screen for a typed or tapped keyword.
 * onCreate binds the views and picks the first tab from the "searchType" extra, then requests hot
 * keywords once. onResume and every tab switch except tkl reload the history layout. All
 * registered views route their clicks to onClick. The shared searchType field decides which
 * history is read or cleared, what the search request sends and which list activity opens.
 * Requests carry signed header values, run on the io scheduler and report back on the main thread.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HotSearchBean;
import com.ralnerio.www.dyd.javabean.SearchHistoryBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.FileUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.AutoFlowLayout;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack, llTb, llTm, llJd, llPdd, llTkl;           //返回  淘宝  天猫  京东  拼多多  //淘口令
    private EditText etSearch;                                                //搜索内容输入框
    private TextView tvSearch, tvTb, tvTm, tvJd, tvPdd, tvTkl;               //搜索  淘宝  天猫  京东  拼多多  //淘口令
    /**
     * Written as "tb", "jd", "pdd" or "tkl" by the checked* methods; initView may instead leave
     * the raw intent extra here. It is read at tap time by every click path, so a tab switch
     * changes where later taps lead.
     */
    private String searchType = "";                                          //搜索类型
    private AutoFlowLayout tflHot;                                           //热搜词
    private AutoFlowLayout tflHistory;                                       //历史搜索
    /**
     * Reused by all three launch paths; each path reassigns it through its type branches before
     * putExtra and startActivity.
     */
    private Intent intent;
    private View vTb, vTm, vJd, vPdd, vTkl;              // 下划线
    private LinearLayout llHot;                             // 热搜词布局
    private LinearLayout llHistory;                         // 历史搜索布局
    /**
     * Holds the map returned by HeadAssembly; its "gmtStr", "contentMD5" and "hmacCode" entries
     * are passed with the request. It is overwritten before each request, so the hot-word and
     * search calls never share values.
     */
    private Map<String, String> keyMap;
    private ImageView ivDeleteHistory;                       // 删除历史搜索记录
    private List<SearchHistoryBean.DataBean> datas;
    /**
     * Set in onClick from the trimmed input just before goToSearchList, which reads it for both
     * the signed path and the launch extra.
     */
    private String searchText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSystemUiVisibility replaces the whole flag set, so this call leaves only the
        // light-status-bar flag active.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search);
        // Views must be bound before initData, because getHotSearch adds items to tflHot and its
        // click listener reads searchType set here.
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvTb = findViewById(R.id.tv_tb);
        vTb = findViewById(R.id.v_tb);
        llTb = findViewById(R.id.ll_tb);
        tvTm = findViewById(R.id.tv_tm);
        vTm = findViewById(R.id.v_tm);
        llTm = findViewById(R.id.ll_tm);
        tvJd = findViewById(R.id.tv_jd);
        vJd = findViewById(R.id.v_jd);
        llJd = findViewById(R.id.ll_jd);
        tvPdd = findViewById(R.id.tv_pdd);
        vPdd = findViewById(R.id.v_pdd);
        llPdd = findViewById(R.id.ll_pdd);
        tvTkl = findViewById(R.id.tv_tkl);
        vTkl = findViewById(R.id.v_tkl);
        llTkl = findViewById(R.id.ll_tkl);
        tflHot = findViewById(R.id.tfl_hot);
        ivDeleteHistory = findViewById(R.id.iv_delete_history);
        tflHistory = findViewById(R.id.tfl_history);
        llHot = findViewById(R.id.ll_hot);
        llHistory = findViewById(R.id.ll_history);

        // The ll_tkl row is shown only on API 29 and above; below that it is GONE, so checkedTKL
        // cannot be reached by a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            llTkl.setVisibility(View.VISIBLE);
        } else {
            llTkl.setVisibility(View.GONE);
        }

        rlBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llTb.setOnClickListener(this);
        llTm.setOnClickListener(this);
        llJd.setOnClickListener(this);
        llPdd.setOnClickListener(this);
        llTkl.setOnClickListener(this);
        ivDeleteHistory.setOnClickListener(this);


        // "jd" selects checkedJD, "pdd" selects checkedPDD, and a missing extra selects checkedTB.
        // Any other string stays in searchType with no tab highlighted. For example, "tm" keeps
        // searchType "tm", and history for "tm" is first loaded by onResume.
        searchType = getIntent().getStringExtra("searchType");
        if (searchType != null) {
            if (searchType.equals("jd")) {
                checkedJD();
            } else if (searchType.equals("pdd")) {
                checkedPDD();
            }
        } else {
            checkedTB();
        }
    }

    /**
     * Only hot words are fetched here; history is loaded by the checked* call in initView and
     * again by onResume, which runs after onCreate.
     */
    private void initData() {
        getHotSearch();           //获取热搜词
    }

    private void clearHistorySearch() {
        clearSearchHistory();
    }

    //获取热搜词
    private void getHotSearch() {

        //进度条
        ProgressDialogUtils.showLoadingProgress(this);

        //热搜词接口
        try{
            // The path given to HeadAssembly matches the endpoint called below. If it throws, the
            // stack trace is printed and keyMap keeps its previous value.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/GetShopPopulars");
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The stored "access_token" is read with null as the default and passed as a plain request
        // argument.
        String token = SharePreferenceUtils.getString(MyApplication.getContext(),"access_token",null);
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getHotSearch("1","" + AppUtil.getVersionCode(),"1", token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())                  //解析完成后的线程
                .subscribeOn(Schedulers.io())                               //通知服务器线程
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the dialog; nothing is shown to the user, and the
                        // hot-word area stays empty.
                        ProgressDialogUtils.dismissLoadingProgress();

                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject data) {

                        ProgressDialogUtils.dismissLoadingProgress();
                        // The response is re-serialized and bound to HotSearchBean. Only code 1
                        // fills the layout; any other code leaves it unchanged.
                        HotSearchBean hotSearchBean = JSON.parseObject(data.toString(),HotSearchBean.class);
                        if (hotSearchBean.getCode() == 1){

                            final List<HotSearchBean.DataBean> datas = hotSearchBean.getData();

                            // One item view is inflated per keyword and appended in list order, so
                            // a click position indexes straight into datas. The layout is not
                            // cleared first, and this request runs only from onCreate.
                            for (int i = 0; i < datas.size(); i ++) {
                                final View view = View.inflate(SearchActivity.this, R.layout.item_search_text, null);

                                final TextView tvSearchText = view.findViewById(R.id.tv_search_text);
                                tvSearchText.setText(datas.get(i).getKeyword());

                                tflHot.addView(view);
                            }

                            // searchType is checked when the tap happens, so one set of hot words
                            // opens the list for whichever tab is current. "tb" and "tm" both open
                            // TbSearchListActivity. A hot-word tap does not add to history.
                            tflHot.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, View view) {
                                    String keyword = datas.get(position).getKeyword();

                                    if (searchType.equals("tb")) {
                                        intent = new Intent(SearchActivity.this, TbSearchListActivity.class);
                                    } else if (searchType.equals("tm")){
                                        intent = new Intent(SearchActivity.this, TbSearchListActivity.class);
                                    } else if (searchType.equals("jd")){
                                        intent = new Intent(SearchActivity.this, JDSearchListActivity.class);
                                    } else if (searchType.equals("pdd")){
                                        intent = new Intent(SearchActivity.this, PDDSearchListActivity.class);
                                    }
                                    intent.putExtra("KeyWord", keyword);
                                    startActivity(intent);

                                }
                            });
                        }
                    }
                });
    }
    //获取历史搜索
    private void getHistorySearch() {
        // Reads the stored keywords for the current type only. For example, after checkedJD this
        // reads the "jd" list and rebuilds the layout from it.
        final List<String> searchHistory = FileUtils.getSearchHistory(MyApplication.getContext(),searchType);

        // Clearing first keeps repeated onResume calls and tab switches from stacking duplicate
        // items.
        tflHistory.clearViews();

        for (int i = 0; i < searchHistory.size(); i ++) {
            final View view = View.inflate(SearchActivity.this, R.layout.item_search_text, null);

            final TextView tvSearchText = view.findViewById(R.id.tv_search_text);
            tvSearchText.setText(searchHistory.get(i));

            tflHistory.addView(view);
        }

        // The listener captures this call's list, so positions match the views just added. Each
        // reload replaces the previous listener.
        tflHistory.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                String keyword = searchHistory.get(position);
                if (searchType.equals("tb")) {
                    intent = new Intent(SearchActivity.this, TbSearchListActivity.class);
                } else if (searchType.equals("tm")){
                    intent = new Intent(SearchActivity.this, TbSearchListActivity.class);
                } else if (searchType.equals("jd")){
                    intent = new Intent(SearchActivity.this, JDSearchListActivity.class);
                } else if (searchType.equals("pdd")){
                    intent = new Intent(SearchActivity.this, PDDSearchListActivity.class);
                }
                intent.putExtra("KeyWord", keyword);
                startActivity(intent);
            }
        });
    }

    //跳转到搜索列表
    private void goToSearchList() {

        // The dialog shown here is closed only by the request callbacks, while the list screen
        // opens below without waiting for them.
        ProgressDialogUtils.showLoadingProgress(this);
        try{
            // searchType and searchText are joined into the signed path as they stand. For
            // example, "jd" and "phone" give "/api/ShopUser/NewShophHstory?Tp=jd&KeyWord=phone".
            // The same two values are also passed as request parameters.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/NewShophHstory?Tp=" + searchType +"&KeyWord=" + searchText);
        }catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(MyApplication.getContext(),"access_token",null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .goToSearchList(searchType,searchText,"1","" + AppUtil.getVersionCode(),"1", token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())                  //解析完成后的线程
                .subscribeOn(Schedulers.io())                               //通知服务器线程
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject json = JSON.parseObject(jsonObject.toString());
                        Integer code = json.getInteger("code");

                        if (code == 1) {
                        }
                    }
                });

        // Navigation runs right after subscribe returns, so the result activity starts while the
        // request is still in flight, and the response does not affect which screen opens.
        if (searchType.equals("tb")) {
            intent = new Intent(SearchActivity.this, TbSearchListActivity.class);
        } else if (searchType.equals("tm")){
            intent = new Intent(SearchActivity.this, TbSearchListActivity.class);
        } else if (searchType.equals("jd")){
            intent = new Intent(SearchActivity.this, JDSearchListActivity.class);
        } else if (searchType.equals("pdd")){
            intent = new Intent(SearchActivity.this, PDDSearchListActivity.class);
        }
        // All three launch paths pass the keyword under the same "KeyWord" extra key.
        intent.putExtra("KeyWord", searchText);
        startActivity(intent);
    }

    /**
     * Deletes stored history for the current type only; history for the other types is kept. The
     * layout is emptied without reloading.
     */
    private void clearSearchHistory() {
        FileUtils.clearSearchHistory(MyApplication.getContext(),searchType);
        tflHistory.clearViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here makes a keyword saved just before a list screen opened appear when the
        // user comes back.
        getHistorySearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_search:

                // Trimming makes whitespace-only input count as empty, so it shows the toast and
                // nothing is saved or sent.
                searchText = etSearch.getText().toString().trim();

                if (TextUtils.isEmpty(searchText)){
                    ToastUtil.showToast("请输入搜索关键字");
                } else {
                    // The tkl type goes to IntelligentSearch with the trimmed text and skips both
                    // the history save and the list request. Other types save the keyword first,
                    // so it is already stored when onResume reloads history after returning.
                    if (searchType.equals("tkl")) {
                        IntelligentSearch(searchText);          //淘口令搜索
                    } else {
                        // 保存搜索记录
                        FileUtils.saveSearchHistory(getBaseContext(),searchText, searchType);
                        goToSearchList();
                    }
                }
                break;


            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_tb:
                checkedTB();
                break;
            case R.id.ll_tm:
                checkedTM();
                break;
            case R.id.ll_jd:
                checkedJD();
                break;
            case R.id.ll_pdd:
                checkedPDD();
                break;

            case R.id.ll_tkl:                           // 淘口令
                checkedTKL();
                break;
            case R.id.iv_delete_history:
                clearHistorySearch();
                break;
            default:
                break;
        }
    }


    /**
     * Each checked* method gives its own label the highlight color and shows its underline, resets
     * the other four labels and underlines, stores its type and reloads history. All five must be
     * updated together if a tab is added.
     */
    @SuppressLint("ResourceAsColor")
    public void checkedTB(){
        llHot.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.VISIBLE);
        tvTb.setTextColor(Color.parseColor("#DB2819"));
        vTb.setVisibility(View.VISIBLE);
        tvTm.setTextColor(Color.parseColor("#090909"));
        vTm.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#090909"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#090909"));
        vPdd.setVisibility(View.GONE);
        tvTkl.setTextColor(Color.parseColor("#090909"));
        vTkl.setVisibility(View.GONE);

        searchType = "tb";

        getHistorySearch();
    }

    /**
     * Follows the same pattern as checkedTB, with the tm label and underline highlighted.
     */
    @SuppressLint("ResourceAsColor")
    public void checkedTM(){
        llHot.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.VISIBLE);
        tvTb.setTextColor(Color.parseColor("#090909"));
        vTb.setVisibility(View.GONE);
        tvTm.setTextColor(Color.parseColor("#DB2819"));
        vTm.setVisibility(View.VISIBLE);
        tvJd.setTextColor(Color.parseColor("#090909"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#090909"));
        vPdd.setVisibility(View.GONE);
        tvTkl.setTextColor(Color.parseColor("#090909"));
        vTkl.setVisibility(View.GONE);

        searchType = "tb";

        getHistorySearch();
    }
    @SuppressLint("ResourceAsColor")
    public void checkedJD(){
        llHot.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.VISIBLE);
        tvTb.setTextColor(Color.parseColor("#090909"));
        vTb.setVisibility(View.GONE);
        tvTm.setTextColor(Color.parseColor("#090909"));
        vTm.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#DB2819"));
        vJd.setVisibility(View.VISIBLE);
        tvPdd.setTextColor(Color.parseColor("#090909"));
        vPdd.setVisibility(View.GONE);
        tvTkl.setTextColor(Color.parseColor("#090909"));
        vTkl.setVisibility(View.GONE);

        // History reads, clears and launches that follow all use "jd" until another tab is chosen.
        searchType = "jd";

        getHistorySearch();
    }
    @SuppressLint("ResourceAsColor")
    public void checkedPDD(){
        llHot.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.VISIBLE);
        tvTb.setTextColor(Color.parseColor("#090909"));
        vTb.setVisibility(View.GONE);
        tvTm.setTextColor(Color.parseColor("#090909"));
        vTm.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#090909"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#DB2819"));
        vPdd.setVisibility(View.VISIBLE);
        tvTkl.setTextColor(Color.parseColor("#090909"));
        vTkl.setVisibility(View.GONE);

        // Later history reads, clears and launches use "pdd" until another tab is chosen.
        searchType = "pdd";

        getHistorySearch();
    }
    /**
     * Hides both the hot-word and history sections and does not reload history. onResume still
     * calls getHistorySearch with "tkl", which fills the hidden layout.
     */
    @SuppressLint("ResourceAsColor")
    public void checkedTKL(){
        llHot.setVisibility(View.GONE);
        llHistory.setVisibility(View.GONE);
        tvTb.setTextColor(Color.parseColor("#090909"));
        vTb.setVisibility(View.GONE);
        tvTm.setTextColor(Color.parseColor("#090909"));
        vTm.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#090909"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#090909"));
        vPdd.setVisibility(View.GONE);
        tvTkl.setTextColor(Color.parseColor("#DB2819"));
        vTkl.setVisibility(View.VISIBLE);

        searchType = "tkl";
    }
}
