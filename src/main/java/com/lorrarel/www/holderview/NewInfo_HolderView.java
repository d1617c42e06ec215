/*
 * Binds a news list row. initWeight maps the title and date labels to the row's "infotitle" and
 * "shijian" views. setValue fills them from "NewsTitle", decoded through wu, and from "NewsDate"
 * as given. Callers share one instance from getInstance, which keeps the helper from its first
 * call.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewInfo_HolderView extends HolderView{
	private static NewInfo_HolderView nihv;

	private NewInfo_HolderView(WieghtUtils wu) {
		this.wu=wu;
	}
	
	public static  NewInfo_HolderView getInstance(WieghtUtils wu){
		if (nihv==null) {
			nihv=new NewInfo_HolderView(wu);
		}
		return nihv;
	}

	@Override
	public HolderView setBackGroud(String drawableID) {
		return null;
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {
			// If "NewsTitle" is missing, the date label is not updated either, because the
			// exception ends the try block.
			newinfotitle.setText(wu.decode2String(json.getString("NewsTitle")));
			newinfodate.setText(json.getString("NewsDate"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	@Override
	public HolderView setEnable(boolean b) {
		return null;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public HolderView initWeight(View view) {
		newinfotitle=wu.getTextView(view, "infotitle");
		newinfodate=wu.getTextView(view, "shijian");
		return this;
	}
	
}
