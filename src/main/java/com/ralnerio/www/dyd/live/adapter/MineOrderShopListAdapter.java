/*
 * Shows a user's goods orders grouped by merchant shop in a RecyclerView, each row holding a
 * nested list of that shop's goods, a status label and the action buttons its status allows. Row
 * buttons open the detail or logistics screens, confirm and send cancel, receive or delete
 * requests, or open a bottom sheet to pay by WeChat Pay or Alipay. Paying goes through
 * PayOrderApp, which stores outTradeNo; the Alipay result returns through mHandler and the WeChat
 * result through the EventBus subscriber, and each success path calls OrderPayCallbackApp with
 * that stored number and the chosen payType. Network calls run on the IO scheduler and report on
 * the main thread; a successful order change posts "refresh_order_info" and a reported payment
 * posts "pay_success" for other screens.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alipay.sdk.app.PayTask;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.WeChatPayInfoBean;
import com.ralnerio.www.dyd.live.activity.CheckLogisticsActivity;
import com.ralnerio.www.dyd.live.activity.MineOrderDetailsActivity;
import com.ralnerio.www.dyd.live.javabean.MineGoodsOrderListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.pay.AliPayResult;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.WeChatPayUtils;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineOrderShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Backing list with one entry per shop order; updateData replaces its contents wholesale, and
    * binding and clicks read it by adapter position.
    */
   private List<MineGoodsOrderListBean.DataBean> datas = new ArrayList<>();
   // 0: none selected, 3: WeChat Pay, 4: Alipay
   private int payType = 0;
   /**
    * Context for inflating rows, building dialogs, starting activities and constructing the Alipay
    * PayTask.
    */
   private Activity mActivity;
   /**
    * Progress dialog of the most recent request; each request method overwrites it, and that
    * request's onCompleted or onError closes whatever it holds at that moment.
    */
   private Dialog showLoadingDialog;
   /**
    * Header values for the latest request, rebuilt per endpoint path; its gmtStr, contentMD5 and
    * hmacCode entries are passed as arguments to every request call.
    */
   private Map<String, String> keyMap;
   /**
    * The what code that tags Alipay result messages sent from the payment thread to mHandler.
    */
   private static final int SDK_PAY_FLAG = 1;
   /**
    * Trade number from the last PayOrderApp response; OrderPayCallbackApp sends it, so it has to
    * be stored before either payment success path calls back.
    */
   private String outTradeNo;

   /**
    * Only the activity is kept; each row takes its status from its own bean during binding.
    */
   public MineOrderShopListAdapter(Activity mActivity, int orderStatus) {
      this.mActivity = mActivity;
   }

   /**
    * Runs on the main thread and receives every String posted on the default EventBus. Only
    * "wx_pay_succeed" triggers an action; cancel, failure and any other message are ignored. The
    * adapter is registered from a WeChat payment it starts until that payment's result arrives.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void Event(String message) {
      if (!TextUtils.isEmpty(message)) {
         boolean wx_pay_succeed = message.equals("wx_pay_succeed");
         if (wx_pay_succeed) {
            OrderPayCallbackApp();
         } else if (message.equals("wx_pay_cancel")) {
         } else {
            if (message.equals("wx_pay_failed")) {
            }
         }
         // Any wx_pay_ message, success, cancel or failure, ends the registration, so the next
         // WeChat payment in PayOrderApp registers the adapter afresh.
         if (message.startsWith("wx_pay_")) {
            EventBus.getDefault().unregister(this);
         }
      }
   }

   /**
    * Reports a finished payment to the server with the stored outTradeNo and the adapter's payType
    * field, 3 or 4 as chosen in the pay sheet. It is reached only from the WeChat success event or
    * the Alipay 9000 status; when the response arrives it shows the "支付成功" (payment succeeded)
    * toast and posts "pay_success".
    */
   public void OrderPayCallbackApp() {
      showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
      // With no stored token this is null, and it is still passed to the request as is.
      String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
      JSONObject jsonParams = new JSONObject();
      try {
         // Header values are built for this endpoint's path and then read from keyMap in the call
         // below.
         keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/OrderPayCallbackApp");
      } catch (Exception e) {
         e.printStackTrace();
      }
      jsonParams.put("outTradeNo", outTradeNo);
      jsonParams.put("payType", payType);
      // subscribeOn puts the request on the IO scheduler and observeOn delivers onNext,
      // onCompleted and onError on the main thread, where the dialog, toast and EventBus calls
      // below must run.
      RetrofitManager.getInstance(AppConfig.BASE_URL)
              .createReq(RequestApi.class)
              .OrderPayCallbackApp(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                      keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new Subscriber<JSONObject>() {
                 // RxJava ends a stream with exactly one of onCompleted or onError, so the loading
                 // dialog closes once whether the call succeeds or fails; the other request
                 // methods rely on the same pairing.
                 @Override
                 public void onCompleted() {
                    ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                 }

                 @Override
                 public void onError(Throwable e) {
                    ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                 }

                 @Override
                 public void onNext(JSONObject jsonObject) {
                    ToastUtil.showToast("支付成功");
                      EventBus.getDefault().post("pay_success");
                 }
              });
   }

   /**
    * Built with the no-argument constructor, so it handles messages on the looper of the thread
    * that created the adapter; the Alipay payment thread hands its result map here.
    */
   @SuppressLint("HandlerLeak")
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case SDK_PAY_FLAG: {
               @SuppressWarnings("unchecked")
               AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
               String resultInfo = payResult.getResult();
               String resultStatus = payResult.getResultStatus();
               // 判断resultStatus 为9000则代表支付成功
               if (TextUtils.equals(resultStatus, "9000")) {
                  OrderPayCallbackApp();
               } else {
                  // Every other status shows the "支付取消" (payment cancelled) toast and sends no
                  // server callback.
                  ToastUtil.showToast("支付取消");
               }
               break;
            }
         }
      }
   };

   /**
    * Replaces all rows with the given list's elements, so later changes to the caller's list show
    * only after another updateData; passing null throws from addAll.
    */
   public void updateData(List<MineGoodsOrderListBean.DataBean> data) {
      if (datas == null) {
         datas = new ArrayList<>();
      }
      datas.clear();
      datas.addAll(data);
      notifyDataSetChanged();
   }

   @NonNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      // attachToRoot is false because RecyclerView attaches the row view itself.
      View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mine_order_shop_list, viewGroup, false);
      return new MyHolder(v);
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
      // The holder is always a MyHolder, since onCreateViewHolder builds nothing else, so the
      // instanceof check always passes.
      final MineGoodsOrderListBean.DataBean data = datas.get(i);
      if (viewHolder instanceof MyHolder) {
         String bgkImageUrl = data.getMerchantShopLogo();
         String merchantShopName = data.getMerchantShopName();
         List<MineGoodsOrderListBean.DataBean.ListBean> list = data.getList();

         ImageUtils.setImageWithRound(mActivity, bgkImageUrl, ((MyHolder) viewHolder).ivLiveGoodsShopPic, 5);
         ((MyHolder) viewHolder).tvTvLiveGoodsShopTitle.setText(merchantShopName);
         ((MyHolder) viewHolder).tvLiveGoodsPriceMinTotal.setText(data.getTotalShouldFee());

         // A fresh goods adapter and layout manager are set on every bind, so a recycled row's
         // nested list shows this shop's goods rather than the previous row's.
         MineOrderGoodsListAdapter goodsListAdapter = new MineOrderGoodsListAdapter(mActivity, list);
         ((MyHolder) viewHolder).childRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
         ((MyHolder) viewHolder).childRecyclerView.setAdapter(goodsListAdapter);

         ((MyHolder) viewHolder).tvCheckOrder.setVisibility(View.GONE);
         ((MyHolder) viewHolder).tvCancelOrder.setVisibility(View.GONE);
         ((MyHolder) viewHolder).tvDeleteOrder.setVisibility(View.GONE);
         ((MyHolder) viewHolder).tvCheckLogistics.setVisibility(View.GONE);
         ((MyHolder) viewHolder).tvReturnRequest.setVisibility(View.GONE);
         ((MyHolder) viewHolder).tvCancelRequest.setVisibility(View.GONE);
         ((MyHolder) viewHolder).tvReceiveGoods.setVisibility(View.GONE);
         ((MyHolder) viewHolder).tvGoPay.setVisibility(View.GONE);

         // Status codes map to labels: 0 awaiting payment, 100 awaiting shipment, 200 awaiting
         // receipt, 300 completed, 400 cancelled, 500 closed, 600 deleted. Statuses 400 and 600
         // leave every button hidden.
         int orderStatus = data.getOrderStatus();
         if (orderStatus == 0) {
            ((MyHolder) viewHolder).tvOrderState.setText("待付款");
            ((MyHolder) viewHolder).tvCheckOrder.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvCancelOrder.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvGoPay.setVisibility(View.VISIBLE);
         } else if (orderStatus == 100) {
            ((MyHolder) viewHolder).tvOrderState.setText("待发货");
            ((MyHolder) viewHolder).tvCheckOrder.setVisibility(View.VISIBLE);
         } else if (orderStatus == 200) {
            ((MyHolder) viewHolder).tvOrderState.setText("待收货");
            ((MyHolder) viewHolder).tvCheckOrder.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvCheckLogistics.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvReceiveGoods.setVisibility(View.VISIBLE);
         } else if (orderStatus == 300) {
            ((MyHolder) viewHolder).tvOrderState.setText("已完成");
            ((MyHolder) viewHolder).tvCheckOrder.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvCheckLogistics.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvDeleteOrder.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvReceiveGoods.setVisibility(View.GONE);
         } else if (orderStatus == 400) {
            ((MyHolder) viewHolder).tvOrderState.setText("订单取消");
         } else if (orderStatus == 500) {
            ((MyHolder) viewHolder).tvOrderState.setText("订单关闭");
            ((MyHolder) viewHolder).tvCheckOrder.setVisibility(View.VISIBLE);
            ((MyHolder) viewHolder).tvDeleteOrder.setVisibility(View.VISIBLE);
         } else if (orderStatus == 600) {
            ((MyHolder) viewHolder).tvOrderState.setText("订单删除");
         }

      }
   }

   @Override
   public int getItemCount() {
      return datas.size();
   }


   /**
    * Inner holder class, so its click handlers and request methods use the enclosing adapter's
    * datas, payType, outTradeNo, keyMap and showLoadingDialog directly. It listens to all eight
    * action buttons and routes them through onClick.
    */
   private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private Dialog mPayDialog;
      public View rootView;
      public ImageView ivLiveGoodsShopPic;
      public TextView tvTvLiveGoodsShopTitle;
      public ChildRecyclerView childRecyclerView;
      public TextView tvLiveGoodsPriceMinTotal;
      public TextView tvCheckOrder;
      public TextView tvCancelOrder;
      public TextView tvCheckLogistics;
      public TextView tvReturnRequest;
      public TextView tvOrderState;
      public TextView tvCancelRequest;
      public TextView tvReceiveGoods;
      public TextView tvDeleteOrder;
      public TextView tvGoPay;

      public MyHolder(View v) {
         super(v);
         rootView = v;
         this.ivLiveGoodsShopPic = rootView.findViewById(R.id.iv_live_goods_shop_pic);
         this.tvTvLiveGoodsShopTitle = rootView.findViewById(R.id.tv_tv_live_goods_shop_title);
         this.tvOrderState = rootView.findViewById(R.id.tv_order_state);
         this.childRecyclerView = rootView.findViewById(R.id.child_recyclerView);
         this.tvLiveGoodsPriceMinTotal = rootView.findViewById(R.id.tv_live_goods_price_min_total);

         this.tvCheckOrder = rootView.findViewById(R.id.tv_check_order);
         this.tvCancelOrder = rootView.findViewById(R.id.tv_cancel_order);
         this.tvCheckLogistics = rootView.findViewById(R.id.tv_check_logistics);
         this.tvReturnRequest = rootView.findViewById(R.id.tv_return_request);
         this.tvCancelRequest = rootView.findViewById(R.id.tv_cancel_request);
         this.tvReceiveGoods = rootView.findViewById(R.id.tv_receive_goods);
         this.tvDeleteOrder = rootView.findViewById(R.id.tv_delete_order);
         this.tvGoPay = rootView.findViewById(R.id.tv_go_pay);

         // One listener serves every button; onClick tells them apart by view id.
         tvCheckOrder.setOnClickListener(this);
         tvCancelOrder.setOnClickListener(this);
         tvDeleteOrder.setOnClickListener(this);
         tvCheckLogistics.setOnClickListener(this);
         tvReturnRequest.setOnClickListener(this);
         tvCancelRequest.setOnClickListener(this);
         tvReceiveGoods.setOnClickListener(this);
         tvGoPay.setOnClickListener(this);

      }

      @Override
      public void onClick(View v) {
         // getAdapterPosition returns NO_POSITION while the row is being removed or before layout
         // catches up with a data change; returning then keeps datas from being read at a stale
         // index.
         int position = getAdapterPosition();
         if (position == RecyclerView.NO_POSITION) {
            return;
         }
         MineGoodsOrderListBean.DataBean dataBean = datas.get(position);
         String orderId = dataBean.getOrderId();
         switch (v.getId()) {
            case R.id.tv_check_order:
               Intent intent = new Intent();
               intent.setClass(mActivity, MineOrderDetailsActivity.class);
               // The whole bean is passed in the intent under "mineGoodsOrderInfo"; the logistics
               // screen receives it under the same key.
               intent.putExtra("mineGoodsOrderInfo", dataBean);
               mActivity.startActivity(intent);
               break;
            case R.id.tv_cancel_order:
            case R.id.tv_receive_goods:
            case R.id.tv_delete_order:
               // One confirmation dialog serves three actions; the view id picks its message and
               // later its request. Example: tapping tv_receive_goods gives the message "确认收货?"
               // (confirm receipt) and, on OK, calls orderFinish(orderId).
               orderOperationDialog(v.getId(), v.getId() == R.id.tv_cancel_order ? "确认取消订单" : (v.getId() == R.id.tv_receive_goods ? "确认收货" : "确认删除订单"), orderId);
               break;
            case R.id.tv_check_logistics:
               Intent intent1 = new Intent();
               intent1.setClass(mActivity, CheckLogisticsActivity.class);
               intent1.putExtra("mineGoodsOrderInfo", dataBean);
               mActivity.startActivity(intent1);
               break;
            case R.id.tv_return_request:
               break;
            case R.id.tv_go_pay:
               // Opens the payment sheet with this row's order id as the orderIds value.
               initPayDialog(dataBean.getOrderId());
            default:
               break;
         }
      }

      /**
       * Shows a confirm dialog that touches outside it do not close; only the positive button
       * sends a request, and the negative button is given no listener.
       */
      public void orderOperationDialog(final int viewID, String title, final String orderId) {
         new CommonDialog.Builder(mActivity)
                 .setTitle("提示")
                 .setMessage(title + "?")
                 .setCanceledOnTouchOutside(false)
                 .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // viewID is one of the three ids onClick passes here, so each maps to
                       // exactly one request.
                       switch (viewID) {
                          case R.id.tv_cancel_order:
                             cancelOrder(orderId);
                             break;
                          case R.id.tv_receive_goods:
                             orderFinish(orderId);
                             break;
                          case R.id.tv_delete_order:
                             orderDelete(orderId);
                             break;
                       }
                    }
                 }).setNegativeButton("取消", null)
                 .show();
      }

      /**
       * Builds a new bottom sheet on each call, full width and content height, from layout_pay.
       * The WeChat and Alipay rows set the adapter's payType to 3 or 4 and swap the check icons,
       * and the sheet's pay button calls PayOrderApp with that type.
       */
      private void initPayDialog(final String orderIds) {
         final Dialog mPayDialog = new Dialog(mActivity, R.style.dialog_bottom_full);
         mPayDialog.setCanceledOnTouchOutside(true);
         mPayDialog.setCancelable(true);
         Window commentWind = mPayDialog.getWindow();
         commentWind.setGravity(Gravity.BOTTOM);
         commentWind.setWindowAnimations(R.style.DialogWindowStyle);
         final View goodsPayMsgView = View.inflate(mActivity, R.layout.layout_pay, null);
         commentWind.setContentView(goodsPayMsgView);
         commentWind.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
         final ImageView ivAlipay = goodsPayMsgView.findViewById(R.id.iv_alipay);
         final ImageView ivWxPay = goodsPayMsgView.findViewById(R.id.iv_wx_pay);
         // payType is reset so a choice from an earlier sheet is not reused; while it is 0 the pay
         // button only shows the "请选择支付方式" (choose a payment method) toast.
         payType = 0;
         ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
         ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
         goodsPayMsgView.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               payType = 3;
               ivWxPay.setBackgroundResource(R.drawable.ico_goods_selet);
               ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
         });
         goodsPayMsgView.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               payType = 4;
               ivAlipay.setBackgroundResource(R.drawable.ico_goods_selet);
               ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
         });
         goodsPayMsgView.findViewById(R.id.tv_go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (payType == 0) {
                  ToastUtil.showToast("请选择支付方式");
               } else {
                  // payType here is the adapter field, and it stays set afterwards so
                  // OrderPayCallbackApp can send the same value.
                  PayOrderApp(orderIds, payType);
               }
            }
         });
         goodsPayMsgView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mPayDialog.dismiss();
            }
         });
         mPayDialog.show();
      }

      /**
       * Asks the server to create a payment for orderIds. The final payType parameter shadows the
       * adapter field inside this method and its callback; called from the pay sheet, both hold
       * the same value.
       */
      public void PayOrderApp(String orderIds, final int payType) {
         showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
         String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
         JSONObject jsonParams = new JSONObject();
         try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/PayOrderApp");
         } catch (Exception e) {
            e.printStackTrace();
         }
         jsonParams.put("orderIds", orderIds);
         jsonParams.put("payType", payType);
         RetrofitManager.getInstance(AppConfig.BASE_URL)
                 .createReq(RequestApi.class)
                 .PayOrderApp(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                         keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                       if (payType == 3) {
                          // The trade number is kept for OrderPayCallbackApp, which
                          // "wx_pay_succeed" triggers, as the Alipay branch keeps its own.
                          outTradeNo = (String) JSONPath.eval(jsonObject, "$.data.outTradeNo");
                          // The same response is parsed into WeChatPayInfoBean, and its data is
                          // handed to WeChatPayUtils, whose weChatPay() is called once the adapter
                          // is registered.
                          WeChatPayInfoBean payInfo = JSON.parseObject(jsonObject.toString(), WeChatPayInfoBean.class);
                          WeChatPayInfoBean.DataBean data = payInfo.getData();
                          WeChatPayUtils weChatPayUtils = new WeChatPayUtils(mActivity, data);
                          // The adapter registers before weChatPay() so the later wx_pay_ message
                          // reaches Event; the isRegistered check avoids a second register call,
                          // which EventBus rejects with an exception.
                          if (!EventBus.getDefault().isRegistered(MineOrderShopListAdapter.this)) {
                             EventBus.getDefault().register(MineOrderShopListAdapter.this);
                          }
                          weChatPayUtils.weChatPay();
                       } else if (payType == 4) {
                          // The response is parsed again into a fastjson object so that the "data"
                          // fields can be read by name; a refusal has no "data" and shows its msg.
                          JSONObject objects = JSON.parseObject(jsonObject.toString());
                          String code = objects.getString("code");
                          if (!"1".equals(code)) {
                             ToastUtil.showToast(objects.getString("msg"));
                             return;
                          }
                          // outTradeNo is stored before the SDK runs because the handler's 9000
                          // path sends it through OrderPayCallbackApp.
                          JSONObject dataObject = objects.getJSONObject("data");
                          outTradeNo = dataObject.getString("outTradeNo");
                          // The "parameter" field is the order string passed unchanged to payV2.
                          final String orderInfo = dataObject.getString("parameter");
                          // the Alipay SDK call blocks, so it runs off the main thread
                          Runnable payRunnable = new Runnable() {
                             @Override
                             public void run() {
                                PayTask alipay = new PayTask(mActivity);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The result is posted to mHandler instead of being handled here,
                                // because this runs on the payment thread and the follow-up shows
                                // dialogs and toasts.
                                mHandler.sendMessage(msg);
                             }
                          };

                          // A new thread is started for each payment; it ends after sending its
                          // single message.
                          Thread payThread = new Thread(payRunnable);
                          payThread.start();
                       }

                    }
                 });
      }

      /**
       * Cancels an order by id. On code "1" it posts "refresh_order_info" so listeners reload, and
       * it shows the server's msg whether the cancel was accepted or refused.
       */
      public void cancelOrder(String orderId) {
         showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
         String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
         JSONObject jsonParams = new JSONObject();
         try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/ModifyOrderStatusByHandsCancelApp");
         } catch (Exception e) {
            e.printStackTrace();
         }
         jsonParams.put("orderId", orderId);
         RetrofitManager.getInstance(AppConfig.BASE_URL)
                 .createReq(RequestApi.class)
                 .orderCancel(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                         keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                       // The response is parsed again so code and msg can be read by name; the
                       // same handling appears in orderDelete and orderFinish.
                       JSONObject objects = JSON.parseObject(jsonObject.toString());
                       if (objects.getString("code").equals("1")) {
                          EventBus.getDefault().post("refresh_order_info");
                       }
                       ToastUtil.showToast(objects.getString("msg"));
                    }
                 });
      }

      /**
       * Same request and reply handling as cancelOrder against the remove endpoint; it is reached
       * from the delete confirm, shown only for statuses 300 and 500.
       */
      public void orderDelete(String orderId) {
         showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
         String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
         JSONObject jsonParams = new JSONObject();
         try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/ModifyOrderStatusRemoveApp");
         } catch (Exception e) {
            e.printStackTrace();
         }
         jsonParams.put("orderId", orderId);
         RetrofitManager.getInstance(AppConfig.BASE_URL)
                 .createReq(RequestApi.class)
                 .orderDelete(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                         keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                       JSONObject objects = JSON.parseObject(jsonObject.toString());
                       if (objects.getString("code").equals("1")) {
                          EventBus.getDefault().post("refresh_order_info");
                       }
                       ToastUtil.showToast(objects.getString("msg"));
                    }
                 });
      }

      /**
       * Same request and reply handling as cancelOrder against the done endpoint; it is reached
       * from the receive-goods confirm, shown only for status 200.
       */
      public void orderFinish(String orderId) {
         showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
         String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
         JSONObject jsonParams = new JSONObject();
         try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/ModifyOrderStatusByHandsDoneApp");
         } catch (Exception e) {
            e.printStackTrace();
         }
         jsonParams.put("orderId", orderId);
         RetrofitManager.getInstance(AppConfig.BASE_URL)
                 .createReq(RequestApi.class)
                 .orderFinish(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                         keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                       ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                       JSONObject objects = JSON.parseObject(jsonObject.toString());
                       if (objects.getString("code").equals("1")) {
                          EventBus.getDefault().post("refresh_order_info");
                       }
                       ToastUtil.showToast(objects.getString("msg"));
                    }
                 });
      }
   }
}
