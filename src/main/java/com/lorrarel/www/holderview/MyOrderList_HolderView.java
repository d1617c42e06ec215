/*
 * Fills an order list row from a JSON object. initWeight finds six labels by name in the row view.
 * setValue copies the order number, company, date, product, quantity and amount into them,
 * decoding company and product through wu and appending ton and yuan units. One shared holder is
 * reused across rows, so initWeight has to rebind it before each setValue.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderList_HolderView extends HolderView {
	private static MyOrderList_HolderView myorderlist_hv;
	
	
	private MyOrderList_HolderView(WieghtUtils wu) {
		this.wu=wu;
	}
	
	public static  MyOrderList_HolderView getInstance(WieghtUtils wu){
		if (myorderlist_hv==null) {
			myorderlist_hv=new MyOrderList_HolderView(wu);
		}
		return myorderlist_hv;
	}
	
	@Override
	public MyOrderList_HolderView setValue(JSONObject json) {
		// A missing key throws at that getString. Labels set before it then hold the new row's
		// text, while later ones keep whatever the reused view showed before.
		try {
			order_no.setText(json.getString("OrderNo"));
			order_comname.setText(wu.decode2String(json.getString("ComName")));
			order_date.setText(json.getString("CreateDate"));
			pinming.setText(wu.decode2String(json.getString("pinming")));
			order_count.setText(json.getString("Tweight")+"吨");
			order_money.setText(json.getString("Tmoney")+"元");
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> infoItem) {
		return this;
	}

	@Override
	public MyOrderList_HolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public MyOrderList_HolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public MyOrderList_HolderView initWeight(View v) {
		order_no=wu.getTextView(v, "order_no");	
		order_comname=wu.getTextView(v, "order_comname");	
		order_date=wu.getTextView(v, "order_date");	
		pinming=wu.getTextView(v, "pinming");	
		order_count=wu.getTextView(v, "order_count");	
		order_money=wu.getTextView(v, "order_money");	
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

}
