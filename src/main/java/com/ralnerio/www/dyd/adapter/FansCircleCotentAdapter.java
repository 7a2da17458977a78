/*
 * Binds a list of posts into RecyclerView rows and wires each row's actions: viewing images or a
 * video, opening a goods detail page, copying the post text or a goods code, saving images and
 * sharing. updateData fills the owned list, and onBindViewHolder fills a MyHolder and attaches
 * click listeners. Those listeners record their row in the shared adapterPosition field, which
 * saveAllPic, the share dialogs and the video download queue read later. Requests go through
 * RetrofitManager with signed header values kept in the shared keyMap. The adapter registers
 * itself on the default EventBus, reacts to download and login strings, and posts SHOW_DIALOG,
 * CLOSE_DIALOG and FANS_CIRCLE strings of its own.
 */
package com.ralnerio.www.dyd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.GoodsDetailsVideoPlayActivity;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.FansCircleCotentBean;
import com.ralnerio.www.dyd.javabean.GoodsDetailsMiddleBean;
import com.ralnerio.www.dyd.javabean.JDGoodsDetailsBean;
import com.ralnerio.www.dyd.javabean.PDDGoodsDetailsBean;
import com.ralnerio.www.dyd.javabean.UserViewInfo;
import com.ralnerio.www.dyd.manager.ShareManager;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.VideoUtils;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.widget.NOScrollGridView;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 惠粉圈
 */

public class FansCircleCotentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for inflating views, loading images, building dialogs and starting activities.
     * GPreviewBuilder and AlibcTrade cast it to Activity, so those paths need an Activity context.
     */
    private Context mContext;
    /**
     * Null until the first updateData, and getItemCount reports 0 until then. Other code indexes
     * it either by the bound position or by adapterPosition.
     */
    private List<FansCircleCotentBean.DataBean> datas;
    /**
     * Holds the row view most recently inflated; each onCreateViewHolder call overwrites it.
     */
    private View v;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode values from HeadAssmblyUtils. Each request method
     * overwrites it just before it builds its call, so its contents belong to the latest request.
     */
    private Map<String, String> keyMap;
    /**
     * Queue of video URLs for the row whose share entry was tapped. initVideoShareDialog fills it,
     * each tap of tvText1 takes one entry off it, and the "1" event clears it.
     */
    public List<String> downloadVideoList = new ArrayList<>();
    /**
     * Static, so every instance shares it. It keeps the last non-empty event string, except that
     * "1" is turned back into "0".
     */
    private static String downloadState;
    /**
     * Sent as the from value both inside the signed path and as a call argument in
     * getGoodsDetailsMiddle. Nothing here reassigns it.
     */
    private String from = "0";
    /**
     * Rebuilt on each image tap from all image URLs of the tapped post, then handed to
     * GPreviewBuilder.
     */
    public List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();
    private TextView tvText1;
    /**
     * The image share dialog most recently built by initShareDialog. saveAllPic, the wx and wb
     * actions and showFriendCirclePop dismiss it.
     */
    private Dialog mShareDialog;
    /**
     * Row whose action ran last. The save, copy-text and share taps set it, and delayed runnables
     * and dialogs read it when they run.
     */
    private int adapterPosition;
    private Dialog dialog;
    private ArrayList<String> shareList = new ArrayList<>();
    private WechatShareManeger mShareManager;
    private List<String> imagesList;
    private List<FansCircleCotentBean.DataBean.ImageVideoListBean> imageVideoList;
    /**
     * Post id sent by addShareNumber. The share tap and the friend-circle launch set it from
     * datas.
     */
    private int id;
    /**
     * MyHolder reads it only in its constructor. A change made through updateData therefore
     * affects newly created holders, while holders built earlier keep their earlier detail
     * visibility.
     */
    private String typeName;

    /**
     * Gets the share manager and registers on the default EventBus unless already registered, so
     * Event receives strings from the moment the adapter exists.
     */
    public FansCircleCotentAdapter(Context context, String typeName) {
        this.mContext = context;
        this.typeName = typeName;

        mShareManager = WechatShareManeger.getInstance(context);

        if (!EventBus.getDefault().isRegistered(FansCircleCotentAdapter.this))
            EventBus.getDefault().register(FansCircleCotentAdapter.this);
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's reference,
     * then stores typeName and redraws every row. A null data list makes addAll throw.
     */
    public void updateData(List<FansCircleCotentBean.DataBean> data, String typeName) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        this.typeName = typeName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Runs on the main thread for every String posted to the default EventBus. This includes the
     * SHOW_DIALOG, CLOSE_DIALOG and FANS_CIRCLE strings this adapter posts itself, which only
     * overwrite downloadState here. "1" drops the pending video queue. "login" and "outLogin"
     * rebind every row so that llEarn follows the stored token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (!TextUtils.isEmpty(event)) {
            downloadState = event;
            if (downloadState.equals("1")) {
                downloadState = "0";
                downloadVideoList.clear();
            } else {
                if (event.equals("DOWNLOAD_FINISH")) {
                    // Each "DOWNLOAD_FINISH" clicks the save-video entry again, which downloads
                    // the next queued URL and removes it, so the videos in downloadVideoList are
                    // fetched one at a time until the list is empty. tvText1 is only assigned in
                    // initVideoShareDialog, so instances that never built that dialog skip this.
                    if (tvText1 != null) {
                        tvText1.performClick();
                    }
                }
                if (event.equals("login") || event.equals("outLogin")) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, and the view type i is ignored. Building MyHolder reads
        // typeName, so typeName must be non-null by now.
        v = LayoutInflater.from(mContext).inflate(R.layout.dailbest_item, viewGroup, false);
        return new MyHolder(v);
    }

    /**
     * Fills one row and attaches fresh listeners each time the row is bound. Most listeners
     * capture this binding's position, goodsId and indexs, while the save, copy-text and share
     * listeners read getAdapterPosition at click time instead.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        FansCircleCotentBean.DataBean dataBean = datas.get(position);
        final String goodsId = dataBean.getGoodsId();
        // Chooses the platform. 1, 2 and 3 select the Tb, Jd and Pdd detail activities and code
        // requests. Any other value leaves the detail link without effect and makes the copy-code
        // tap copy tvCopyText.
        final int indexs = dataBean.getIndexs();
        // Shared field overwritten on every bind, so it holds the list of whichever row was bound
        // last.
        imageVideoList = dataBean.getImageVideoList();

        //头像
        ImageUtils.setImage(dataBean.getFoundImage(), ((MyHolder) viewHolder).iAvatar);

        // A single item gets one column, and GridAdapter sizes that item to half its pixel size.
        // Two or more items use three columns, so four images fill one row of three plus a second
        // row of one.
        GridAdapter gridAdapter = new GridAdapter(datas.get(position).getImageVideoList());
        if (imageVideoList.size() == 1) {
            ((MyHolder) viewHolder).mFansPicGrid.setNumColumns(1);
        } else {
            ((MyHolder) viewHolder).mFansPicGrid.setNumColumns(3);
        }
        ((MyHolder) viewHolder).mFansPicGrid.setAdapter(gridAdapter);
        ((MyHolder) viewHolder).mFansPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Re-reads the post for the captured position, and i is the tapped cell. Only a
                // non-empty URL ending in ".mp4" opens the player: "a.mp4" plays, while "a.MP4" or
                // "a.m3u8" falls to the image preview because endsWith is case-sensitive.
                List<FansCircleCotentBean.DataBean.ImageVideoListBean> imageVideoList = datas.get(position).getImageVideoList();
                String videoUrl = imageVideoList.get(i).getVideoUrl();
                String imageUrl = imageVideoList.get(i).getImageUrl();
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.endsWith(".mp4")) {
                    Intent intent = new Intent(MyApplication.getContext(), GoodsDetailsVideoPlayActivity.class);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("videoUrl", videoUrl);
                    mContext.startActivity(intent);
                } else {
                    // The preview receives every image URL of the post and opens at the tapped
                    // index. Tapping the third of five cells opens index 2 with five dots.
                    mThumbViewInfoList.clear();
                    for (int j = 0; j < imageVideoList.size(); j++) {
                        mThumbViewInfoList.add(new UserViewInfo(imageVideoList.get(j).getImageUrl()));
                    }
                    GPreviewBuilder.from((Activity) mContext)
                            .setData(mThumbViewInfoList)
                            .setCurrentIndex(i)
                            .setSingleShowType(false)
                            .setSingleFling(true)
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start();//启动
                }
            }
        });

        ((MyHolder) viewHolder).tNickname.setText(dataBean.getFoundName());
        ((MyHolder) viewHolder).tTime.setText(dataBean.getTimeStr());
        ((MyHolder) viewHolder).tvSharenum.setText("分享" + dataBean.getShareNumber());
        ((MyHolder) viewHolder).tvContent.setText(RegexValidateUtils.unicodeToString(dataBean.getContentText()).trim());

        // A post without a goods image has no goods card, so the card, the copy-code entry and its
        // divider are hidden. Otherwise they are shown and filled with the title, the coupon price
        // and the commission, each price prefixed with ¥.
        if (TextUtils.isEmpty(dataBean.getGoodsImages())) {
            ((MyHolder) viewHolder).llRootView.setVisibility(View.GONE);
            ((MyHolder) viewHolder).llCopyKey.setVisibility(View.GONE);
            ((MyHolder) viewHolder).vCopyKey.setVisibility(View.GONE);
        } else {
            ((MyHolder) viewHolder).llRootView.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).llCopyKey.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).vCopyKey.setVisibility(View.VISIBLE);
            ImageUtils.setImageWithRound(mContext, dataBean.getGoodsImages(), ((MyHolder) viewHolder).ivGoodsPic, 5);
            ((MyHolder) viewHolder).tvGoodsTitle.setText(dataBean.getGoodsTittle());
            ((MyHolder) viewHolder).tvCouponPrice.setText("¥" + dataBean.getCouponPrice());
            ((MyHolder) viewHolder).tvEarn.setText("¥" + dataBean.getCommission());
        }

        //点击查看商品详情
        ((MyHolder) viewHolder).llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyHolder) viewHolder).detail.performClick();
            }
        });

        //保存图片
        ((MyHolder) viewHolder).llSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SHOW_DIALOG and CLOSE_DIALOG are posted back to back. saveAllPic only schedules
                // the loads, so CLOSE_DIALOG goes out before any image has been saved.
                EventBus.getDefault().post("SHOW_DIALOG");
                // Uses the holder's position at click time rather than the bound position, because
                // saveAllPic reads datas through this field.
                adapterPosition = ((MyHolder) viewHolder).getAdapterPosition();
                saveAllPic();
                EventBus.getDefault().post("CLOSE_DIALOG");
            }
        });

        //复制文案
        try {
            ((MyHolder) viewHolder).llCopyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("SHOW_DIALOG");
                    adapterPosition = ((MyHolder) viewHolder).getAdapterPosition();
                    // Copies the displayed text, which is already decoded and trimmed, rather than
                    // the raw getContentText value.
                    RegexValidateUtils.copyText(mContext, ((MyHolder) viewHolder).tvContent.getText().toString().trim());
                    ToastUtils.showShortToast(mContext, "复制文案成功");
                    EventBus.getDefault().post("CLOSE_DIALOG");
                }
            });
        } catch (Exception e) {

        }
        //复制口令
        ((MyHolder) viewHolder).llCopyKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyHolder) viewHolder).rlCopyTitle.performClick();
            }
        });
        String commentsText = dataBean.getCommentsText();
        // An empty comment hides the copy box. Otherwise tvCopyText gets the decoded text, which
        // the fallback branch of rlCopyTitle copies.
        if (TextUtils.isEmpty(commentsText)) {
            ((MyHolder) viewHolder).rlCopyText.setVisibility(View.GONE);
        } else {
            ((MyHolder) viewHolder).rlCopyText.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvCopyText.setText(RegexValidateUtils.unicodeToString(commentsText));
        }


        //点击查看商品详情
        ((MyHolder) viewHolder).detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here whenever AppUtil.noneLogin returns true.
                if (AppUtil.noneLogin(mContext))
                    return;
                // An empty goodsId does nothing, and an unknown indexs leaves intent null and
                // returns. The detail activity receives goodsId under the key itemId.
                if (!TextUtils.isEmpty(goodsId)) {
                    Intent intent = null;
                    if (indexs == 1) {
                        intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                    } else if (indexs == 2) {
                        intent = new Intent(mContext, JdGoodsDetailsActivity.class);
                    } else if (indexs == 3) {
                        intent = new Intent(mContext, PddGoodsDetailsActivity.class);
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("itemId", goodsId);
                    mContext.startActivity(intent);
                }
            }
        });
        //复制标题商品口令
        ((MyHolder) viewHolder).rlCopyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.noneLogin(mContext))
                    return;


                // The three platform branches reply asynchronously, so CLOSE_DIALOG is posted
                // before their copy and toast happen. Only the fallback branch copies before the
                // close is posted.
                EventBus.getDefault().post("SHOW_DIALOG");
                if (indexs == 1) {
                    getGoodsDetailsMiddle(goodsId);
                } else if (indexs == 2) {
                    getJDGoodsDetailsHead(goodsId);
                } else if (indexs == 3) {
                    getPDDGoodsDetailsHead(goodsId);
                } else {
                    RegexValidateUtils.copyText(mContext, ((MyHolder) viewHolder).tvCopyText.getText().toString().trim());
                    ToastUtils.showShortToast(mContext, "复制成功");
                }
                EventBus.getDefault().post("CLOSE_DIALOG");
            }
        });

        ((MyHolder) viewHolder).tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyHolder) viewHolder).detail.performClick();
            }
        });

        ((MyHolder) viewHolder).rlSharenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.noneLogin(mContext))
                    return;
                // Sets the row, copies the post text and reports the share before any dialog
                // appears. The order matters because addShareNumber reads the id field assigned
                // just before it.
                adapterPosition = ((MyHolder) viewHolder).getAdapterPosition();
                RegexValidateUtils.copyText(mContext, ((MyHolder) viewHolder).tvContent.getText().toString().trim());
                ToastUtils.showShortToast(mContext, "复制成功");
                id = datas.get(adapterPosition).getId();
                addShareNumber();
                // Any item with a non-empty videoUrl selects the video dialog, and otherwise the
                // image dialog opens. For the items [image, image+video], the loop returns at the
                // second item with the video dialog shown.
                for (int i = 0; i < datas.get(adapterPosition).getImageVideoList().size(); i++) {
                    if (!TextUtils.isEmpty(datas.get(adapterPosition).getImageVideoList().get(i).getVideoUrl())) {
                        initVideoShareDialog();
                        return;
                    }
                }
                initShareDialog();
            }
        });

        //登录后显示佣金
        String accessToken = SharePreferenceUtils.getString(mContext, "access_token", "");
        // Commission shows only when the stored token is non-empty and login_state is not
        // "logonFailure". The empty-string default keeps the equals call away from null.
        String login_state = SharePreferenceUtils.getString(mContext, "login_state", "");
        if (TextUtils.isEmpty(accessToken) || login_state.equals("logonFailure")) {
            ((MyHolder) viewHolder).llEarn.setVisibility(View.GONE);
        } else {
            ((MyHolder) viewHolder).llEarn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the row at adapterPosition, so callers must set that field first. Each posted runnable
     * reads datas and adapterPosition again when it fires. For three images, three loads start and
     * up to three toasts and dismiss calls follow, one per saved image.
     */
    public void saveAllPic() {
        List<FansCircleCotentBean.DataBean.ImageVideoListBean> imageVideoList = datas.get(adapterPosition).getImageVideoList();
        for (int i = 0; i < imageVideoList.size(); i++) {
            // Copy of the loop index for the runnable, which cannot capture the changing i.
            int finalI = i;
            // Each image load is posted 100 ms later on a new Handler. The success toast
            // appears once an image has actually been saved.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext).load(datas.get(adapterPosition).getImageVideoList().get(finalI).getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            RegexValidateUtils.saveBmp2Gallery(mContext, resource);
                            ToastUtils.showShortToast(mContext, "图片保存成功，请进入相册查看");
                            if (mShareDialog != null) {
                                mShareDialog.dismiss();
                            }
                        }
                    });
                }
            }, 100);
        }
    }


    /**
     * Builds a new bottom dialog on each call and stores it in mShareDialog. The layout shows the
     * save-all and wb entries, hides the single-save and save entries, and every action works on
     * the row at adapterPosition.
     */
    private void initShareDialog() {
        mShareDialog = new Dialog(mContext, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mContext, R.layout.layout_share, null);
        LinearLayout ll_all_sava = view.findViewById(R.id.ll_all_sava);
        view.findViewById(R.id.ll_all_sava).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_single_sava).setVisibility(View.GONE);
        view.findViewById(R.id.save).setVisibility(View.GONE);
        view.findViewById(R.id.wb).setVisibility(View.VISIBLE);
        // Reuses saveAllPic, so each saved image also dismisses this dialog.
        view.findViewById(R.id.ll_all_sava).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAllPic();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        // After a 100 ms delay, passes the row's image URLs to ShareManager with the "wx" channel
        // and empty text, then dismisses this dialog.
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The image list is read when the 100 ms delay ends, from whatever
                        // adapterPosition holds then.
                        List<FansCircleCotentBean.DataBean.ImageVideoListBean> imageVideoList = datas.get(adapterPosition)
                                .getImageVideoList();
                        List<String> imagesList = new ArrayList<>();
                        for (int i = 0; i < imageVideoList.size(); i++) {
                            imagesList.add(imageVideoList.get(i).getImageUrl());
                        }
                        new ShareManager(mContext).setShareImage(0, imagesList, "", "wx");
                        mShareDialog.dismiss();
                    }
                }, 100);
            }
        });
        view.findViewById(R.id.friend_cricle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves every image first and then opens the friend-circle prompt, which dismisses
                // this dialog.
                ll_all_sava.performClick();
                showFriendCirclePop();
            }
        });
        // Same as the wx entry, but sends the "wb" channel to ShareManager.
        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<FansCircleCotentBean.DataBean.ImageVideoListBean> imageVideoList = datas.get(adapterPosition)
                                .getImageVideoList();
                        List<String> imagesList = new ArrayList<>();
                        for (int i = 0; i < imageVideoList.size(); i++) {
                            imagesList.add(imageVideoList.get(i).getImageUrl());
                        }
                        new ShareManager(mContext).setShareImage(0, imagesList, "", "wb");
                        mShareDialog.dismiss();
                    }
                }, 100);
            }
        });
        // The content view is set after the listeners are attached. Width fills the screen and
        // height wraps the content.
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();

    }

    /**
     * Dismisses mShareDialog first, so it may only be called after initShareDialog has built that
     * dialog. It then shows a centered prompt whose open button launches another installed app.
     */
    public void showFriendCirclePop() {
        mShareDialog.dismiss();
        Dialog dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mContext, R.layout.pop_wx_friend_circle, null);

        window.setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_open_friend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loads the row's first image as a bitmap, and the launch runs only once
                        // that load succeeds. The bitmap itself is not used.
                        Glide.with(mContext).load(datas.get(adapterPosition).getImageVideoList().get(0).getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Intent lan = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                // WeChat is not installed
                                if (lan == null) {
                                    return;
                                }
                                // Starts the launch component in a new task with a plain launcher
                                // intent, so the start also works from a non-Activity context.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(lan.getComponent());
                                mContext.startActivity(intent);
                                mShareDialog.dismiss();
                                // Stores the row's id for a later addShareNumber call.
                                id = datas.get(adapterPosition).getId();
                            }
                        });
                    }
                }, 100);
            }
        });
        dialog.show();
    }


    /**
     * Offers two choices: save the post's videos to the gallery, or fall through to the image
     * share dialog. The local dialog is dismissed by each choice.
     */
    private void initVideoShareDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mContext, R.layout.pop_head, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tvText1 = view.findViewById(R.id.tv_text1);
        TextView tvText2 = view.findViewById(R.id.tv_text2);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvText1.setText("保存视频到相册分享");
        tvText2.setText("分享图片");
        tvText1.setTextColor(Color.parseColor("#3B7791"));
        tvText2.setTextColor(Color.parseColor("#3B7791"));


        // Counts the non-empty video URLs queued here. For four items where two have a video, it
        // is 2, and every download call receives that same total.
        int videoNumber = 0;
        // The shared list is emptied first, so only this item's videos are queued.
        downloadVideoList.clear();
        for (int i = 0; i < datas.get(adapterPosition).getImageVideoList().size(); i++) {
            if (!TextUtils.isEmpty(datas.get(adapterPosition).getImageVideoList().get(i).getVideoUrl())) {
                downloadVideoList.add(datas.get(adapterPosition).getImageVideoList().get(i).getVideoUrl());
                ++videoNumber;
            }
        }
        final int finalVideoNumber = videoNumber;
        tvText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Takes the first non-empty entry, starts its download, removes it and stops. With
                // the queue [a, b], the first tap downloads a and leaves [b], and b waits for the
                // next DOWNLOAD_FINISH click.
                for (int i = 0; i < downloadVideoList.size(); i++) {
                    if (!TextUtils.isEmpty(downloadVideoList.get(i))) {
                        VideoUtils.downLoaderVideo(mContext, downloadVideoList.get(i), finalVideoNumber, "");
                        downloadVideoList.remove(i);
                        break;
                    }
                }
            }
        });

        // Opens the image dialog for the same adapterPosition, so images of a video post can still
        // be shared.
        tvText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initShareDialog();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Signs the AddShareNumber path and posts the current id. The response, completion and any
     * error are all ignored, so a failed request leaves the displayed share count as it was.
     */
    public void addShareNumber() {
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/HuiFenQuan/AddShareNumber");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request sends whatever id was last stored in the field. It is assigned by the share
        // tap, not from adapterPosition here.
        jsonParams.put("id", id);
        // Passes the constant values, the app version code, the token and the three signed values
        // in the order the RequestApi method declares them. Work runs on the io scheduler and
        // delivery on the main thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).addShareNumber(jsonParams, "1", AppUtil.getVersionCode() + "",
                "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONObject json) {
            }
        });
    }

    /**
     * The nickname falls back to the stored userPhone when the stored nickName is empty. Without a
     * stored tbRelationID it calls getIsSetTbRelation instead and returns, so that tap copies
     * nothing. The signed path repeats the query values passed to the call in the same order, so
     * both must change together.
     */
    private void getGoodsDetailsMiddle(String itemid) {
        String tbRelationID = SharePreferenceUtils.getString(MyApplication.getContext(), "tbRelationID", "");
        String code = SharePreferenceUtils.getString(MyApplication.getContext(), "userCode", "");
        String nickName = TextUtils.isEmpty(SharePreferenceUtils.getString(MyApplication.getContext(), "nickName", "")) ? SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "") : SharePreferenceUtils.getString(MyApplication.getContext(), "nickName", "");

        if (TextUtils.isEmpty(tbRelationID)) {
            getIsSetTbRelation();
            return;
        }
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsMiddle?itemid=" + itemid
                    + "&tbrelationid=" + tbRelationID + "&nickname=" + nickName + "&code=" + code + "&from=" + from);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getGoodsDetailsMiddle(itemid, tbRelationID, nickName, code, from,
                "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Only code 1 copies getData().getTkl(). An exception inside that block,
                        // such as from a missing data object, shows its message as a toast
                        // instead. FANS_CIRCLE is posted only after a successful copy.
                        GoodsDetailsMiddleBean goodsDetailsMiddleBean = JSON.parseObject(json.toString(), GoodsDetailsMiddleBean.class);
                        if (goodsDetailsMiddleBean.getCode() == 1) {
                            String tkl;
                            try {
                                tkl = goodsDetailsMiddleBean.getData().getTkl();
                                RegexValidateUtils.copyText(mContext, tkl);
                                ToastUtils.showShortToast(mContext, "复制口令成功");
                                EventBus.getDefault().post("FANS_CIRCLE");
                            } catch (Exception e) {
                                ToastUtils.showShortToast(mContext, e.getMessage());
                            }
                        }
                    }
                });
    }


    /**
     * Asks the server whether a relation is set. A 1001 reply opens the authorization prompt with
     * the reply's data string. Each of the three callbacks dismisses the loading progress.
     */
    public void getIsSetTbRelation() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetIsSetTbRelation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getIsSetTbRelation("1", AppUtil.getVersionCode() + "",
                "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"),
                keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only 1001 passes this test. Code 1 and any other code only dismiss the
                        // progress.
                        if (code != 1 && code == 1001) {
                            showTbAuthorizationPop(jsonObject.getString("data"));
                        }
                        ProgressDialogUtils.dismissLoadingProgress();
                    }
                });

    }


    /**
     * Can't be cancelled by back or an outside touch, so it closes only through iv_close. The go
     * button opens the authorization page and leaves the dialog showing.
     */
    private void showTbAuthorizationPop(String data) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_tb_authorization, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_go_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTbAuthorization(data);
            }
        });
        dialog.show();
    }

    public void goTbAuthorization(String data) {
        openTaoBao(data);
    }

    public void openTaoBao(String url) {
        ToastUtils.showShortToast(mContext, "正在打开淘宝....");
        final Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTrade.openByUrl((Activity) mContext, "", url, null, null, null, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }


        });
    }


    /**
     * The relation id defaults to empty when not stored. The signed path holds only the skuid, and
     * a code 1 reply copies coupon_click_url and posts FANS_CIRCLE.
     */
    private void getJDGoodsDetailsHead(String itemid) {
        String jdRelationID = SharePreferenceUtils.getString(MyApplication.getContext(), "jdRelationID", "");

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/JDDetails?skuid=" + itemid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getJDGoodsDetailsHead(itemid, jdRelationID,
                "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JDGoodsDetailsBean jdGoodsDetailsBean = JSON.parseObject(json.toString(), JDGoodsDetailsBean.class);
                        if (jdGoodsDetailsBean.getCode() == 1) {
                            JDGoodsDetailsBean.DataBean data = jdGoodsDetailsBean.getData();
                            String coupon_click_url = data.getCoupon_click_url();
                            RegexValidateUtils.copyText(mContext, coupon_click_url);
                            ToastUtils.showShortToast(mContext, "复制成功");
                            EventBus.getDefault().post("FANS_CIRCLE");
                        }
                    }
                });
    }


    /**
     * Works like the JD request, but signs the GetSingleproduct path with goodsid and copies the
     * PDD coupon_click_url on code 1.
     */
    private void getPDDGoodsDetailsHead(String itemid) {
        String pddRelationID = SharePreferenceUtils.getString(MyApplication.getContext(), "pddRelationID", "");

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetSingleproduct?goodsid=" + itemid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getPDDGoodsDetailsHead(itemid, pddRelationID,
                "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        PDDGoodsDetailsBean pddGoodsDetailsBean = JSON.parseObject(json.toString(), PDDGoodsDetailsBean.class);
                        if (pddGoodsDetailsBean.getCode() == 1) {
                            PDDGoodsDetailsBean.DataBean data = pddGoodsDetailsBean.getData();
                            String coupon_click_url = data.getCoupon_click_url();
                            RegexValidateUtils.copyText(mContext, coupon_click_url);
                            ToastUtils.showShortToast(mContext, "复制成功");
                            EventBus.getDefault().post("FANS_CIRCLE");
                        }
                    }
                });
    }


    /**
     * Fills the image grid of one post. Every entry becomes a cell, and cells with a video also
     * show a play icon.
     */
    class GridAdapter extends BaseAdapter {
        private List<FansCircleCotentBean.DataBean.ImageVideoListBean> imageVideoList = new ArrayList<>();
        private LayoutInflater inflater;
        /**
         * Reassigned on every getView call, so it always refers to the holder of the cell handled
         * last.
         */
        private ViewHolder holder;

        public GridAdapter(List<FansCircleCotentBean.DataBean.ImageVideoListBean> imageVideoList) {
            this.imageVideoList = imageVideoList;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return imageVideoList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageVideoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled cell keeps its ViewHolder in the view tag, so the child lookups happen
            // only when a view is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fans_pic, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String imageUrl = imageVideoList.get(i).getImageUrl();

            final ViewGroup.LayoutParams layoutParams = holder.ivFansPic.getLayoutParams();
            // A lone item loads at full size and the view is set to half the bitmap's pixels:
            // 1080x720 becomes 540x360, stretched with FIT_XY. Multiple items load through
            // ImageUtils with a corner radius of 5.
            if (imageVideoList.size() == 1) {
                Glide.with(mContext).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int imageWidth = resource.getWidth();
                        int imageHeight = resource.getHeight();
                        layoutParams.width = imageWidth / 2;
                        layoutParams.height = imageHeight / 2;
                        holder.ivFansPic.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.ivFansPic.setLayoutParams(layoutParams);
                        holder.ivFansPic.setImageBitmap(resource);
                    }
                });
            } else {
                ImageUtils.setImageWithRound(mContext, imageUrl, holder.ivFansPic, 5);
            }

            // The play icon shows for any non-empty videoUrl, while a tap plays only URLs ending
            // in ".mp4".
            String videoUrl = imageVideoList.get(i).getVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                holder.ivPlayVideo.setVisibility(View.GONE);
            } else {
                holder.ivPlayVideo.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }


    /**
     * Looks up all row views once per holder so that binding never searches the hierarchy again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CircleImageView iAvatar;
        public TextView tNickname;
        public TextView tTime;
        public TextView tvSharenum;
        public LinearLayout rlSharenum;
        public TextView tvContent;
        public TextView detail;
        public RelativeLayout contents;
        public LinearLayout llRootView;
        public LinearLayout llSavePic;
        public LinearLayout llCopyText;
        public LinearLayout llCopyKey;
        public LinearLayout llBottomRootView;
        public TextView tvCopyText;
        public ImageView ivCopyText;
        public RelativeLayout rlCopyText;
        public ImageView ivGoodsPic;
        public RelativeLayout rlCopyTitle;
        public TextView tvCopyTitle;
        public TextView tvGoodsTitle;
        public TextView tvCouponPrice;
        public LinearLayout llEarn;
        public TextView tvEarn;
        public NOScrollGridView mFansPicGrid;
        public View vCopyKey;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            iAvatar = (CircleImageView) rootView.findViewById(R.id.i_avatar);
            tNickname = (TextView) rootView.findViewById(R.id.t_nickname);
            tTime = (TextView) rootView.findViewById(R.id.t_time);
            tvSharenum = (TextView) rootView.findViewById(R.id.tv_sharenum);
            rlSharenum = (LinearLayout) rootView.findViewById(R.id.rl_sharenum);
            tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            detail = (TextView) rootView.findViewById(R.id.detail);
            mFansPicGrid = rootView.findViewById(R.id.fans_pic_grid);
            contents = (RelativeLayout) rootView.findViewById(R.id.contents);
            tvCopyText = (TextView) rootView.findViewById(R.id.tv_copy_text);
            ivCopyText = (ImageView) rootView.findViewById(R.id.iv_copy_text);
            rlCopyText = (RelativeLayout) rootView.findViewById(R.id.rl_copy_text);
            tvCopyTitle = (TextView) rootView.findViewById(R.id.tv_copy_title);
            rlCopyTitle = (RelativeLayout) rootView.findViewById(R.id.rl_copy_title);
            ivGoodsPic = (ImageView) rootView.findViewById(R.id.iv_goods_pic);
            tvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
            tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);
            llEarn = (LinearLayout) rootView.findViewById(R.id.ll_earn);
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            llRootView = (LinearLayout) rootView.findViewById(R.id.ll_root_view);
            llSavePic = (LinearLayout) rootView.findViewById(R.id.ll_save_pic);
            llCopyText = (LinearLayout) rootView.findViewById(R.id.ll_copy_text);
            llCopyKey = (LinearLayout) rootView.findViewById(R.id.ll_copy_key);
            llBottomRootView = (LinearLayout) rootView.findViewById(R.id.ll_bottom_root_view);
            vCopyKey = rootView.findViewById(R.id.v_copy_key);

            //点击查看商品详情
            if (typeName.equals("每日精选")) {
                detail.setVisibility(View.VISIBLE);
            } else if (typeName.equals("素材专区")) {
                detail.setVisibility(View.GONE);
            } else if (typeName.equals("惠粉天地")) {
                detail.setVisibility(View.GONE);
            }
        }
    }
}
