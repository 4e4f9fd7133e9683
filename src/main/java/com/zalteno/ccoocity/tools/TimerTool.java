/*
 * Calls the listener on the Handler's thread one second after start and then about every second
 * until stop removes the queued Runnable.
 */
package com.zalteno.ccoocity.tools;

import android.os.Handler;

public class TimerTool {
	/**
	 * 计时器所用的Handler
	 */
	private final Handler mHandler = new Handler();
	private TimeLister lister;

	/**
	 * 开始计时器，每秒回调一次
	 */
	public void start(TimeLister lister) {
		this.lister = lister;
		mHandler.postDelayed(mUpdateMicStatusTimer, 1000);
	}

	/**
	 * 停止计时器
	 */
	public void stop() {
		mHandler.removeCallbacks(mUpdateMicStatusTimer);
	}

	/**
	 * 重新排期自身并回调
	 */
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			// Reposting before the callback lets a stop() inside onRunnable cancel the next run.
			mHandler.postDelayed(mUpdateMicStatusTimer, 1000);
			lister.onRunnable();
		}
	};

	/**
	 * 回调接口
	 */
	public interface TimeLister {
		public void onRunnable();
	}
}
