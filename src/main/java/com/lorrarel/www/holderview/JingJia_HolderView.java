/*
 * Shows one bid row with a read-only summary and an editable bid price, using one shared instance.
 * initWeight binds five TextViews and the price EditText by name. setValue then fills them from
 * JSON, passing the product and origin fields through wu.decode2String. setEnable and setBackGroud
 * restyle only the price box, and getET_JiaGe hands that box to the caller.
 */
package com.lorrarel.www.holderview;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JingJia_HolderView extends HolderView {

	/**
	 * Created by the first getInstance call; later calls return it and do not store their wu.
	 */
	private static JingJia_HolderView js_hv;

	private JingJia_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static JingJia_HolderView getInstance(WieghtUtils wu) {
		if (js_hv == null) {
			js_hv = new JingJia_HolderView(wu);
		}
		return js_hv;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public JingJia_HolderView setBackGroud(String drawableID) {
		jiesuan_jiage.setBackground(wu.getDrawable(drawableID));
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public JingJia_HolderView setEnable(boolean b) {
		jiesuan_jiage.setEnabled(b);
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
	public JingJia_HolderView setValue(JSONObject json) {
		try {
			pinming.setText(wu.decode2String(json.getString("VarietyName")));
			caizhi.setText(wu.decode2String(json.getString("MaterialCode")));
			guige.setText(wu.decode2String(json.getString("SpecCode")));
			gangchang.setText(wu.decode2String(json.getString("OriginCode")));
			jiesuan_shuliang.setText(json.getString("BuyQuantity"));
			// PriceContention overwrites the EditText, so a price typed before this call is lost.
			jiesuan_jiage.setText(json.getString("PriceContention"));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JingJia_HolderView initWeight(View view) {
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		gangchang = wu.getTextView(view, "gangchang");
		jiesuan_shuliang = wu.getTextView(view, "jieshuanshuliang");
		jiesuan_jiage = wu.getEditText(view, "jiashujiege");
		return this;
	}

	/**
	 * Returns the EditText bound by the last initWeight call, or null before any such call.
	 */
	public EditText getET_JiaGe() {
		return jiesuan_jiage;
	}

}
