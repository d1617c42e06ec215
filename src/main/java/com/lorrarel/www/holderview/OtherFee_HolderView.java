/*
 * Binds a row of extra fees. initWeight finds three labels and the editable price field, and
 * setValue fills them from a JSON fee entry. setBackGroud and setEnable restyle only the price
 * field. The holder is a single shared instance, so each call acts on the views from the latest
 * initWeight.
 */
package com.lorrarel.www.holderview;

import android.annotation.SuppressLint;
import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherFee_HolderView extends HolderView {
	private static OtherFee_HolderView tf_hv;

	private OtherFee_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static OtherFee_HolderView getInstance(WieghtUtils wu) {
		if (tf_hv == null) {
			tf_hv = new OtherFee_HolderView(wu);
		}
		return tf_hv;
	}

	@Override
	public OtherFee_HolderView setValue(JSONObject json) {
		try {
			// The fee and carrier names pass through wu for decoding, while quantity and price are
			// shown as received.
			tv_feeName.setText(wu.decode2String(json.getString("FeeName")));
			tv_wuLiuCompanyName.setText(wu.decode2String(json.getString("WuLiuCompanyName")));
			tv_shuLiang.setText(json.getString("ShuLiang"));
			et_jiage.setText(json.getString("JiaGe"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	/**
	 * The NewApi suppression lets setBackground, which was added in API 16, be called without a
	 * version check.
	 */
	@SuppressLint("NewApi")
	@Override
	public OtherFee_HolderView setBackGroud(String drawableID) {
		et_jiage.setBackground(wu.getDrawable(drawableID));
		return this;

	}

	@SuppressLint("NewApi") @Override
	public OtherFee_HolderView setEnable(boolean b) {
		et_jiage.setEnabled(b);
		// The background is reset on every call, so it overrides any drawable set earlier through
		// setBackGroud.
		if (b) {
			et_jiage.setBackground(wu.getDrawable("corners_bg_gray_white"));
		} else {
			et_jiage.setBackground(wu.getDrawable("corners_bg_white_white"));
		}
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public OtherFee_HolderView initWeight(View view) {
		tv_feeName = wu.getTextView(view, "feiyongming");
		tv_wuLiuCompanyName = wu.getTextView(view, "wuliugongsi");
		tv_shuLiang = wu.getTextView(view, "shuliang");
		et_jiage = wu.getEditText(view, "jiage");
		return this;
	}
}
