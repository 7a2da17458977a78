/*
 * Lists Pdd orders in a RecyclerView, one card per order, with status, goods image and title,
 * quantity, paid amount, order number, source, creation time and income. updateData replaces the
 * list contents in place. Binding fills each card and attaches a copy-order-number action, while
 * the click listener set once in the holder reads the list at tap time to open the goods detail
 * screen.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.PddOrderListBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PddOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //运行在哪一个上下文
    private Context context;
    //数据集合
    private List<PddOrderListBean.DataBean> datas = new ArrayList<>();

    public PddOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 适配器中更新数据的方法
     *
     * @param newDataList
     */
    public void updateData(List<PddOrderListBean.DataBean> newDataList) {
        // Contents are cleared and refilled in the same list object, so the holder's click
        // handler, which reads datas by position, sees the new orders after notifyDataSetChanged.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(newDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_order_list layout; viewType plays no part.
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        RecyclerView.ViewHolder holder = new PddOrderListAdapter.MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each text is built from the bean with a fixed label prefix. In the creation time every T
        // is replaced by a space, so a timestamp written with T between date and time reads as
        // date, space, time.
        final PddOrderListBean.DataBean dataBean = datas.get(position);//传递bean对象
        if (holder instanceof PddOrderListAdapter.MyHolder) {
            ((PddOrderListAdapter.MyHolder) holder).tvPayState.setText(dataBean.getStatusName());
            //图片
            ImageUtils.setImage(dataBean.getPddGoodsImage(), ((MyHolder) holder).ivShopPic);
            ((PddOrderListAdapter.MyHolder) holder).tvGoodsTitle.setText(dataBean.getPddGoodsTitle());
            ((PddOrderListAdapter.MyHolder) holder).tvBuyNum.setText("数量：" + dataBean.getPddGoodsNum());
            ((PddOrderListAdapter.MyHolder) holder).tvPaymentMoney.setText("¥" + dataBean.getSPddPayPrice());
            ((PddOrderListAdapter.MyHolder) holder).tvOrderNumber.setText("订单编号：" + dataBean.getPddOrderSn());
            ((PddOrderListAdapter.MyHolder) holder).tvOrderSource.setText("订单来源：" + dataBean.getSrcUserPhone());
            ((PddOrderListAdapter.MyHolder) holder).tvOrderCreatedDate.setText("创建日期：" + dataBean.getPddCreateTime().replace("T"," "));
            // Status 1 labels the income settled, other statuses estimated. Both branches show
            // SPreUserCommission.
            if (dataBean.getPddTkStatus() == 1) {
                ((PddOrderListAdapter.MyHolder) holder).tvIncomeType.setText("结算收入：");
                ((PddOrderListAdapter.MyHolder) holder).tvEstimateIncome.setText("¥" + dataBean.getSPreUserCommission());
            } else {
                ((PddOrderListAdapter.MyHolder) holder).tvIncomeType.setText("预估收入：");
                ((PddOrderListAdapter.MyHolder) holder).tvEstimateIncome.setText("¥" + dataBean.getSPreUserCommission());
            }
            ((MyHolder) holder).tvCopyOrderNumber.setOnClickListener(new View.OnClickListener() {
                // A new listener is attached on every bind, replacing the one from the row's
                // previous order, so a recycled card copies the order number of the order it now
                // shows. This is why dataBean is captured as final.
                @Override
                public void onClick(View view) {
                    //复制
                    RegexValidateUtils.copyText(context,dataBean.getPddOrderSn());
                    ToastUtil.showToast("复制成功");
                }
            });
        }
    }

    /**
     * Finds every card view once at creation and installs the tap handler, so onBindViewHolder
     * only sets values.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView tvShopName;
        public TextView tvPayState;
        public ImageView ivShopPic;
        public TextView tvGoodsTitle;
        public TextView tvIncomeType;
        public TextView tvBuyNum;
        public TextView tvPaymentMoney;
        public TextView tvEstimateIncome;
        public TextView tvOrderNumber;
        public TextView tvOrderSource;
        public TextView tvOrderCreatedDate;
        public TextView tvCopyOrderNumber;


        public MyHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvShopName = (TextView) rootView.findViewById(R.id.tv_shop_name);
            this.tvPayState = (TextView) rootView.findViewById(R.id.tv_pay_state);
            this.ivShopPic = (ImageView) rootView.findViewById(R.id.iv_shop_pic);
            this.tvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
            this.tvIncomeType = (TextView) rootView.findViewById(R.id.tv_income_type);
            this.tvBuyNum = (TextView) rootView.findViewById(R.id.tv_buy_num);
            this.tvPaymentMoney = (TextView) rootView.findViewById(R.id.tv_payment_money);
            this.tvEstimateIncome = (TextView) rootView.findViewById(R.id.tv_estimate_income);
            this.tvOrderNumber = (TextView) rootView.findViewById(R.id.tv_order_number);
            this.tvOrderSource = (TextView) rootView.findViewById(R.id.tv_order_source);
            this.tvOrderCreatedDate = (TextView) rootView.findViewById(R.id.tv_order_created_date);
            this.tvCopyOrderNumber = (TextView) rootView.findViewById(R.id.tv_copy_order_number);
            // Registered once per holder; the order is resolved from getAdapterPosition at tap
            // time, so a recycled holder opens the goods of the order it currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is not tied to an item, for example during
                    // removal or before layout after a data change, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String itemId = datas.get(getAdapterPosition()).getPddGoodsID();
                    Intent intent = new Intent(context, PddGoodsDetailsActivity.class);
                    intent.putExtra("itemId", itemId);//商品details
                    // Android requires NEW_TASK when startActivity is called from a context that
                    // is not an Activity, such as an application context passed to the
                    // constructor.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
