/*
 * Shows a JSON array as a list, one object per row, each inflated from the fixed newinfo_item
 * layout and filled by its holder. A recycled row view reuses the holder stored in its tag, so
 * inflation and holder creation happen once per row view.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.holderview.NewInfo_HolderView;
import com.lorrarel.www.util.WieghtUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewInfoAdpater extends ParentAdpater{

	private JSONArray list;

	private Context cxt;

	private WieghtUtils wu;
	
	public NewInfoAdpater(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	public JSONArray getList() {
		return list;
	}

	@Override
	public int getCount() {
		// The count comes from the array, so setList must run before the list is shown; an empty
		// array shows no rows.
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

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewInfo_HolderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID("newinfo_item"), null);
			holder = NewInfo_HolderView.getInstance(wu);
			convertView.setTag(holder);
		} else {
			holder = (NewInfo_HolderView) convertView.getTag();
		}
		try {

			 JSONObject map = (JSONObject) list.get(position);
			// initWeight gets the returned view on every call, recycled ones included, before
			// setValue fills it from this row's object.
			holder.initWeight(convertView);
			holder.setValue(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public void setLayout(String layoutID) {

	}
}
