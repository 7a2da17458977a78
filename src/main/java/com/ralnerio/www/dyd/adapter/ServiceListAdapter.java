/*
 * Binds customer-service contact cards through BaseQuickAdapter, which calls convert with each
 * row's holder and item. Each card shows the service nickname, WeChat ID and QR image. It also
 * offers two tap actions: saving the QR image to the gallery and copying the WeChat ID.
 */
package com.ralnerio.www.dyd.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.ServiceListBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.List;

public class ServiceListAdapter extends BaseQuickAdapter<ServiceListBean.DataBean, BaseViewHolder> {
    /**
     * The same list reference that is handed to the base adapter through super.
     */
    private List<ServiceListBean.DataBean> datas;

    public ServiceListAdapter(int layoutId, @Nullable List<ServiceListBean.DataBean> datas) {
        super(layoutId, datas);
        this.datas = datas;
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are positions, so an item's ID changes whenever rows shift.
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServiceListBean.DataBean item) {
        // Type 1's nickname arrives escaped and is decoded for both the top label and the name line.
        int personId = item.getTypeId();
        // Views come from the holder on each bind, and the name and WeChat lines get fixed label
        // prefixes.
        TextView tvService = helper.getView(R.id.tv_service);//头像昵称
        ImageView ivServiceQrcode = helper.getView(R.id.iv_service_qrcode);//二维码图片
        TextView tvServiceName = helper.getView(R.id.tv_service_name);//客服昵称
        TextView tvServiceWX = helper.getView(R.id.tv_service_wx);//客服微信号
        //类型为1时昵称需要解码
        if (personId == 1) {
            tvService.setText(AppUtil.decodeUnicode(item.getNickName()));
            tvServiceName.setText("专属客服：" + AppUtil.decodeUnicode(item.getNickName()));
            tvServiceWX.setText("客服微信号：" + item.getWeChatID());
        } else {
            tvService.setText(item.getNickName());
            tvServiceName.setText("专属客服：" + item.getNickName());
            tvServiceWX.setText("客服微信号：" + item.getWeChatID());
        }

        //图片
        ImageUtils.setImage(item.getImageUrl(), ivServiceQrcode);
        //保存到相册
        helper.getView(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On tap, Glide loads the QR URL again as a Bitmap. Once it is ready, the save to
                // the gallery and the success toast run 500 ms later through a Handler created on
                // the tapping thread.
                Glide.with(mContext).load(item.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RegexValidateUtils.saveBmp2Gallery(mContext, resource);
                                ToastUtil.showToast("图片保存成功，请进入相册查看");
                            }
                        }, 500);
                    }
                });
            }
        });
        //复制微信号
        helper.getView(R.id.tv_copy_wx).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the WeChat ID of the item captured at bind time; the item is
                        // final so this listener can use it.
                        RegexValidateUtils.copyText(mContext, item.getWeChatID());
                        ToastUtil.showToast("复制成功");
                    }
                });
    }
}
