/*
 * Wraps a plain Dialog that shows the alert_order_opr layout at its content size on a transparent
 * background. Callers must call showDialog before getTextView, because the window used to find
 * views is set only when the dialog is shown; cancel closes it.
 */
package com.lorrarel.www.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrarel.www.util.WieghtUtils;

public class AlertDialog_Order_Opr {

	private Dialog dialog;
	private WieghtUtils wu;
	private Window window;

	public AlertDialog_Order_Opr(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context);
			wu = WieghtUtils.getInstanceWieght(context);
		}
	}

	/**
	 * The dialog is shown first, and then its window is sized and given content; returning this
	 * lets a caller chain getTextView.
	 */
	public AlertDialog_Order_Opr showDialog() {
		dialog.show();
		window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.getDecorView().setPadding(10, 10, 10, 10);
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(wu.getLayoutID("alert_order_opr"));
		return this;
	}

	public void cancel() {
		dialog.cancel();
	}

	public TextView getTextView(String vid) {
		return wu.getTextView(window, vid);
	}

}
