/*
 * Shows a JSON array as list rows, one JSON object per row, through one shared adapter. setLayout
 * names the row layout, and that name also picks the holder type. setList supplies the data.
 * getView inflates the layout once per row view and then has the holder fill the view from the
 * object at its position.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.holderview.FaQiJingJiaHolderView;
import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.JieShouJingJiaHolderView;
import com.lorrarel.www.util.WieghtUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JingJiaInfoAdapter extends ParentAdpater{

	private String layoutID;

	private Context cxt;

	private JSONArray list;

	private WieghtUtils wu;

	/**
	 * Every call after the first returns the same adapter, which keeps the Context it was first
	 * built with.
	 */
	public static JingJiaInfoAdapter newInstance(Context cxt) {
		if (adapter == null) {
			adapter = new JingJiaInfoAdapter(cxt);
		}
		return adapter;

	}

	private static JingJiaInfoAdapter adapter;

	private JingJiaInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	public JSONArray getList() {
		return list;
	}

	@Override
	public int getCount() {
		// The count comes straight from the array, so setList must run before the list asks for
		// rows; an array of length zero shows no rows.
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
		HolderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID(layoutID), null);
			// The holder type is fixed only when a view is inflated; a recycled view keeps its
			// holder even if setLayout has since named the other layout.
			if (layoutID.equals("faqijingjia_list_item")) {
				holder = FaQiJingJiaHolderView.getInstance(wu);
			} else if (layoutID.equals("jieshoujingjia_list_item")) {
				holder = JieShouJingJiaHolderView.getInstance(wu);
			}
			convertView.setTag(holder);

		} else {
			holder = (HolderView) convertView.getTag();
		}
		try {

			JSONObject map = (JSONObject) list.get(position);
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
		this.layoutID = layoutID;
	}
}
