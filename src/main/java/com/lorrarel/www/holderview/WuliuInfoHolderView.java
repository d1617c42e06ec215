/*
 * Fills three text fields with a record's company name, contact person and phone number, after
 * initWeight has looked them up from the row's View. getInstance returns one shared object, so
 * initWeight must run for the current row before setValue.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WuliuInfoHolderView extends HolderView {

	private static WuliuInfoHolderView rhv;
	private WieghtUtils wu;

	private WuliuInfoHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static WuliuInfoHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new WuliuInfoHolderView(wu);
		}
		return rhv;
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {
			this.com_name.setText(wu.decode2String(json.getString("CompanyName")));
			// The fields pinming and caizhi hold the contact and the phone here. initWeight binds
			// them to the layout names lianxiren and lianxidianhua.
			this.pinming.setText(wu.decode2String(json.getString("LinkMan")));
			// Tel is written as received, without decoding.
			this.caizhi.setText(json.getString("Tel"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JSONException e){
			e.printStackTrace();
		}

		return this;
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
	public HolderView initWeight(View view) {

		com_name = wu.getTextView(view, "yunshugongsi");
		pinming = wu.getTextView(view, "lianxiren");
		caizhi = wu.getTextView(view, "lianxidianhua");

		return this;
	}

}
