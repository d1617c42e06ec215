/*
 * Shows one received bid in eight TextViews, filled from JSON by a single shared instance.
 * getInstance creates that instance and a status label table on its first call. initWeight binds
 * the widgets by name, and setValue then writes to them. The product fields and OriginCode pass
 * through wu.decode2String, while price, quantity and the start and end times are shown as read.
 */
package com.lorrarel.www.holderview;

import android.annotation.SuppressLint;
import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JieShouJingJiaHolderView extends HolderView {

	private static JieShouJingJiaHolderView rhv;
	private WieghtUtils wu;
	/**
	 * Static table from status codes 1, 2 and 3 to label text, built once together with the
	 * instance.
	 */
	private static HashMap<Integer, String> status_map;

	private JieShouJingJiaHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	/**
	 * The annotation silences lint's hint to use a SparseArray for Integer keys.
	 */
	@SuppressLint("UseSparseArrays")
	public static JieShouJingJiaHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new JieShouJingJiaHolderView(wu);
			status_map = new HashMap<Integer, String>();
			status_map.put(1, "竞价中");
			status_map.put(2, "竞价成功");
			status_map.put(3, "竞价失败");
		}
		return rhv;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	@Override
	public HolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public HolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return this;
	}

	@Override
	public HolderView setValue(JSONObject map) {
		try {
			// A missing key throws JSONException and stops the block here, so the later fields
			// keep their earlier text.
			pinming.setText(wu.decode2String(map.getString("PinMing")));
			caizhi.setText(wu.decode2String(map.getString("CaiZhi")));
			guige.setText(wu.decode2String(map.getString("GuiGe")));
			jiage.setText(map.getString("JiaGe"));
			gangchang.setText(wu.decode2String(map.getString("OriginCode")));
			res_shuliang.setText(map.getString("ShuLiang"));
			strattime.setText(map.getString("StartTime"));
			endtime.setText(map.getString("EndTime"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		gangchang = wu.getTextView(view, "gangchang");
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		res_shuliang = wu.getTextView(view, "shuliang");
		jiage = wu.getTextView(view, "jiage");
		strattime = wu.getTextView(view, "startdate");
		endtime = wu.getTextView(view, "enddate");
		return this;
	}

}
