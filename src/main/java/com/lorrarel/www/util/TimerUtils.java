/*
 * Counts down on a button: start disables it and shows the remaining seconds, each run posts
 * itself again on the main looper after Constant.DELAYMILLIS, and stop restores the saved text and
 * re-enables the button.
 */
package com.lorrarel.www.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.lorrarel.www.model.Constant;

/**
 * 获取验证码按钮的倒计时
 */
public class TimerUtils implements Runnable {

	private Button btn;
	private CharSequence text;
	private int sec = Constant.TIMECOUNT;
	private int left;
	private Handler handler = new Handler(Looper.getMainLooper());

	public TimerUtils(Button btn) {
		this.btn = btn;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public void start() {
		if (btn == null)
			return;
		handler.removeCallbacks(this);
		// The button's own text is saved only once, so a restart in the middle of a count does not
		// save the countdown text; stop clears it for the next start.
		if (text == null)
			text = btn.getText();
		left = sec;
		btn.setEnabled(false);
		run();
	}

	@Override
	public void run() {
		if (left <= 0) {
			stop();
			return;
		}
		// With sec 3 the button shows 3秒, 2秒 and 1秒, and the fourth run stops.
		btn.setText(left + "秒");
		left--;
		handler.postDelayed(this, Constant.DELAYMILLIS);
	}

	public void stop() {
		handler.removeCallbacks(this);
		if (btn != null && text != null) {
			btn.setEnabled(true);
			btn.setText(text);
			text = null;
		}
	}
}
