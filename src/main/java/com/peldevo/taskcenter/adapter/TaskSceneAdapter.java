/*
 * Shows the task-center game entries in a grid, giving the item with itemid 48 its own layout and
 * letting items 48 and 10001 span a whole row. onAttachedToRecyclerView installs the span rule,
 * getItemViewType picks the layout that onCreateViewHolder inflates, and onBindViewHolder loads
 * the icon and attaches a click handler for ordinary items. A click is routed by action and itemid
 * to a web page, a native game activity or the shared click helper.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.activity.IdiomGameActivity;
import com.peldevo.scenemodule.util.HttpParamUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.taskcenter.model.TaskCenterBean;
import com.peldevo.taskcenter.util.CommonClickUtils;

import java.util.List;

public class TaskSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they are
     * public and mutable, so changing one at runtime changes how every later row is matched.
     */
    public int typeChat = 1;
    public int typeNomal = 0;
    public int typeAd = 2;
    private List<TaskCenterBean.TaskDataBean.GamesBean> list;
    private Activity activity;

    public TaskSceneAdapter(Activity activity, List<TaskCenterBean.TaskDataBean.GamesBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span rule is installed only if a GridLayoutManager is already set when the adapter
        // is attached; any other layout manager, or one set afterwards, gets no lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //48 和 10001 项占满整行
                    if (list != null && (list.get(position).getItemid() == 48 || list.get(position).getItemid() == 10001)) {
                        // With a span count of 4, items 48 and 10001 take all 4 columns and every
                        // other item takes 1.
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeNomal) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_taskcenter_scene, parent, false);
            return new ViewHolder(view);
        } else if (viewType == typeChat) {
            View view = LayoutInflater.from(activity).inflate(R.layout.leto_mgc_me_reward_chat, parent, false);
            return new ChatHolder(view);
        } else if (viewType == typeAd) {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.item_press_ad, parent, false);
            return new ViewHolder3(convertView);
        }
        return new ViewHolder(null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list, so binding follows the same itemid rule that chose
        // the holder.
        int type = getItemViewType(position);
        if (type == typeNomal) {
            final TaskCenterBean.TaskDataBean.GamesBean bean = list.get(position);
            // Glide loads the icon asynchronously into the holder's image view.
            Glide.with(activity).load(bean.getIcon()).into(((ViewHolder) holder).itemGameIv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception raised while handling the click is caught and printed, so it
                    // does not propagate out of the click.
                    try {
                        int action = bean.getAction();
                        String actionValue = bean.getActionvalue();
                        int itemId = bean.getItemid();
                        LogUtil.e("action=" + action + "  actionValue=" + actionValue + "  itemId=" + itemId);
                        // Items with action 100 ignore clicks entirely.
                        if (action != 100) {
                            if(itemId==44){
                                // The common request parameters from HttpParamUtils are formatted
                                // into the page's query, and the page opens in a web activity
                                // without a header.
                                String url = String.format("http://tasks.example/index.php/guaka?backshow=1&b=%s", HttpParamUtils.initCommonParam(activity));
                                Utils.gotoNoHeaderWebActivity(activity, url, false);
                            }else if (itemId == 42) {
                                Intent intent = new Intent(activity, IdiomGameActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }else {
                                // Every other itemid hands the raw action code and value to
                                // CommonClickUtils, which decides where to go.
                                CommonClickUtils.itemCommonClick(activity, bean.getAction(), bean.getActionvalue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (type == typeChat) {
            ChatHolder holder1 = (ChatHolder) holder;
        } else if (type == typeAd) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no position is ever bound or typed against it.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only itemid 48 maps to the chat type; 10001, though full-width in the grid, uses the
        // ordinary layout.
        int itemId = list.get(position).getItemid();
        if (itemId == 48) {

            return typeChat;
        } else if (itemId == 48) {

            return typeChat;
        } else {

            return typeNomal;
        }
    }

    /**
     * Holds the ad container and divider from the ad layout inflated for typeAd.
     */
    private class ViewHolder3 extends RecyclerView.ViewHolder {

        private ViewGroup ad_container;
        private View divider;

        private ViewHolder3(View itemView) {
            super(itemView);
            ad_container = (ViewGroup) itemView.findViewById(R.id.ad_container);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Holds the views of the chat layout used for itemid 48.
     */
    private class ChatHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_chat_root;
        TextView leto_chat_tip;
        ProgressBar leto_chat_progress;
        RecyclerView recyclerView;
        View split_space;

        public ChatHolder(@NonNull View itemView) {
            super(itemView);
            layout_chat_root = itemView.findViewById(R.id.layout_chat_root);
            leto_chat_tip = itemView.findViewById(R.id.leto_chat_tip);
            leto_chat_progress = itemView.findViewById(R.id.leto_chat_progress);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            split_space = itemView.findViewById(R.id.split_space);
        }
    }

    /**
     * Holder for ordinary entries, which show only the game icon.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemGameIv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemGameIv = itemView.findViewById(R.id.item_game_iv);
        }
    }
}
