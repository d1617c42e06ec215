/*
 * Shows one shipment line from JSON: product name, material, spec and mill as decoded labels, and
 * piece weight, piece count and quantity in three edit boxes. After initWeight binds the views
 * from a row, setValue fills them, and setEnable or setBackGroud change whether and how those
 * three boxes can be edited. The holder is one shared instance, so binding a new row replaces the
 * views of the previous one.
 */
package com.lorrarel.www.holderview;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FH_HolderView extends HolderView {
	private static FH_HolderView fh_hv;

	private FH_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static FH_HolderView getInstance(WieghtUtils wu) {
		if (fh_hv == null) {
			fh_hv = new FH_HolderView(wu);
		}
		return fh_hv;
	}

	@SuppressWarnings("deprecation")
	@Override
	public FH_HolderView setValue(JSONObject json) {
		// Runs outside the try block, so initWeight must already have bound pinming.
		Log.e("此时的tv:", pinming.getId() + "");
		try {
			pinming.setText(wu.decode2String(json.getString("PinMing")));
			caizhi.setText(wu.decode2String(json.getString("CaiZhi")));
			guige.setText(wu.decode2String(json.getString("GuiGe")));
			gangchang.setText(wu.decode2String(json.getString("GangChang")));
			// The editable boxes take the "2" variant of each key, and these three values are not
			// decoded.
			jianzhong.setText(json.getString("JianZhong2"));
			jianshu.setText(json.getString("JianShu2"));
			shuliang.setText(json.getString("ShuLiang2"));

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return this;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public FH_HolderView setBackGroud(String drawableID) {
		// View.setBackground needs API level 16, which is why the NewApi lint check is suppressed
		// on these methods.
		jianzhong.setBackground(wu.getDrawable(drawableID));
		jianshu.setBackground(wu.getDrawable(drawableID));
		shuliang.setBackground(wu.getDrawable(drawableID));
		return this;
	}

	@Override
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public FH_HolderView setEnable(boolean b) {
		if (b) {
			// Enabled boxes get the gray-bordered drawable and disabled ones the plain white one,
			// so the look matches the setEnabled state applied just below.
			jianzhong.setBackground(wu.getDrawable("corners_bg_gray_white"));
			jianshu.setBackground(wu.getDrawable("corners_bg_gray_white"));
			shuliang.setBackground(wu.getDrawable("corners_bg_gray_white"));
		} else {
			jianzhong.setBackground(wu.getDrawable("corners_bg_white_white"));
			jianshu.setBackground(wu.getDrawable("corners_bg_white_white"));
			shuliang.setBackground(wu.getDrawable("corners_bg_white_white"));
		}
		jianzhong.setEnabled(b);
		jianshu.setEnabled(b);
		shuliang.setEnabled(b);
		return this;
	}

	@Override
	public FH_HolderView initWeight(View view) {
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		gangchang = wu.getTextView(view, "gangchang");

		jianzhong = wu.getEditText(view, "jianzhong");
		jianshu = wu.getEditText(view, "jianshu");
		shuliang = wu.getEditText(view, "shuliang");
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

}
