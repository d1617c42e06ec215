/*
 * Shows one bid's details in TextViews, read from a JSON object by a single shared instance.
 * initWeight binds eight TextViews by their names in the given view, and setValue fills them;
 * since the instance is shared, the data lands in the view bound last. Name-like values pass
 * through wu.decode2String, while the price, the quantity and the two sales dates are shown as
 * read.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaQiJingJiaHolderView extends HolderView {

	private static FaQiJingJiaHolderView rhv;
	/**
	 * This private wu hides the protected one in HolderView, so the inherited field stays null for
	 * this class.
	 */
	private WieghtUtils wu;

	private FaQiJingJiaHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static FaQiJingJiaHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new FaQiJingJiaHolderView(wu);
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
		jiage.setEnabled(false);
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return this;
	}

	@Override
	public HolderView setValue(JSONObject map) {
		try {
			pinming.setText(wu.decode2String(map.getString("VarietyName")));
			caizhi.setText(wu.decode2String(map.getString("MaterialCode")));
			guige.setText(wu.decode2String(map.getString("SpecCode")));
			jiage.setText(map.getString("PriceContention"));
			gangchang.setText(wu.decode2String(map.getString("OriginCode")));
			// BuyQuantity goes to res_shuliang, which initWeight bound to the view named shuliang.
			res_shuliang.setText(map.getString("BuyQuantity"));
			strattime.setText(map.getString("SalesStartDate"));
			endtime.setText(map.getString("SalesEndDate"));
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
