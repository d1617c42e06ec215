/*
 * Shows a JSONArray of resource objects in a list, one fixed resinfo_item row per item, and
 * ignores any layout passed to setLayout. A new row gets a DingZhiResHolderView kept in its tag,
 * and a recycled row reuses that holder; initWeight, setValue and setFontColor run on every bind,
 * new or recycled. setList must come before the list is drawn, since getCount reads the array
 * directly.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.holderview.DingZhiResHolderView;
import com.lorrarel.www.holderview.HolderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingZhiResInfoAdapter extends ParentAdpater{
	private Context cxt;
	private JSONArray list;
	private String layoutID;
	public DingZhiResInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
	}
	@Override
	public JSONArray getList() {
		return this.list;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			obj = list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			// 布局固定，不使用layoutID
			convertView = LayoutInflater.from(cxt).inflate(wu.getLayoutID("resinfo_item"), null);
			holder = DingZhiResHolderView.getInstance(wu);
			convertView.setTag(holder);
		}else{
			holder = (HolderView) convertView.getTag();
		}
		JSONObject map;
		try {
			// Each item must be a JSONObject; a JSONException for a missing index is only logged,
			// and the row is returned without new values.
			map = (JSONObject) list.get(position);
			holder.initWeight(convertView);
			holder.setValue(map);
			holder.setFontColor("main_font_color");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void setList(JSONArray list) {
		this.list = list;

	}

	@Override
	public void setLayout(String layoutID) {
	}

}
