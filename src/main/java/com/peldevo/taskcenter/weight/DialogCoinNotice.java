/*
 * Shows a non-cancelable coin reward notice with the amount and unit, a banner ad area, an
 * acknowledge button, and a close icon that appears only after a countdown. showView inflates the
 * layout, resets the countdown to 3 and starts a Timer. Each second the Timer thread sends message
 * 0 to the Handler, which lowers the count, updates the label and, at zero, swaps the label for
 * the close icon and stops the Timer. Both the close icon and the button dismiss the dialog and
 * clear myMainDialog.
 */
package com.peldevo.taskcenter.weight;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DialogCoinNotice {

	private Context context;//上下文
	DialogWeightNocancle myMainDialog;
	Timer timer;
	TextView tv_time;
	ImageView im_close;
	private ViewGroup mBannerContainer;
	private ViewGroup main_banner_contparent;
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * this object; the Timer thread only posts messages, and the view changes happen here.
	 * Starting from 3, the label reads 2, 1, 0, and the close icon shows after about three
	 * seconds.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				timeDelay--;
				tv_time.setText("" + timeDelay);
				if (timeDelay <= 0) {
					tv_time.setVisibility(View.GONE);
					im_close.setVisibility(View.VISIBLE);
					stopTimer();
				}
			}
		}

	};
	/**
	 * Set back to 3 at each showView, so every countdown on the same instance starts from 3.
	 */
	private int timeDelay = 3;

	public DialogCoinNotice(Context mContext) {
		context = mContext;
	}

	/**
	 * Cancels any earlier Timer first, so calling showView twice does not run two countdowns at
	 * double speed. The first tick comes one second after start.
	 */
	public void startTimer() {
		stopTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				DialogCoinNotice.this.handler.sendMessage(DialogCoinNotice.this.handler.obtainMessage(0));
			}
		}, 1000, 1000);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}


	/**
	 * hasGetCoin and mUnit are joined into the title text. The banner loader casts the context to
	 * Activity; with any other context the exception is caught and printed before the dialog is
	 * created.
	 */
	public void showView(final int hasGetCoin, final String mUnit) {
		try {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.dialog_coin_notice, null);
			mBannerContainer = (ViewGroup)view.findViewById(R.id.main_banner_container);
			main_banner_contparent= (ViewGroup)view.findViewById(R.id.main_banner_container);
			main_banner_contparent.setVisibility(View.GONE);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			im_close = (ImageView) view.findViewById(R.id.im_close);
			tv_time.setVisibility(View.VISIBLE);
			timeDelay = 3;
			tv_time.setText("" + timeDelay);
			im_close.setVisibility(View.GONE);
			startTimer();
			im_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myMainDialog != null) {
						myMainDialog.dismiss();
						myMainDialog = null;
					}

				}
			});
			TextView dialog_coin_add = (TextView) view.findViewById(R.id.tv_congratulations);
			dialog_coin_add.setText("恭喜获得 " + hasGetCoin+mUnit);
			final TextView tv_award_times = (TextView) view.findViewById(R.id.tv_gold_double);
			TextView tv_my_gold_num = (TextView) view.findViewById(R.id.tv_my_gold_num);
			LinearLayout ll_bottom_root = (LinearLayout) view.findViewById(R.id.ll_bottom_root);
			ll_bottom_root.setVisibility(View.INVISIBLE);
			ViewGroup layout_see_video = (ViewGroup) view.findViewById(R.id.fl_tv_gold_double_root);
			tv_award_times.setText("我知道了");
			layout_see_video.setVisibility(View.VISIBLE);
			layout_see_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myMainDialog != null) {
						myMainDialog.dismiss();
						myMainDialog = null;
					}

				}
			});
			ShowBannerUtil showBannerUtil=new ShowBannerUtil((Activity) context,mBannerContainer,290,230);
			showBannerUtil.setMain_banner_contparent(main_banner_contparent);
			showBannerUtil.loadBannerPar();
			myMainDialog = new DialogWeightNocancle(context, view);
			myMainDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}





	public interface VideoClickCallback {
		void onCallbackListener(int index);
	}
}
