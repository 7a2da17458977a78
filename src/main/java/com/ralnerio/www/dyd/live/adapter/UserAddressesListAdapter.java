/*
 * Shows the user's delivery addresses and routes row clicks by the tag given at construction. With
 * an empty tag, a row click posts the chosen address over EventBus and closes the hosting
 * activity, so the list acts as an address picker. With "LiveMineFragment", a row click behaves
 * like the row's edit button. Any other tag leaves row clicks doing nothing. The edit button opens
 * CreateAddressActivity with that row's address. Click handlers look up the row by its adapter
 * position at click time.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.CreateAddressActivity;
import com.ralnerio.www.dyd.live.javabean.UserAddressesListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserAddressesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list, so the count is zero before the first updateData.
     */
    private List<UserAddressesListBean.DataBean> datas = new ArrayList<>();
    private Activity mActivity;
    /**
     * Holds whichever row was bound last; the click handlers read their own locals instead.
     */
    private UserAddressesListBean.DataBean dataBean;
    /**
     * Chooses the row-click behaviour; TextUtils.isEmpty treats null as empty, so a null tag also
     * gives picker behaviour.
     */
    private String tag = "";

    public UserAddressesListAdapter(Activity pActivity, String pTag) {
        mActivity = pActivity;
        tag = pTag;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_user_addresses_list, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Sets the dataBean field for the row being bound.
            dataBean = datas.get(position);
            ((MyHolder) holder).tvConsignee.setText(dataBean.getShipTo());
            ((MyHolder) holder).tvConsigneePhone.setText(dataBean.getPhone());
            // Only isDefault equal to 1 shows the badge and any other value hides it; setting both
            // cases clears visibility left over from a recycled holder.
            if (dataBean.getIsDefault() == 1) {
                ((MyHolder) holder).tvDefaultAddress.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).tvDefaultAddress.setVisibility(View.GONE);
            }
            ((MyHolder) holder).tvConsigneeAddress.setText(dataBean.getAddressDetail());

        }

    }

    /**
     * Replaces the contents in place and redraws every row; a null argument makes addAll throw.
     */
    public void updateData(List<UserAddressesListBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvConsignee;
        public TextView tvConsigneePhone;
        public TextView tvDefaultAddress;
        public TextView tvConsigneeAddress;
        public RelativeLayout rlConsignee;
        public RelativeLayout rlRedactAddress;
        public TextView tvRedactAddress;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvConsignee = (TextView) rootView.findViewById(R.id.tv_consignee);
            tvConsigneePhone = (TextView) rootView.findViewById(R.id.tv_consignee_phone);
            tvDefaultAddress = (TextView) rootView.findViewById(R.id.tv_default_address);
            tvConsigneeAddress = (TextView) rootView.findViewById(R.id.tv_consignee_address);
            rlRedactAddress = (RelativeLayout) rootView.findViewById(R.id.rl_redact_address);
            tvRedactAddress = (TextView) rootView.findViewById(R.id.tv_redact_address);
            // The listener is attached once per holder in the constructor rather than on each
            // bind, so the row has to be looked up when the click happens.
            rlRedactAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() can be NO_POSITION (-1) while a change is pending,
                    // so such a click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    UserAddressesListBean.DataBean dataBean = datas.get(position);
                    Intent intent = new Intent(mActivity, CreateAddressActivity.class);
                    // The whole address object and the string "redact_address" go to the started
                    // screen as extras under the keys "dataBean" and "TAG".
                    intent.putExtra("dataBean", dataBean);
                    intent.putExtra("TAG", "redact_address");
                    mActivity.startActivity(intent);
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picker path: the position is read at click time, as in the edit handler
                    // above.
                    if (TextUtils.isEmpty(tag)) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        UserAddressesListBean.DataBean dataBean = datas.get(position);
                        // Posts the address object itself, so subscribers for that type receive
                        // it, and finish then closes this screen.
                        EventBus.getDefault().post(dataBean);
                        mActivity.finish();
                    } else if (tag.equals("LiveMineFragment")) {

                        // performClick runs the edit listener above, including its own position
                        // check, so both buttons share one path.
                        rlRedactAddress.performClick();
                    }
                }
            });
        }
    }
}
