/*
 * Shows a loading dialog that plays a frame animation from the loadinglist drawable until cancel
 * is called; a touch outside does not close it. show must come before cancel, since the animation
 * is fetched only in show.
 */
package com.lorrarel.www.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorrarel.www.util.WieghtUtils;

public class LoadingDialog {

	private static LoadingDialog load;

	private static final String TAG = "LoadingPopWindow";

	private ImageView image;
	private WieghtUtils wu;
	private AnimationDrawable animationDrawable;
	private Context mContext;
	private Window window;
	private Dialog dialog;

	public LoadingDialog(Context context) {
		this.wu = WieghtUtils.getInstanceWieght(context);
		this.mContext = context;
		if (dialog == null) {
			// 对话框以外区域不可取消
			dialog = new Dialog(context, wu.getStyle("selectorDialog"));
			dialog.setCanceledOnTouchOutside(false);
			wu = WieghtUtils.getInstanceWieght(context);
		}
	}

	public void show() {
		dialog.show();
		window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.getDecorView().setPadding(10, 10, 10, 10);
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(wu.getLayoutID("loading_layout"));
		image = wu.getImageView(window, "image");
		image.setImageResource(wu.getDrawableID("loadinglist"));
		// This cast needs the loadinglist drawable to be an AnimationDrawable, and the animation
		// starts only once the dialog is showing.
		animationDrawable = (AnimationDrawable) image.getDrawable();
		animationDrawable.start();
	}

	public void cancel() {
		// Stops the animation taken in the last show before closing the dialog.
		animationDrawable.stop();
		dialog.cancel();
	}

}
