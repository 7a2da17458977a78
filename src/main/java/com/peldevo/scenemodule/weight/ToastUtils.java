/*
 * Static helpers that pass a message, given as text or as an int and with or without a duration,
 * on to CustomToast.showToast, so callers share one entry point for toasts.
 */
package com.peldevo.scenemodule.weight;

import android.content.Context;

/**
 * Toast提示
 */
public class ToastUtils {
	
	/**
	 * 显示Toast
	 */
	public static void show(final Context mContext, final String message) {
		CustomToast.showToast(mContext, message);
	}

	/**
	 * 显示Toast
	 */
	public static void show(final Context mContext, final int message) {
		CustomToast.showToast(mContext, message);
	}

	/**
	 * 显示Toast
	 *
	 * @param duration Toast显示的时长
	 */
	public static void show(final Context mContext, final String message, int duration) {
		CustomToast.showToast(mContext, message, duration);
	}

	/**
	 * 显示Toast
	 *
	 * @param duration Toast显示的时长
	 */
	public static void show(final Context mContext, final int message, int duration) {
		CustomToast.showToast(mContext, message, duration);
	}
}
