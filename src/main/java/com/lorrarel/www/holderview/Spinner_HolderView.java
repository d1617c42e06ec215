/*
 * Shows one value from a JSON record in a single text widget, reading the entry named by a key set
 * beforehand through setKey. Callers run getInstance, then initWeight on the row's View, then
 * setKey, then setValue or setValueWithoutEncode. setValue passes the value through
 * wu.decode2String, and setValueWithoutEncode writes it as is. The instance is shared, so the key
 * and the widget stay set across calls until they are replaced.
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

public class Spinner_HolderView  extends HolderView{

	private static Spinner_HolderView tf_hv;

	/**
	 * Holds the name of the JSON entry that both setValue methods read, and is null until setKey
	 * is called.
	 */
	private String key;

	private Spinner_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static Spinner_HolderView getInstance(WieghtUtils wu) {
		if (tf_hv == null) {
			tf_hv = new Spinner_HolderView(wu);
		}
		return tf_hv;
	}


	@Override
	public Spinner_HolderView setValue(JSONObject map) {
		try {
			// A null key is only logged, and execution still goes on to getString with that key.
			if(key==null){
				Log.e("Spinner_HolderView", "请甚至key值");
			}
			tv_spinner.setText(wu.decode2String(map.getString(key)));
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return this;
	}

	@Override
	public HolderView setValueWithoutEncode(JSONObject map) {
		try {
			if(key==null){
				Log.e("Spinner_HolderView", "请甚至key值");
			}
			// Takes the same path as setValue but skips decoding, so only a JSONException can
			// occur here.
			tv_spinner.setText(map.getString(key));
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public Spinner_HolderView setBackGroud(String drawableID) {
		tv_spinner.setBackground(wu.getDrawable(drawableID));
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public Spinner_HolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public Spinner_HolderView initWeight(View view) {
		this.tv_spinner=wu.getTextView(view, "textView");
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

	@Override
	public HolderView setKey(String key){
		this.key=key;
		return this;
	}
}
