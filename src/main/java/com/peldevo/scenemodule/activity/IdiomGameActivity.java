/*
 * Runs an idiom fill-in game backed by a server: it fetches a puzzle, spreads its characters over
 * a 24-cell grid of 6 columns and offers candidate answers in a 4-column grid. Tapping an answer
 * fills the blank cell at once and posts the choice, and the reply brings the next puzzle, new
 * counters and a reward dialog whose type may come from a second request. A separate reward-list
 * request sets how many more correct answers unlock the extra reward. Callbacks share idiom_id,
 * limit, currectNum, isSubmiting, nullIndex and rewardDialog. A receiver registered in initView
 * and released in onDestroy refreshes any open reward dialog.
 */
package com.peldevo.scenemodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.IdiomExtraRewardBean;
import com.peldevo.scenemodule.model.IdiomGameBean;
import com.peldevo.scenemodule.model.IdiomWordsBean;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.Px2dpUtil;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.scenemodule.weight.GridDividerItemDecoration;
import com.peldevo.scenemodule.weight.IdiomExtraRewardDialog;
import com.peldevo.scenemodule.weight.IdiomRewardDialog;
import com.peldevo.scenemodule.weight.IdiomRewardDialogNew;
import com.peldevo.scenemodule.weight.IdiomTipsDialog;
import com.peldevo.scenemodule.weight.RoundTextView;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SuperTypeInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.PermissUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class IdiomGameActivity extends BaseActivity {

    private RecyclerView mWordRv;
    private RecyclerView mAnswerRv;
    private ImageView mTipsIv;
    private RoundTextView mRewardRtv;
    private TextView mCurrentNumTv;
    private TextView mTodayNumTv;
    private WordsAdapter adapter;
    private AnswerAdapter answerAdapter;
    private ImageView mBackIv;
    /**
     * Backing list for the character grid: initIdiom clears and refills this one instance, and
     * WordsAdapter holds the same reference.
     */
    private List<IdiomWordsBean> list = new ArrayList<>();
    private boolean isTown = false;
    private int failIndex = 0;

    private IdiomGameBean.XcxBean xcxBean;
    private FrameLayout mBannerContainer;
    private RelativeLayout layout_idiom_game;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_game;
    }

    /**
     * Correct-answer total, seeded from the server in getIdiomData, raised by one for each correct
     * submission and handed to the extra reward dialog as a string.
     */
    private int currectNum;
    /**
     * Correct answers still needed for the extra reward. getExtraRewardList sets it only when the
     * first reward entry is not yet claimable, and submitAnswer lowers it by one per correct
     * answer.
     */
    private int limit;
    private String activeRule;
    /**
     * Id of the puzzle on screen; each submission sends it and each successful reply replaces it,
     * so the next tap refers to the new puzzle.
     */
    private int idiom_id;
    private IdiomRewardDialog adDialog;
    private List<IdiomExtraRewardBean.ListBean> extraList;
    /**
     * Reward dialog currently open, or null once dismissed; onResume and the broadcast receiver
     * refresh it only when non-null.
     */
    private IdiomRewardDialogNew rewardDialog;
    ViewGroup container,adContainer;
    TextView tv_title;
    ImageView image;
    /**
     * TaskType and position default to 1 and 0 and are passed back unchanged in the activity
     * result.
     */
    private int TaskType = 1;
    private int position = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarFullTransparent();
        Intent intent = getIntent();
        if (intent != null) {
            isTown = intent.getBooleanExtra("town", false);
            // hasExtra keeps the defaults when the launcher did not send these values.
            if (intent.hasExtra("type")) {
                TaskType = intent.getIntExtra("type", 1);
            }
            if (intent.hasExtra("position")) {
                position = intent.getIntExtra("position", 0);
            }
        }

        failIndex = 0;
        mWordRv = getViewById(R.id.word_rv);
        mAnswerRv = getViewById(R.id.answer_rv);
        mTipsIv = getViewById(R.id.tips_iv);
        mRewardRtv = getViewById(R.id.reward_rtv);
        mCurrentNumTv = getViewById(R.id.current_num_tv);
        mTodayNumTv = getViewById(R.id.today_num_tv);
        mBackIv = getViewById(R.id.back_iv);
        mBannerContainer = getViewById(R.id.banner_container);

        // The word grid has 6 columns, so the 24 cells from initIdiom form 4 rows.
        mWordRv.setLayoutManager(new GridLayoutManager(mContext, 6));
        mAnswerRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mWordRv.setNestedScrollingEnabled(false);
        mAnswerRv.setNestedScrollingEnabled(false);
        mWordRv.addItemDecoration(new GridDividerItemDecoration(Utils.dip2px(mContext, 5), 7));
        mAnswerRv.addItemDecoration(new GridDividerItemDecoration(Utils.dip2px(mContext, 10), 7));
        container = getViewById(R.id.container);
        adContainer = getViewById(R.id.ad_container);
        tv_title = getViewById(R.id.title);
        image = getViewById(R.id.image);
        layout_idiom_game = getViewById(R.id.layout_idiom_game);

        loadBannerAd();
        // Cleared on creation so the first answer tap is never blocked.
        isSubmiting = false;
        // Registered once per creation; onDestroy unregisters the same receiver object, so both
        // calls must stay paired.
        regiterBroad();
    }

    @Override
    public void onResume() {
        // Brings the open reward dialog's state up to date whenever the screen returns to the
        // foreground.
        super.onResume();
        if (rewardDialog != null) {
            rewardDialog.updateSuperState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done in initView.
        unregisterReceiver(receiverMsg);
    }

    private void loadBannerAd() {
        try {
            // Banner width in dp is the screen width less 40, e.g. a 360dp screen gives 320. The
            // try block means a banner failure never stops the game.
            int expressViewWidthAim = (int) Px2dpUtil.getScreenWidthDp(this) - 40;//宽
            ShowBannerUtil mShowBannerUtil = new ShowBannerUtil(this, mBannerContainer, expressViewWidthAim, 0);
            mShowBannerUtil.loadBannerPar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        mTipsIv.setOnClickListener(this);
        mRewardRtv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three id checks are independent ifs; each click matches at most one view.
        super.onClick(v);
        if (v.getId() == R.id.tips_iv) {
            IdiomTipsDialog tipsDialog = new IdiomTipsDialog(mContext, activeRule);
            tipsDialog.createDialog().show();
        }
        if (v.getId() == R.id.reward_rtv) {
            try {
                // After a claim in the dialog, the refresh listener fetches the reward list again
                // so the label and limit follow the server.
                IdiomExtraRewardDialog rewardDialog = new IdiomExtraRewardDialog(mContext, String.valueOf(currectNum));
                rewardDialog.setUnitStr(unitStr);
                rewardDialog.setOnRefreshListener(new IdiomExtraRewardDialog.OnRefreshListener() {
                    @Override
                    public void doRefresh() {
                        getExtraRewardList();
                    }
                });
                rewardDialog.createDialog().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(v.getId() == R.id.back_iv){
            onBackPressed();
        }
    }

    @Override
    public void setData() {
        super.setData();
        returnResult();
    }

    /**
     * Sets a result only after at least one successful submission, carrying the launch type and
     * position. Otherwise none is set and the caller gets Android's default RESULT_CANCELED.
     */
    public void returnResult() {
        try {
            LogUtil.e("TaskType="+TaskType+"  position="+position+"  hasAnswer="+hasAnswer);
            if(hasAnswer){
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("type", TaskType);
                bundle.putInt("position", position);
                mIntent.putExtras(bundle);
                setResult(Constants.RESULT_TASK,mIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getIdiomData();
        getExtraRewardList();
    }

    private void getIdiomData() {
        OkNetUtils.getBaseGetRequest(mContext, "http://tasks.example/index.php/bu/idiom").execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {
            @Override
            public void onSuccess(Response<IdiomGameBean> response) {
                IdiomGameBean idiomGameBean = response.body();
                // A null body is ignored; status 1 fills the screen, any other status only shows
                // the server message.
                if (idiomGameBean != null) {
                    if (idiomGameBean.getStatus() == 1) {

                        List<IdiomGameBean.WordsBean> words = idiomGameBean.getWords();
                        if (words != null && words.size() > 0) {
                            // An empty or missing word list leaves the grid untouched.
                            initIdiom(words);
                        }
                        List<String> answerList = idiomGameBean.getAnswer_list();
                        if (answerList != null && answerList.size() > 0) {
                            // The answer adapter is created only here and wraps the server's list;
                            // later replies go through setList, which refills that same list.
                            answerAdapter = new AnswerAdapter(answerList);
                            mAnswerRv.setAdapter(answerAdapter);
                        }
                        xcxBean = idiomGameBean.getXcx();

                        currectNum = idiomGameBean.getCorrect_sum();
                        mCurrentNumTv.setText(String.format("累计答对：%s题", currectNum));
                        mTodayNumTv.setText(String.format("今日剩余答题次数：%s次", idiomGameBean.getToday_hits()));
                        activeRule = idiomGameBean.getActive_rule();
                        idiom_id = idiomGameBean.getIdiom_id();
                        unitStr = idiomGameBean.getUnit();
                        // Any unit other than "BT", including the empty default, gets the standard
                        // background.
                        if("BT".equals(unitStr)){
                            layout_idiom_game.setBackgroundResource(R.drawable.idiom_bg_bt);
                        }else{
                            layout_idiom_game.setBackgroundResource(R.drawable.idiom_bg);
                        }
                        // today_hits starts at -1, so the toast appears only once the server
                        // reports exactly 0.
                        today_hits = idiomGameBean.getToday_hits();
                        if (today_hits == 0) {
                            ToastUtils.show(IdiomGameActivity.this, "今日次数已用完");
                        }
                    } else {
                        ToastShort("" + idiomGameBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<IdiomGameBean> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Becomes true on the first successful submission and decides whether returnResult sets a
     * result.
     */
    private boolean hasAnswer = false;
    private String unitStr = "";
    private int today_hits = -1;

    /**
     * Posts the current idiom_id with the chosen answer. The reply carries the next puzzle, the
     * remaining tries and whether the answer was correct.
     */
    private void submitAnswer(String answer) {
        ((PostRequest) ((PostRequest) OkNetUtils.getBasePostRequest(mContext, "http://tasks.example/index.php/bu/submit_idiom")
                .params("idiom_id", idiom_id))
                .params("answer", answer))
                .execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {
                    @Override
                    public void onSuccess(Response<IdiomGameBean> response) {
                        try {
                            // The flag is cleared first, here and in onError, so the next tap can
                            // submit even if later steps throw.
                            isSubmiting = false;
                            IdiomGameBean idiomGameBean = response.body();
                            if (idiomGameBean != null) {
                                if (idiomGameBean.getStatus() == 1) {
                                    hasAnswer = true;
                                    idiom_id = idiomGameBean.getIdiom_id();
                                    mTodayNumTv.setText(String.format("今日剩余答题次数：%s次", idiomGameBean.getToday_hits()));

                                    List<IdiomGameBean.WordsBean> words = idiomGameBean.getWords();
                                    if (words != null && words.size() > 0) {
                                        initIdiom(words);
                                    }

                                    List<String> answerList = idiomGameBean.getAnswer_list();
                                    if (answerList != null && answerList.size() > 0) {
                                        // Refills the existing answer adapter; this reply never
                                        // creates one, so it relies on getIdiomData having built
                                        // it, as any tap already implies.
                                        answerAdapter.setList(answerList);
                                    }
                                    xcxBean = idiomGameBean.getXcx();

                                    // Only a correct answer moves the counters. With limit 3 it
                                    // becomes 2 and the label asks for 2 more; with limit 1 it
                                    // becomes 0 and the label switches to the claim text.
                                    if (idiomGameBean.getIs_correct() == 1) {
                                        currectNum++;
                                        mCurrentNumTv.setText(String.format("累计答对：%s题", currectNum));
                                        limit--;
                                        if (limit <= 0) {
                                            mRewardRtv.setText("领取奖励");
                                        } else {
                                            mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", limit)));
                                        }
                                    }
                                    today_hits = idiomGameBean.getToday_hits();
                                    if (today_hits == 0) {
                                        ToastUtils.show(IdiomGameActivity.this, "今日次数已用完");
                                    }
                                    // A reward dialog follows every successful submission, correct
                                    // or not.
                                    superCheck(idiomGameBean);
                                } else {
                                    try {
                                        String msg = idiomGameBean.getMsg();
                                        ToastUtils.show(IdiomGameActivity.this, "" + msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The banner is reloaded after every reply, including a null body or a
                            // non-success status.
                            loadBannerAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("aaa", "成语弹框报异常==" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<IdiomGameBean> response) {
                        super.onError(response);
                        isSubmiting = false;
                    }
                });
    }


    /**
     * Decides the reward dialog's type. While AdConfigUtil.superAvalable is set, it asks the
     * server first; success passes the reply, an error passes null. With the flag off, no request
     * is made. Every path ends in showSuperDialog.
     */
    public void superCheck(IdiomGameBean idiomGameBean) {
        if (AdConfigUtil.superAvalable) {
            ((PostRequest) OkNetUtils.getBasePostRequest(this, "http://tasks.example/index.php/seniority/sen")
                    .params("ad_type", AdConfigUtil.adTypeParam))
                    .execute(new NormalTypeCallback<SuperTypeInfo>(SuperTypeInfo.class) {
                        @Override
                        public void onSuccess(Response<SuperTypeInfo> response) {
                            LogUtil.e("onSuccess====");
                            SuperTypeInfo superCheckInfo = response.body();
                            String str = GsonUtils.toJson(superCheckInfo);
                            Log.e("fei11", "superCheckInfo===" + str);
                            showSuperDialog(superCheckInfo, idiomGameBean);
                        }

                        @Override
                        public void onError(Response<SuperTypeInfo> response) {
                            super.onError(response);
                            LogUtil.e("onError222====");
                            showSuperDialog(null, idiomGameBean);
                        }
                    });
        } else {
            showSuperDialog(null, idiomGameBean);
        }
    }

    /**
     * Starts from defaults of type 3, coin 0, logid 0, ad 3 and no package. Status 1 copies coin
     * and type; type 1 also copies ad and logid; type 2 looks up a package from the server's
     * names. Status 0 clears the global flag, so later superCheck calls skip the request. An
     * exception keeps whatever was assigned before it.
     */
    private void showSuperDialog(SuperTypeInfo superCheckInfo, IdiomGameBean idiomGameBean) {
        int dialogType = 3;
        int coin = 0;
        int mLogid = 0;
        int mAd = 3;
        String mCurrentPkg = "";
        try {
            if (superCheckInfo != null) {
                int status = superCheckInfo.getStatus();
                if (status == 1) {
                    coin = superCheckInfo.getCoin();
                    dialogType = superCheckInfo.getType();
                    if (dialogType == 1) {
                        mAd = superCheckInfo.getAd();
                        mLogid = superCheckInfo.getLogid();
                    } else if (dialogType == 2) {
                        String pullPkgNames = superCheckInfo.getPackagename();
                        mCurrentPkg = PermissUtil.getCurrentPkg(IdiomGameActivity.this, pullPkgNames);
                        // If no package is found, the type drops back to 3 but the coin value
                        // stays. For example, status 1, type 2, coin 50 and no match shows type 3
                        // with 50.
                        if (mCurrentPkg == null || "".equals(mCurrentPkg)) {
                            dialogType = 3;
                        }
                    }
                } else if (status == 0) {
                    AdConfigUtil.superAvalable = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A new dialog is built on every call and replaces the field, so onResume and the
            // receiver always reach the latest one.
            rewardDialog = new IdiomRewardDialogNew(mContext, idiomGameBean);
            rewardDialog.setDialogType(dialogType, coin, mLogid, mAd, mCurrentPkg);
            IdiomRewardDialogNew adDialog = rewardDialog.createDialog();
            adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("aaa", "弹框消失了==");
                    // Clearing the field stops onResume and the receiver from updating a dialog
                    // that is gone.
                    rewardDialog = null;
                }
            });
            adDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first reward entry counts. Status 1 shows the claim label; otherwise its limit is
     * stored and shown. A null body or empty list leaves both unchanged, and errors are not
     * handled here.
     */
    private void getExtraRewardList() {
        OkNetUtils.getBasePostRequest(mContext, "http://tasks.example/index.php/bu/reward_list").execute(new NormalTypeCallback<IdiomExtraRewardBean>(IdiomExtraRewardBean.class) {
            @Override
            public void onSuccess(Response<IdiomExtraRewardBean> response) {
                IdiomExtraRewardBean extraRewardBean = response.body();
                if (extraRewardBean != null) {
                    extraList = extraRewardBean.getList();
                    if (extraList != null && extraList.size() > 0) {
                        IdiomExtraRewardBean.ListBean listBean = extraList.get(0);
                        if (listBean.getStatus() == 1) {
                            mRewardRtv.setText("领取奖励");
                        } else {
                            limit = listBean.getLimit();
                            mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", limit)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds 24 empty cells, then puts each server word at its 1-based index minus one. For
     * example, index 7 fills cell 6, the first cell of row 2. An index outside 1 to 24 throws
     * IndexOutOfBoundsException.
     */
    private void initIdiom(List<IdiomGameBean.WordsBean> words) {
        list.clear();
        for (int i = 0; i < 24; i++) {
            IdiomWordsBean wordsBean = new IdiomWordsBean();
            list.add(wordsBean);
        }

        for (int i = 0; i < words.size(); i++) {
            IdiomGameBean.WordsBean wordsBean = words.get(i);
            list.get(wordsBean.getIndex() - 1).setWord(wordsBean.getWord());
        }

        // The adapter is created once; later calls pass the same list instance and setList redraws
        // it.
        if (adapter == null) {
            adapter = new WordsAdapter(list);
            mWordRv.setAdapter(adapter);
        } else {
            adapter.setList(list);
        }
    }

    class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.ViewHolder> {

        private List<IdiomWordsBean> list;

        public WordsAdapter(List<IdiomWordsBean> list) {
            this.list = list;
        }

        public List<IdiomWordsBean> getList() {
            return list;
        }

        public void setList(List<IdiomWordsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_idiom_word_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            IdiomWordsBean wordsBean = list.get(position);
            if (TextUtils.isEmpty(wordsBean.getWord())) {
                // Empty cells are made INVISIBLE rather than GONE, so they keep their space and
                // grid positions stay fixed.
                holder.itemWordsRtv.setVisibility(View.INVISIBLE);
            } else {
                holder.itemWordsRtv.setVisibility(View.VISIBLE);
                // "x" marks the blank the player has to fill
                if (TextUtils.equals("x", wordsBean.getWord())) {
                    // nullIndex is recorded only while the blank cell is bound. With several "x"
                    // cells, the last one bound wins.
                    nullIndex = position;
                    holder.itemWordsRtv.setText("");
                } else {
                    holder.itemWordsRtv.setText(wordsBean.getWord());
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundTextView itemWordsRtv;

            public ViewHolder(View itemView) {
                super(itemView);
                itemWordsRtv = itemView.findViewById(R.id.item_words_rtv);
            }
        }
    }

    /**
     * Grid position of the blank cell, default 0 until a cell marked "x" is bound; the answer
     * click writes the chosen word there.
     */
    private int nullIndex;
    /**
     * Blocks overlapping submissions: set on an answer tap and cleared in both submitAnswer
     * callbacks.
     */
    private boolean isSubmiting = false;

    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {

        private List<String> list;

        public AnswerAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * Copies into the held list instead of replacing it, so the adapter keeps one list object.
         */
        public void setList(List<String> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_idiom_answer_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String word = list.get(position);
            holder.itemAnswerTv.setText(word);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (StringUtilMy.stringAvalable(word)) {
                            if(isSubmiting){
                                return;
                            }
                            // Set before the request so a second tap before the reply returns
                            // early.
                            isSubmiting = true;
                            submitAnswer(word);

                            // Shows the chosen word in the blank at once, before the server
                            // answers; the bounds check skips the write when nullIndex is outside
                            // the grid.
                            List<IdiomWordsBean> list = adapter.getList();
                            if (list != null && list.size() > 0) {
                                if (nullIndex >= 0 && nullIndex < list.size()) {
                                    list.get(nullIndex).setWord(word);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView itemAnswerTv;

            public ViewHolder(View itemView) {
                super(itemView);
                itemAnswerTv = itemView.findViewById(R.id.item_answer_tv);
            }
        }
    }

    /**
     * Listens for ConstantTask.updateInstallPkg. On API 33 and up, RECEIVER_NOT_EXPORTED limits
     * delivery to broadcasts from this app; older versions use the two-argument form.
     */
    public void regiterBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantTask.updateInstallPkg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiverMsg, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiverMsg, intentFilter);
        }
    }
    /**
     * Keeps a package name in Config only while Config.state is 0 and the name is valid, then sets
     * state to 1. The first name received stays until state is reset elsewhere. The open dialog is
     * refreshed for every matching broadcast, whether a name was stored or not.
     */
    BroadcastReceiver receiverMsg = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            try {
                String action = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(action)) {
                    String pkg = intent.getStringExtra("pkg");
                    if (StringUtilMy.stringAvalable(pkg) && Config.state == 0) {
                        Config.installPkg = pkg;
                        Config.state = 1;
                    }
                    //接收广播后，刷新弹框状态
                    if(rewardDialog!=null){
                        rewardDialog.updateSuperState();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
