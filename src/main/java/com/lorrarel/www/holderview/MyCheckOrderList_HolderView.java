/*
 * Fills a checked-order row from a map rather than from JSON. initWeight binds seven labels found
 * by name in the row view, and setValueByMap writes each entry into its label, adding party
 * prefixes and unit suffixes. One shared instance serves every row, so the labels always belong to
 * the view most recently passed to initWeight.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.util.Map;

import org.json.JSONObject;

public class MyCheckOrderList_HolderView extends HolderView{
	private static MyCheckOrderList_HolderView myorderlist_hv;
	private WieghtUtils wu;
	
	
	private MyCheckOrderList_HolderView(WieghtUtils wu) {
		this.wu=wu;
	}
	
	public static  MyCheckOrderList_HolderView getInstance(WieghtUtils wu){
		if (myorderlist_hv==null) {
			myorderlist_hv=new MyCheckOrderList_HolderView(wu);
		}
		return myorderlist_hv;
	}
	
	@Override
	public MyCheckOrderList_HolderView setValue(JSONObject json) {
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> infoItem) {
		// Each value is cast to String, so an entry of another type throws ClassCastException. A
		// missing key gives null, which the concatenating lines print as text, for example
		// "null吨".
		order_no.setText((String) infoItem.get("DdNo"));
		caigoushortname.setText("采购方:"+(String) infoItem.get("CaiGouShortName"));
		gounghuoshortname.setText("供货方:"+(String) infoItem.get("GoungHuoShortName"));
		order_date.setText((String) infoItem.get("TradeTime"));
		pinming.setText((String) infoItem.get("pinming"));
		order_count.setText((String) infoItem.get("TotalNum")+"吨");
		order_money.setText((String) infoItem.get("TotalMoney")+"元");
		return this;
	}

	@Override
	public MyCheckOrderList_HolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public MyCheckOrderList_HolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public MyCheckOrderList_HolderView initWeight(View v) {
		order_no=wu.getTextView(v, "order_no");	
		caigoushortname=wu.getTextView(v, "caigoushortname");	
		gounghuoshortname=wu.getTextView(v, "gounghuoshortname");	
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
