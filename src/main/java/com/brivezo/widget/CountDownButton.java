/*
 * Button that drives a per-key resend countdown. countDown records an end time for a key.
 * checkCountDownContinued restarts a CountDownTimer toward that end while it lies ahead, reporting
 * ticks and the finish to the listener. End times live in a static map, so a countdown for the
 * same key resumes in any instance in the process.
 */
package com.brivezo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public class CountDownButton extends Button {
	public interface ICountDownListener {
		void onCountDown(long secondsLeft);

		void onReset();
	}

	private static final Map<String, Long> END_TIMES = new HashMap<String, Long>();
	private long totalMillis;
	private long intervalMillis;
	private ICountDownListener listener;
	private CountDownTimer timer;

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void settingCountDown(int totalSeconds, int intervalSeconds) {
		totalMillis = totalSeconds * 1000L;
		intervalMillis = intervalSeconds * 1000L;
	}

	public void setICountDownListener(ICountDownListener listener) {
		this.listener = listener;
	}

	public void countDown(String key) {
		END_TIMES.put(key, SystemClock.elapsedRealtime() + totalMillis);
		checkCountDownContinued(key);
	}

	public boolean checkCountDownContinued(String key) {
		Long endTime = END_TIMES.get(key);
		// elapsedRealtime is unaffected by wall-clock changes; an unknown key counts as 0 left and
		// returns false.
		long left = endTime == null ? 0 : endTime - SystemClock.elapsedRealtime();
		if (left <= 0) {
			return false;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(left, intervalMillis) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 59,500 ms left shows as 60, and 400 ms as 1.
				listener.onCountDown((millisUntilFinished + 999) / 1000);
			}

			@Override
			public void onFinish() {
				listener.onReset();
			}
		}.start();
		return true;
	}
}
