/*
 * Shows a password prompt dialog sized to part of the screen and passes the typed text to a
 * DialogCallBack when the sure button is pressed. showDialog must run before setTitle or setMsg,
 * because init fills the title, message, button and input fields only after the content view is
 * set. Either button closes the dialog afterwards, and so does any click when no callback is set.
 */
package com.lorrarel.www.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.util.WieghtUtils;

import java.util.HashMap;
import java.util.Map;

public class AlertDialog_PSW implements View.OnClickListener {

	private TextView cancelBtn, sureBtn, tv_title, tv_msg;
	private Dialog dialog;
	private DialogCallBack cb;
	private Window window;
	private EditText et_psw;
	private WieghtUtils wu;
	private Context context;
	public AlertDialog_PSW(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context);
			wu = WieghtUtils.getInstanceWieght(context);
		}
		this.context = context;
	}

	public AlertDialog_PSW showDialog() {
		dialog.show();
		window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.getDecorView().setPadding(10, 10, 10, 10);
		WindowManager m = window.getWindowManager();
		window.setGravity(Gravity.CENTER);
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		// On a 1080x1920 display the height becomes 1152 and the width 756; the cast drops any
		// fraction.
		lp.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕高度的0.6
		lp.width = (int) (d.getWidth() * 0.7);
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(wu.getLayoutID("alertpsw_layout"));
		init(window);
		return this;
	}

	/**
	 * Looks up each view by its name in the content view just set, and routes both buttons' clicks
	 * to this class.
	 */
	private void init(Window window) {
		sureBtn = wu.getTextView(window, "sure");
		sureBtn.setOnClickListener(this);
		cancelBtn = wu.getTextView(window, "cancle");
		cancelBtn.setOnClickListener(this);
		et_psw = wu.getEditText(window, "psw");
		tv_title = wu.getTextView(window, "title");
		tv_msg = wu.getTextView(window, "msg");
	}

	@Override
	public void onClick(View v) {
		if (cb != null) {
			if (v.getId() == sureBtn.getId()) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The typed text goes under the key "psd", and the EditText itself is passed too,
				// so the callback can read or change the field before the dialog is cancelled.
				map.put("psd", et_psw.getText().toString());
				cb.callback(map, et_psw);
				dialog.cancel();
			} else {
				dialog.cancel();
			}
		} else {
			// With no callback set, either button just closes the dialog.
			dialog.cancel();
		}
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setMsg(String msg) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(msg);
	}

	public void setCallBack(DialogCallBack cb) {
		this.cb = cb;
	}

}
