/*
 * Binds one merchant list row. initWeight looks up the name label and the phone button by name in
 * a row view, then setValue fills the name from the JSON "LinkName" after decoding it through wu.
 * Every row shares one holder, so initWeight must run on a row before setValue writes to it.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.Button;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantHolderView extends HolderView{

	private static MerchantHolderView rhv;
	private WieghtUtils wu;
	
	private MerchantHolderView(WieghtUtils wu) {
		this.wu=wu;
	}
	
	/**
	 * Only the first call builds the holder; later calls return that same holder and ignore their
	 * argument.
	 */
	public static  MerchantHolderView getInstance(WieghtUtils wu){
		if (rhv==null) {
			rhv=new MerchantHolderView(wu);
		}
		return rhv;
	}

	@Override
	public HolderView setValue(JSONObject map) {
		try {
			merchant_name.setText(wu.decode2String(map.getString("LinkName")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JSONException e) {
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

	/**
	 * Exposes the phone button so the caller can attach its own click handling.
	 */
	public Button getBtn() {
		return phone_btn;
	}

	@Override
	public HolderView initWeight(View view) {
		merchant_name=wu.getTextView(view, "merchant_name");
		phone_btn=wu.getButton(view, "phone_btn");
		return this;
	}

}
