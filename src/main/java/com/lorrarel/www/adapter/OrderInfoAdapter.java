/*
 * Shows order records from a JSON array through one shared adapter, each row built from the
 * order_list_item layout. getView reuses the holder kept in a recycled view's tag and hands it the
 * view. It then fills the view from the row's object and sets the font color named
 * main_font_color.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.MyOrderList_HolderView;
import com.lorrarel.www.util.WieghtUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单的适配器.
 */
public class OrderInfoAdapter extends ParentAdpater {

	private Context cxt;

	private JSONArray list;
	private WieghtUtils wu;

	private OrderInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);

	}

	/**
	 * The adapter is built once. Later calls return the first adapter with its first Context, so
	 * data given to setList stays until it is replaced.
	 */
	public static OrderInfoAdapter newInstance(Context cxt) {

		if (adapter == null) {
			adapter = new OrderInfoAdapter(cxt);
		}
		return adapter;
	}

	private static OrderInfoAdapter adapter;

	public JSONArray getList() {
		return list;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// setList must run before the list asks for rows, since the count is read from the array.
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
					wu.getLayoutID("order_list_item"), null);
			holder = MyOrderList_HolderView.getInstance(wu);
			convertView.setTag(holder);

		} else {
			holder = (HolderView) convertView.getTag();
		}
		try {

			JSONObject map = (JSONObject) list.get(position);
			holder.initWeight(convertView);
			holder.setValue(map);
			// This runs after setValue on every bind, so recycled rows get the same font color as
			// new ones.
			holder.setFontColor("main_font_color");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void setLayout(String layoutID) {
	}
}
