/*
 * Shows the option labels of one goods property as a single-choice list and keeps the host
 * screen's shared selection state in step with taps. The TAG string picks the host, either
 * TXAudienceFragment or LiveShopGoodsDetailActivity, and the adapter then reads and writes that
 * host's static propertyMap, describeMap, valueMap, stocks and description TextView. A tap marks
 * one value, records its text and ID in the host maps, and rewrites the "selected" description. It
 * then joins the chosen value IDs and compares the result with each stock's ID list. On the first
 * exact match it posts that stock's index on EventBus and redraws the labels.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsDetailActivity;
import com.ralnerio.www.dyd.live.fragment.TXAudienceFragment;
import com.ralnerio.www.dyd.live.javabean.LiveShopGoodsSkusBean;
import com.ralnerio.www.dyd.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播商品属性适配器
 */
class GoodsPropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The options of this property, taken from getValues of the host's propertyMap entry for
     * propertyID; the click handler reads it again from the map before each change.
     */
    private List<LiveShopGoodsSkusBean.DataBean.MappingBean.ValuesBean> values = new ArrayList<>();
    private Activity mActivity;
    /**
     * propertyID is the key into the host's propertyMap; parentPosition is the value stored
     * against every selected option in describeMap and valueMap.
     */
    private int propertyID;
    private int parentPosition;
    /**
     * Only "TXAudienceFragment" and "LiveShopGoodsDetailActivity" are recognised; with any other
     * TAG, values stays the empty list and no labels are shown.
     */
    private String TAG;
    /**
     * Cleared on the first bind of position 0, so the automatic first-label click happens once per
     * adapter instance.
     */
    private boolean isFirstClick = true;

    //获取参数
    public GoodsPropertyAdapter(Activity mActivity, int propertyID, int position, String TAG) {
        this.mActivity = mActivity;
        this.propertyID = propertyID;
        this.parentPosition = position;
        this.TAG = TAG;
        // Precondition: the host's propertyMap must already contain propertyID, otherwise Map.get
        // returns null and getValues throws a NullPointerException.
        if (TAG.equals("TXAudienceFragment")) {
            values = TXAudienceFragment.propertyMap.get(this.propertyID).getValues();
        } else if (TAG.equals("LiveShopGoodsDetailActivity")) {
            values = LiveShopGoodsDetailActivity.propertyMap.get(this.propertyID).getValues();
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.item_live_goods_property_label, parent, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveShopGoodsSkusBean.DataBean.MappingBean.ValuesBean valuesBean = values.get(position);
        if (holder instanceof MyHolder) {

            //进来设置默认选择第一个
            if (position == 0 && isFirstClick) {
                // Clicked once this layout is over: the click notifies the adapter, which the list
                // refuses while it binds.
                final View firstLabel = ((MyHolder) holder).rlLabelBg;
                firstLabel.post(firstLabel::performClick);
                // Cleared at once, so the rebind caused by notifyDataSetChanged after that click
                // does not click the first label again.
                isFirstClick = false;
            }

            ((MyHolder) holder).tvLabelText.setText(valuesBean.getValue());

            // A selected label gets the yellow background and white text; all other labels get the
            // gray background and opaque black text (#FF000000 is ARGB).
            if (valuesBean.isSelect()) {
                ((MyHolder) holder).rlLabelBg.setBackgroundResource(R.drawable.yellow_radius_7);
                ((MyHolder) holder).tvLabelText.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ((MyHolder) holder).tvLabelText.setTextColor(Color.parseColor("#FF000000"));
                ((MyHolder) holder).rlLabelBg.setBackgroundResource(R.drawable.gray_radiu_11);
            }
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout rlLabelBg;
        public TextView tvLabelText;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            rlLabelBg = rootView.findViewById(R.id.rl_label_bg);
            tvLabelText = rootView.findViewById(R.id.tv_label_text);
            rlLabelBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TAG.equals("TXAudienceFragment")) {
                        // Read from the host map at click time, so the flags changed below belong
                        // to the list the host currently holds.
                        values = TXAudienceFragment.propertyMap.get(propertyID).getValues();
                    } else if (TAG.equals("LiveShopGoodsDetailActivity")) {
                        values = LiveShopGoodsDetailActivity.propertyMap.get(propertyID).getValues();
                    }


                    // A tap while the labels are being redrawn (NO_POSITION) is skipped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    LiveShopGoodsSkusBean.DataBean.MappingBean.ValuesBean bean = values.get(getAdapterPosition());
                    // Tapping the label that is already selected changes nothing: no map update,
                    // text, event or redraw. A choice can be replaced but never cleared.
                    if (bean.isSelect()) {
                        return;
                    }
                    // All flags are cleared before one is set, so exactly one value of this
                    // property is selected after the tap.
                    for (int i = 0; i < values.size(); i++) {
                        values.get(i).setSelect(false);
                    }
                    bean.setCurrentPosition(getAdapterPosition());
                    bean.setSelect(true);

                    Set<Map.Entry<Integer, LiveShopGoodsSkusBean.DataBean.MappingBean>> propertyMapSet = null;
                    if (TAG.equals("TXAudienceFragment")) {
                        propertyMapSet = TXAudienceFragment.propertyMap.entrySet();
                    } else if (TAG.equals("LiveShopGoodsDetailActivity")) {
                        propertyMapSet = LiveShopGoodsDetailActivity.propertyMap.entrySet();
                    }


                    // Every selected value of this property is put into describeMap by its text
                    // and into valueMap by its ID, both mapped to parentPosition; every other
                    // value is removed. Example: tapping "XL" after "L" removes "L" and its ID and
                    // adds "XL" -> parentPosition. Values of other properties stay in the maps, so
                    // the maps hold the whole current choice.
                    for (Map.Entry<Integer, LiveShopGoodsSkusBean.DataBean.MappingBean> propertyMap : propertyMapSet) {
                        int key = propertyMap.getKey();

                        for (int i = 0; i < values.size(); i++) {
                            if (TAG.equals("TXAudienceFragment")) {
                                if (values.get(i).isSelect()) {
                                    //选择的规格名称
                                    TXAudienceFragment.describeMap.put(values.get(i).getValue(), parentPosition);
                                    //选择的规格名称ID
                                    TXAudienceFragment.valueMap.put(values.get(i).getValueID(), parentPosition);
                                } else {
                                    TXAudienceFragment.describeMap.remove(values.get(i).getValue());
                                    TXAudienceFragment.valueMap.remove(values.get(i).getValueID());
                                }
                            } else if (TAG.equals("LiveShopGoodsDetailActivity")) {
                                if (values.get(i).isSelect()) {
                                    //选择的规格名称
                                    LiveShopGoodsDetailActivity.describeMap.put(values.get(i).getValue(), parentPosition);
                                    LiveShopGoodsDetailActivity.valueMap.put(values.get(i).getValueID(), parentPosition);
                                } else {
                                    LiveShopGoodsDetailActivity.describeMap.remove(values.get(i).getValue());
                                    LiveShopGoodsDetailActivity.valueMap.remove(values.get(i).getValueID());
                                }
                            }
                        }
                    }

                    Set<Map.Entry<String, Integer>> stringIntegerSet = null;
                    Set<Map.Entry<Integer, Integer>> integerSet = null;

                    // The iteration order of these sorted entry sets decides both the order of
                    // words in the description and the order of IDs in the stock key built below.
                    if (TAG.equals("TXAudienceFragment")) {
                        //describeMap升序排列
                        stringIntegerSet = StringUtil.sortAscend(TXAudienceFragment.describeMap).entrySet();
                        //valueMap升序排列
                        integerSet = StringUtil.sortAscend(TXAudienceFragment.valueMap).entrySet();
                    } else if (TAG.equals("LiveShopGoodsDetailActivity")) {
                        //describeMap升序排列
                        stringIntegerSet = StringUtil.sortAscend(LiveShopGoodsDetailActivity.describeMap).entrySet();
                        //valueMap升序排列
                        integerSet = StringUtil.sortAscend(LiveShopGoodsDetailActivity.valueMap).entrySet();
                    }


                    //显示属性选定的描述
                    StringBuilder describe = new StringBuilder("已选择“");
                    // With no selection the prompt text is shown. Otherwise each chosen text is
                    // appended after a space and the view is reset on each pass, so the last pass
                    // shows them all. Example: "Red" and "XL" give 已选择“ Red XL”.
                    if (TAG.equals("TXAudienceFragment")) {
                        if (TXAudienceFragment.describeMap.size() <= 0) {
                            TXAudienceFragment.tvLiveGoodsSelectDescribe.setText("请选择商品规格");
                        } else {
                            TXAudienceFragment.tvLiveGoodsSelectDescribe.setVisibility(View.VISIBLE);
                            for (Map.Entry<String, Integer> infoEntry : stringIntegerSet) {
                                describe.append(" ").append(infoEntry.getKey());
                                int value = infoEntry.getValue();
                                TXAudienceFragment.tvLiveGoodsSelectDescribe.setText(describe + "”");
                            }
                        }
                    } else if (TAG.equals("LiveShopGoodsDetailActivity")) {
                        if (LiveShopGoodsDetailActivity.describeMap.size() <= 0) {
                            LiveShopGoodsDetailActivity.tvLiveGoodsSelectDescribe.setText("请选择商品规格");
                        } else {
                            LiveShopGoodsDetailActivity.tvLiveGoodsSelectDescribe.setVisibility(View.VISIBLE);
                            for (Map.Entry<String, Integer> infoEntry : stringIntegerSet) {
                                describe.append(" ").append(infoEntry.getKey());
                                int value = infoEntry.getValue();
                                LiveShopGoodsDetailActivity.tvLiveGoodsSelectDescribe.setText(describe + "”");
                            }
                        }
                    }

                    //遍历设置选好毕的SkuValueIDs
                    if (TAG.equals("TXAudienceFragment")) {
                        // Each chosen value ID is followed by a comma. Example: IDs in order 7
                        // then 12 give "7,12,".
                        StringBuilder skuValueIDs = new StringBuilder();
                        for (Map.Entry<Integer, Integer> valueEntry : integerSet) {
                            skuValueIDs.append(valueEntry.getKey()).append(',');
                        }

                        // Each stock's IDs are joined the same way and compared by exact string
                        // equality, so order and count must match. A partial choice matches no
                        // stock and posts nothing. The first matching index is posted as an
                        // Integer on the default EventBus.
                        for (int i = 0; i < TXAudienceFragment.stocks.size(); i++) {
                            StringBuilder chooseSkuValueIDs = new StringBuilder();
                            List<Integer> skuValueIDsList = TXAudienceFragment.stocks.get(i).getSkuValueIDs();
                            for (int j = 0; j < skuValueIDsList.size(); j++) {
                                chooseSkuValueIDs.append(String.valueOf(skuValueIDsList.get(j))).append(',');
                            }
                            if (chooseSkuValueIDs.toString().equals(skuValueIDs.toString())) {
                                EventBus.getDefault().post(i);
                                break;
                            }
                        }
                    } else if (TAG.equals("LiveShopGoodsDetailActivity")) {
                        // Same key building and stock matching as above, against
                        // LiveShopGoodsDetailActivity's stocks.
                        StringBuilder skuValueIDs = new StringBuilder();
                        for (Map.Entry<Integer, Integer> valueEntry : integerSet) {
                            skuValueIDs.append(valueEntry.getKey()).append(',');
                        }

                        for (int i = 0; i < LiveShopGoodsDetailActivity.stocks.size(); i++) {
                            StringBuilder chooseSkuValueIDs = new StringBuilder();
                            List<Integer> skuValueIDsList = LiveShopGoodsDetailActivity.stocks.get(i).getSkuValueIDs();
                            for (int j = 0; j < skuValueIDsList.size(); j++) {
                                chooseSkuValueIDs.append(String.valueOf(skuValueIDsList.get(j))).append(',');
                            }
                            if (chooseSkuValueIDs.toString().equals(skuValueIDs.toString())) {
                                EventBus.getDefault().post(i);
                                break;
                            }
                        }
                    }

                    // Redraws every label so the new selection colors appear; this runs after the
                    // maps and the description are updated.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
