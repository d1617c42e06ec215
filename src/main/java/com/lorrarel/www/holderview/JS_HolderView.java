/*
 * Shows a settlement row: four read-only TextViews and a quantity view plus an editable price,
 * filled from JSON through one shared instance. initWeight must be called first to bind the
 * widgets, and setValue then writes them. setEnable and setBackGroud restyle only the price
 * EditText. Each of these returns the instance so that calls can be chained.
 */
package com.lorrarel.www.holderview;

import android.annotation.SuppressLint;
import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JS_HolderView extends HolderView {

	private static JS_HolderView js_hv;

	private JS_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static JS_HolderView getInstance(WieghtUtils wu) {
		if (js_hv == null) {
			js_hv = new JS_HolderView(wu);
		}
		return js_hv;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	/**
	 * setBackground needs API 16; the annotation silences lint's check for that call.
	 */
	@SuppressLint("NewApi")
	@Override
	public JS_HolderView setBackGroud(String drawableID) {
		jiesuan_jiage.setBackground(wu.getDrawable(drawableID));
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public JS_HolderView setEnable(boolean b) {
		jiesuan_jiage.setEnabled(b);
		// Enabled gets the corners_bg_gray_white drawable and disabled gets
		// corners_bg_white_white, so the edit state is visible.
		if (b) {
			jiesuan_jiage.setBackground(wu.getDrawable("corners_bg_gray_white"));
		} else {
			jiesuan_jiage.setBackground(wu.getDrawable("corners_bg_white_white"));
		}
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public JS_HolderView setValue(JSONObject map) {
		try {
			pinming.setText(wu.decode2String(map.getString("PinMing")));
			caizhi.setText(wu.decode2String(map.getString("CaiZhi")));
			guige.setText(wu.decode2String(map.getString("GuiGe")));
			gangchang.setText(wu.decode2String(map.getString("GangChang")));
			jiesuan_shuliang.setText(map.getString("ShuLiang"));
			// JiaGe fills the EditText, so setValue replaces any price the user typed into this
			// view.
			jiesuan_jiage.setText(map.getString("JiaGe"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JS_HolderView initWeight(View view) {
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		gangchang = wu.getTextView(view, "gangchang");
		jiesuan_shuliang = wu.getTextView(view, "jieshuanshuliang");
		jiesuan_jiage = wu.getEditText(view, "jiashujiege");
		return this;
	}

}
