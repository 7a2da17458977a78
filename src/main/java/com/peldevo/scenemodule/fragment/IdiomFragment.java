/*
 * Runs an idiom-completion game: it fetches a puzzle, lays its characters into a 24-cell grid with
 * one blank, and lists candidate answers below. Tapping an answer posts it with the current
 * idiom_id, and the reply carries the next puzzle, which replaces the grid and answers, opens a
 * reward dialog and updates the correct-answer count. A separate reward-list request sets limit,
 * the correct answers still needed, which submitAnswer then counts down locally. nullIndex is
 * shared between the adapters: WordsAdapter records the blank cell while binding, and
 * AnswerAdapter clicks write into that cell.
 */
package com.peldevo.scenemodule.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.IdiomExtraRewardBean;
import com.peldevo.scenemodule.model.IdiomGameBean;
import com.peldevo.scenemodule.model.IdiomWordsBean;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.Px2dpUtil;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.scenemodule.weight.GridDividerItemDecoration;
import com.peldevo.scenemodule.weight.IdiomExtraRewardDialog;
import com.peldevo.scenemodule.weight.IdiomRewardDialog;
import com.peldevo.scenemodule.weight.IdiomTipsDialog;
import com.peldevo.scenemodule.weight.RoundTextView;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语接龙
 */
public class IdiomFragment extends BaseFragment {
    private final String TAG = IdiomFragment.class.getSimpleName();

    /**
     * Stores webUrl under the key "url" in the fragment arguments, so the framework keeps it when
     * it recreates the fragment.
     */
    public static IdiomFragment newInstance(String webUrl) {
        IdiomFragment fragment = new IdiomFragment();
        Bundle b = new Bundle();
        b.putString("url", webUrl);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    private RecyclerView mWordRv;
    private RecyclerView mAnswerRv;
    private ImageView mTipsIv;
    private RoundTextView mRewardRtv;
    private TextView mCurrentNumTv;
    private TextView mTodayNumTv;
    private ImageView mBackIv;
    private Activity mContext;
    private RoundTextView mCreativeButton;
    private WordsAdapter adapter;
    /**
     * Backs the word grid and is handed to WordsAdapter as the same object, so initIdiom's
     * clear-and-refill is what the adapter then shows.
     */
    private List<IdiomWordsBean> list = new ArrayList<>();
    /**
     * Grid position of the blank cell, written by WordsAdapter when it binds the "x" cell; stays 0
     * until such a cell has been bound.
     */
    private int nullIndex;
    private AnswerAdapter answerAdapter;
    /**
     * Set true only when a non-empty answer list arrives, and refreshData(1) checks it to skip a
     * reload.
     */
    private boolean initDataSuccess = false;
    private String activeRule;
    private IdiomRewardDialog adDialog;
    private IdiomGameBean.XcxBean xcxBean;
    /**
     * Id of the puzzle on screen; it is sent with each answer and replaced by the id in every
     * successful reply.
     */
    private int idiom_id;
    /**
     * Correct answers still needed for the reward; set from the reward list and decremented in
     * submitAnswer per correct answer, so it can go below zero.
     */
    private int limit;
    private List<IdiomExtraRewardBean.ListBean> extraList;
    private String unitStr = "";
    private RelativeLayout layout_idiom_game;
    /**
     * Correct-answer total, seeded from getIdiomData and then incremented locally rather than
     * re-read from submission replies.
     */
    private int currectNum;
    /**
     * Starts at -1 so it cannot match the zero check before the first response arrives.
     */
    private int today_hits = -1;
    private FrameLayout mBannerContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    protected void initView(ViewGroup viewGroup, Bundle savedInstanceState) {
        setContentView(R.layout.activity_idiom_game, viewGroup);
        mContext = getActivity();
        mWordRv = (RecyclerView) getViewById(R.id.word_rv);
        mAnswerRv = (RecyclerView) getViewById(R.id.answer_rv);
        mTipsIv = (ImageView) getViewById(R.id.tips_iv);
        mRewardRtv = (RoundTextView) getViewById(R.id.reward_rtv);
        mCurrentNumTv = (TextView) getViewById(R.id.current_num_tv);
        mTodayNumTv = (TextView) getViewById(R.id.today_num_tv);
        mBackIv = (ImageView) getViewById(R.id.back_iv);
        mBannerContainer = (FrameLayout) getViewById(R.id.banner_container);


        // Six columns, so the 24 cells built by initIdiom form four rows.
        mWordRv.setLayoutManager(new GridLayoutManager(mContext, 6));
        mAnswerRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mWordRv.setNestedScrollingEnabled(false);
        mAnswerRv.setNestedScrollingEnabled(false);
        // Item spacing is given in dp and converted to pixels: 5 dp for the word grid, 10 dp for
        // the answer grid.
        mWordRv.addItemDecoration(new GridDividerItemDecoration(Utils.dip2px(mContext, 5), 7));
        mAnswerRv.addItemDecoration(new GridDividerItemDecoration(Utils.dip2px(mContext, 10), 7));

        layout_idiom_game = (RelativeLayout) getViewById(R.id.layout_idiom_game);
        // Loads the banner into mBannerContainer, which is looked up above; the banner reloads
        // again after each submission reply.
        loadBannerAd(mContentView);
        mBackIv.setVisibility(View.GONE);

    }

    /**
     * Type 0 always re-fetches the puzzle and the reward list; type 1 re-fetches only while no
     * answer list has loaded; any other value does nothing. Only exceptions thrown while issuing
     * the requests are caught here, since the replies arrive later in callbacks.
     */
    public void refreshData(int type) {
        try {
            if (type == 0) {
                getIdiomData();
                getExtraRewardList();
            } else if (type == 1) {
                if (!initDataSuccess) {
                    getIdiomData();
                    getExtraRewardList();
                }
            }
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
        super.onClick(v);
        // The checks are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.tips_iv) {
            // activeRule comes from getIdiomData and is null until the first successful load.
            IdiomTipsDialog idiomTipsDialog = new IdiomTipsDialog(mContext, activeRule);
            idiomTipsDialog.createDialog().show();
        }
        if (v.getId() == R.id.reward_rtv) {
            // The dialog gets the correct total as text plus the unit; when it asks for a refresh
            // the reward list is fetched again so the button text matches the new reward state.
            IdiomExtraRewardDialog idiomExtraRewardDialog = new IdiomExtraRewardDialog(mContext, String.valueOf(currectNum));
            idiomExtraRewardDialog.setUnitStr(unitStr);
            idiomExtraRewardDialog.setOnRefreshListener(new IdiomExtraRewardDialog.OnRefreshListener() {
                @Override
                public void doRefresh() {
                    getExtraRewardList();
                }
            });
            idiomExtraRewardDialog.createDialog().show();
        }

        if (v.getId() == R.id.back_iv) {
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // First load when the fragment starts: the puzzle and the reward target are requested
        // independently, and either reply may arrive first.
        getIdiomData();
        getExtraRewardList();
    }


    @Override
    protected void onUserVisible() {

    }

    private void getIdiomData() {
        // NormalTypeCallback parses the reply into IdiomGameBean; status 1 means success, and any
        // other status only shows the server message.
        OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/bu/idiom").execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {
            @Override
            public void onSuccess(Response<IdiomGameBean> response) {
                IdiomGameBean bean = response.body();
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        //填词
                        List<IdiomGameBean.WordsBean> words = bean.getWords();
                        // An empty or missing word list leaves the previous grid in place.
                        if (words != null && words.size() > 0) {
                            initIdiom(words);
                        }
                        //答案
                        List<String> answerList = bean.getAnswer_list();
                        if (answerList != null && answerList.size() > 0) {
                            // A new AnswerAdapter is made on every load, while submitAnswer reuses
                            // it through setList, so a submission relies on a load having set it
                            // first.
                            answerAdapter = new AnswerAdapter(answerList);
                            mAnswerRv.setAdapter(answerAdapter);
                            initDataSuccess = true;
                        }
                        //小程序
                        xcxBean = bean.getXcx();
                        currectNum = bean.getCorrect_sum();
                        // With currectNum 12 this shows "累计答对：12题".
                        mCurrentNumTv.setText(String.format("累计答对：%s题", currectNum));
                        mTodayNumTv.setText(String.format("今日剩余答题次数：%s次", bean.getToday_hits()));
                        //提示
                        activeRule = bean.getActive_rule();
                        idiom_id = bean.getIdiom_id();
                        unitStr = bean.getUnit();
                        // Unit "BT" picks the alternate background; every other value, including
                        // null, falls back to the default.
                        if ("BT".equals(unitStr)) {
                            layout_idiom_game.setBackgroundResource(R.drawable.idiom_bg_bt);
                        } else {
                            layout_idiom_game.setBackgroundResource(R.drawable.idiom_bg);
                        }

                        today_hits = bean.getToday_hits();
                        // Running out only shows a toast; the answer grid stays clickable.
                        if (today_hits == 0) {
                            ToastUtils.show(getActivity(), "今日次数已用完");
                        }
                    } else {
                        // Appending "" turns a null message into the text "null" instead of
                        // passing null to the toast.
                        ToastUtils.show(getActivity(), bean.getMsg() + "");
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
     * Posts the chosen answer with idiom_id; a status 1 reply is already the next puzzle, and
     * is_correct tells whether the answer just sent was right.
     */
    private void submitAnswer(String answer) {
        OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/bu/submit_idiom")
                .params("idiom_id", idiom_id)
                .params("answer", answer)
                .execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {
                    @Override
                    public void onSuccess(Response<IdiomGameBean> response) {
                        try {
                            IdiomGameBean bean = response.body();
                            if (bean != null) {
                                if (bean.getStatus() == 1) {
                                    //提交答案
                                    idiom_id = bean.getIdiom_id();
                                    mTodayNumTv.setText(String.format("今日剩余答题次数：%s次", bean.getToday_hits()));
                                    //填词
                                    List<IdiomGameBean.WordsBean> words = bean.getWords();
                                    if (words != null && words.size() > 0) {
                                        initIdiom(words);
                                    }
                                    //答案
                                    List<String> answerList = bean.getAnswer_list();
                                    if (answerList != null && answerList.size() > 0) {
                                        // setList clears and refills the adapter's existing list,
                                        // which is the list object taken from the first load's
                                        // bean.
                                        answerAdapter.setList(answerList);
                                    }
                                    //小程序
                                    xcxBean = bean.getXcx();
                                    // The reward dialog opens on every status 1 reply, whether the
                                    // answer was right or wrong.
                                    showCreativeDialog(bean);

                                    // With limit 3 a correct answer makes it 2 and the button
                                    // reads "再答对2题领取奖励"; once it reaches 0 or less it reads
                                    // "领取奖励".
                                    if (bean.getIs_correct() == 1) {
                                        currectNum = currectNum + 1;
                                        mCurrentNumTv.setText(String.format("累计答对：%s题", currectNum));
                                        limit--;
                                        if (limit <= 0) {
                                            mRewardRtv.setText("领取奖励");
                                        } else {
                                            mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", limit)));
                                        }
                                    }
                                    today_hits = bean.getToday_hits();
                                    if (today_hits == 0) {
                                        ToastUtils.show(getActivity(), "今日次数已用完");
                                    }
                                } else {
                                    try {
                                        String msg = bean.getMsg() + "";
                                        ToastUtils.show(getActivity(), msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Runs for any parsed reply, successful or not, unless an earlier step
                            // threw.
                            loadBannerAd(mContentView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * 显示广告
     */
    private void showCreativeDialog(IdiomGameBean bean) {
        // The dialog is built from the submission reply, and the share and dismiss listeners take
        // no action.
        IdiomRewardDialog idiomRewardDialog = new IdiomRewardDialog(mContext, bean);
        idiomRewardDialog.setOnShareListener(new IdiomRewardDialog.OnShareListener() {
            @Override
            public void doShare() {
            }
        });
        adDialog = idiomRewardDialog.createDialog();
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        adDialog.show();
    }

    /**
     * Only the first entry of the reward list sets the button; status 1 on that entry means the
     * reward can be claimed now.
     */
    private void getExtraRewardList() {
        OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/bu/reward_list").execute(new NormalTypeCallback<IdiomExtraRewardBean>(IdiomExtraRewardBean.class) {
            @Override
            public void onSuccess(Response<IdiomExtraRewardBean> response) {
                IdiomExtraRewardBean bean = response.body();
                if (bean != null) {
                    extraList = bean.getList();

                    if (extraList != null && extraList.size() > 0) {
                        IdiomExtraRewardBean.ListBean listBean = extraList.get(0);
                        int receive = listBean.getStatus();
                        //1 可领取
                        if (receive == 1) {
                            mRewardRtv.setText("领取奖励");
                        } else {
                            // limit is updated only in this branch, so when the reward is
                            // claimable limit keeps whatever value it had before.
                            limit = listBean.getLimit();
                            mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", limit)));
                        }
                    }


                }
            }
        });
    }


    /**
     * Rebuilds 24 empty cells, then puts each word at its 1-based index: index 1 goes to cell 0
     * and index 24 to cell 23. An index outside 1 to 24 throws, and cells without a word stay
     * empty and hidden.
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

        // The adapter is created once; later calls pass the same list object again and trigger a
        // full redraw.
        if (adapter == null) {
            adapter = new WordsAdapter(list);
            mWordRv.setAdapter(adapter);
        } else {
            adapter.setList(list);
        }
    }

    /**
     * Keeps a reference to the list it is given, not a copy, so setList changes that caller's list
     * in place.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
        private List<String> list;

        public AnswerAdapter(List<String> list) {
            this.list = list;
        }

        public void setList(List<String> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_idiom_answer_view, parent, false);
            ViewHolder holder = new ViewHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String word = list.get(position);
            holder.itemAnswerTv.setText(word);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Submission happens only when StringUtilMy.stringAvalable accepts the
                        // word, but the grid update below runs either way.
                        if (StringUtilMy.stringAvalable(word)) {
                            //提交答案
                            submitAnswer(word);
                        }
                        //更新填词
                        List<IdiomWordsBean> wordList = adapter.getList();
                        if (wordList != null && wordList.size() > 0) {
                            // Guards against a nullIndex left over from an earlier, differently
                            // sized list.
                            if (nullIndex >= 0 && nullIndex < wordList.size()) {
                                wordList.get(nullIndex).setWord(word);
                            }
                        }
                        // After the write the cell no longer holds "x", so it binds as an ordinary
                        // word and nullIndex keeps its old value.
                        adapter.notifyDataSetChanged();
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
                itemAnswerTv = (TextView) itemView.findViewById(R.id.item_answer_tv);
            }
        }
    }


    /**
     * Unlike AnswerAdapter, setList here swaps the list reference instead of copying into the old
     * one.
     */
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
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_idiom_word_view, parent, false);
            ViewHolder holder = new ViewHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            IdiomWordsBean wordsBean = list.get(position);
            // Empty cells use INVISIBLE, not GONE, so they keep their slot and every word stays at
            // the position its index sets.
            if (TextUtils.isEmpty(wordsBean.getWord())) {
                holder.itemWordsRtv.setVisibility(View.INVISIBLE);
            } else {
                holder.itemWordsRtv.setVisibility(View.VISIBLE);
                // "x" marks the blank to be filled by the chosen answer
                if (TextUtils.equals("x", wordsBean.getWord())) {
                    // nullIndex is only recorded when this cell is bound; if several cells hold
                    // "x", the last one bound wins.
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
                itemWordsRtv = (RoundTextView) itemView.findViewById(R.id.item_words_rtv);
            }
        }
    }

    /**
     * 加载新模版广告
     */
    private void loadBannerAd(View mParentView) {
        // Takes the screen width in dp and subtracts 20 twice, so a 360 dp screen gives a 320 dp
        // banner width.
        int screenWidthDp = 0;
        try {
            screenWidthDp = (int) Px2dpUtil.getScreenWidthDp(getActivity());
            screenWidthDp = screenWidthDp - 20 - 20;

            // Any failure while measuring or loading is caught and printed, and the container is
            // simply left without a banner.
            new ShowBannerUtil(getActivity(), mBannerContainer, screenWidthDp, 0).loadBannerPar();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
