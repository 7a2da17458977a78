/*
 * Lets the user search for anchors by keyword and shows the stored search history for this screen
 * as tappable tags. Pressing the search button trims the input, rejects it if it is empty, saves
 * it to history and opens LiveAnchorSearchListActivity with the "KeyWord" extra. Tapping a history
 * tag opens the same screen with that keyword. The history is loaded in onResume, so it is also
 * rebuilt on every return from the results screen. The delete icon asks for confirmation before
 * the history is cleared.
 */
package com.ralnerio.www.dyd.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.javabean.SearchHistoryBean;
import com.ralnerio.www.dyd.utils.FileUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.AutoFlowLayout;

import java.util.List;
import java.util.Map;

public class LiveAnchorSearchActivity extends BaseFragmentActivity implements View.OnClickListener{

    private EditText etSearch;//搜索输入框
    private TextView tvSearch;//搜索按钮
    private RelativeLayout rlBack;//返回
    private AutoFlowLayout tflHot;
    private ImageView ivDeleteHistory;
    private AutoFlowLayout tflHistory;
    private List<SearchHistoryBean.DataBean> datas;
    private LinearLayout llHot;
    private LinearLayout llHistory;
    private Map<String, String> keyMap;
    private String searchText;
    private Intent intent;
    /**
     * Every history read, save and clear on this screen passes this key to FileUtils.
     */
    private String searchType = "anchor";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 修改为深色，不写默认为亮色
        setContentView(R.layout.activity_live_anchor_search);
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        // The back container is made visible explicitly, because it is not assumed to be visible
        // in the layout.
        rlBack.setVisibility(View.VISIBLE);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tflHot = (AutoFlowLayout) findViewById(R.id.tfl_hot);
        ivDeleteHistory = (ImageView) findViewById(R.id.iv_delete_history);
        tflHistory = (AutoFlowLayout) findViewById(R.id.tfl_history);
        llHot = (LinearLayout) findViewById(R.id.ll_hot);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        // All three clickable views share the single onClick switch below.
        rlBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivDeleteHistory.setOnClickListener(this);
    }

    private void clearHistorySearch() {
        clearSearchHistory();
    }

    //历史搜索记录
    private void getHistorySearch() {
        // Declared final so that the click listener can index into this exact list.
        final List<String> searchHistory = FileUtils.getSearchHistory(MyApplication.getContext(), searchType);
        if (searchHistory != null && searchHistory.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            // This method runs on every resume, so old tags are removed first; otherwise each
            // return would add the whole history again.
            tflHistory.clearViews();
            for (int i = 0; i < searchHistory.size(); i++) {
                // One view is inflated per entry, in list order, so the position passed to the
                // item listener matches the index in searchHistory.
                View view = View.inflate(this, R.layout.item_search_text, null);
                TextView tvSearch = (TextView) view.findViewById(R.id.tv_search_text);
                tvSearch.setText(searchHistory.get(i));
                tflHistory.addView(view);
            }
            // The listener is replaced on every refresh, so it always reads the list loaded by the
            // latest call.
            tflHistory.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // Tapping a history entry opens the results without saving the keyword again.
                    intent = new Intent(LiveAnchorSearchActivity.this, LiveAnchorSearchListActivity.class);
                    String searchs = searchHistory.get(position);
                    intent.putExtra("KeyWord", searchs);
                    startActivity(intent);
                }
            });
        } else {
            // A null or empty history hides the whole history section, including the delete icon
            // inside it.
            llHistory.setVisibility(View.GONE);
        }
    }


    /**
     * 清空搜索历史
     */
    private void clearSearchHistory() {
        // Storage is cleared only in the positive-button handler, and touching outside the dialog
        // does not dismiss it.
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认清空历史搜索?")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored history is removed first, and then the tags and the section
                        // are cleared from the screen to match, without reloading.
                        FileUtils.clearSearchHistory(MyApplication.getContext(), searchType);
                        tflHistory.clearViews();
                        llHistory.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the history is first filled here, not in initView.
        super.onResume();
        //刷新历史搜索数据
        getHistorySearch();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                //搜网络数据
                searchText = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    ToastUtil.showToast("请输入搜索关键字");
                    return;
                }
                //保存搜索记录
                FileUtils.saveSearchHistory(getBaseContext(), searchText,searchType);
                intent = new Intent(LiveAnchorSearchActivity.this, LiveAnchorSearchListActivity.class);
                intent.putExtra("KeyWord", searchText);
                startActivity(intent);
                break;
            case R.id.iv_delete_history:
                clearHistorySearch();
                break;
        }
    }



}
