/*
 * Fills one row's seven widgets from a JSON record and switches whether its three edit fields can
 * be changed. initWeight must run first against the row's View, because setValue, setBackGroud and
 * setEnable all write to the fields it assigns. getInstance hands out one shared object, so every
 * caller works on the field references set by the latest initWeight. The four text fields get
 * their values through wu.decode2String, while the three edit fields take the raw strings of the
 * keys ending in 1.
 */
package com.lorrarel.www.holderview;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SH_HolderView extends HolderView {
	/**
	 * The shared instance is created on the first getInstance call, and the argument passed in
	 * later calls is not used.
	 */
	private static SH_HolderView  sfh_hv;
	private WieghtUtils wu;

	private SH_HolderView(WieghtUtils wu) {
		this.wu=wu;
	}

	public static SH_HolderView getInstance(WieghtUtils wu) {
		if (sfh_hv == null) {
			sfh_hv = new SH_HolderView(wu);
		}
		return sfh_hv;
	}

	@Override
	public SH_HolderView setValue(JSONObject map) {
		Log.e("此时的tv:",""+pinming.getId());
		try {
			// Fields are filled in order, so a missing key or a decoding exception stops at that
			// line and leaves the later fields with their earlier text. Either exception is only
			// printed.
			pinming.setText(wu.decode2String(map.getString("PinMing")));
			caizhi.setText(wu.decode2String(map.getString("CaiZhi")));
			guige.setText(wu.decode2String(map.getString("GuiGe")));
			gangchang.setText(wu.decode2String(map.getString("GangChang")));
			jianzhong.setText(map.getString("JianZhong1"));
			jianshu.setText(map.getString("JianShu1"));
			shuliang.setText(map.getString("ShuLiang1"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public SH_HolderView setBackGroud(String drawableID) {
		// The same drawable name is looked up once for each of the three edit fields.
		jianzhong.setBackground(wu.getDrawable(drawableID));
		jianshu.setBackground(wu.getDrawable(drawableID));
		shuliang.setBackground(wu.getDrawable(drawableID));
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public SH_HolderView setEnable(boolean b) {
		// true gives the gray-white drawable and makes the three edit fields editable, while false
		// gives the white-white drawable and locks them.
		if(b){
			jianzhong.setBackground(wu.getDrawable("corners_bg_gray_white"));
			jianshu.setBackground(wu.getDrawable("corners_bg_gray_white"));
			shuliang.setBackground(wu.getDrawable("corners_bg_gray_white"));
		}else{
			jianzhong.setBackground(wu.getDrawable("corners_bg_white_white"));
			jianshu.setBackground(wu.getDrawable("corners_bg_white_white"));
			shuliang.setBackground(wu.getDrawable("corners_bg_white_white"));
		}

		jianzhong.setEnabled(b);
		jianshu.setEnabled(b);
		shuliang.setEnabled(b);
		return this;
	}


	@Override
	public SH_HolderView initWeight(View view) {

		this.pinming=wu.getTextView(view, "pinming");
		this.caizhi=wu.getTextView(view, "caizhi");
		this.guige=wu.getTextView(view, "guige");
		this.gangchang=wu.getTextView(view, "gangchang");
		this. jianzhong=wu.getEditText(view, "jianzhong");
		this. jianshu=wu.getEditText(view, "jianshu");
		this. shuliang=wu.getEditText(view, "shuliang");

		
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}


}
