/*
 * Shows a popup inflated from pop_issue_details below an anchor view and dims the activity window
 * while it is open. The class extends PopupWindow, but the window it shows is a separate inner
 * PopupWindow created in showpopupWindow. dismissPopupWindow can only close that inner window
 * after showpopupWindow has run.
 */
package com.ralnerio.www.dyd.live.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.utils.ScreenUtil;

public class TimeSelectPopWindow extends PopupWindow {
	private Activity mActivity;
	private PopupWindow popupWindow;

	public TimeSelectPopWindow(Activity activity, String content, String typeName) {
		this.mActivity = activity;
	}

	@SuppressLint("InlinedApi")
	public void showpopupWindow(View view) {


		View addtivityView = LayoutInflater.from(mActivity).inflate(R.layout.pop_issue_details, null);
		intView(addtivityView);

		popupWindow = new PopupWindow(addtivityView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		//点击外部不消失
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		//设置popupwindow的高度
		popupWindow.setHeight(ScreenUtil.getScreenHeight(mActivity) / 2);
		//设置进入动画
		popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);

		popupWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM);
		//刷新popupwindow
		popupWindow.update();
		// Window alpha drops to 0.5 once the popup shows, and the dismiss listener sets it back to
		// 1 however the popup closes.
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1.f);
			}
		});

	}

	//设置屏幕背景透明效果
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	public void dismissPopupWindow() {
		// Alpha is restored first, so the window brightens even when no popup was ever shown.
		backgroundAlpha(1f);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void intView(View view) {

	}

}
