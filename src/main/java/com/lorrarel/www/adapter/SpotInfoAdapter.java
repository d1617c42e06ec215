/*
 * Singleton adapter listing spot-commodity city rows: each JSONObject in list is bound by a
 * SpotHolderView inflated from "spot_commodity_city_item". setList must come before the list is
 * shown, because getCount reads list.length() directly. setLayout stores layoutID, but getView
 * always inflates the fixed layout name.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.SpotHolderView;
import com.lorrarel.www.util.WieghtUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现货城市的列表数据
 * 
 */
public class SpotInfoAdapter extends ParentAdpater {
	// 布局
	private String layoutID;
	// 数据
	private JSONArray list;
	// 上下文
	private Context cxt;
	// 工具类
	private WieghtUtils wu;
	/**
	 * Shared instance from newInstance; it keeps the Context given on the first call.
	 */
	private static SpotInfoAdapter adapter;

	/**
	 * 单例模式
	 * 
	 * @param cxt
	 *            上下文
	 * @return
	 */
	public static SpotInfoAdapter newInstance(Context cxt) {
		if (adapter == null) {
			adapter = new SpotInfoAdapter(cxt);
		}
		return adapter;
	}

	private SpotInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	@Override
	public JSONArray getList() {
		return list;
	}

	@Override
	public int getCount() {
		// Requires setList to have been called first.
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			// Returns the raw element of any type, or null if the index is out of range.
			o = list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID("spot_commodity_city_item"), null);
			holder = SpotHolderView.getInstance(wu);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		JSONObject map;
		try {
			// Each element must be a JSONObject for this cast to succeed.
			map = (JSONObject) list.get(position);
			// Rebinds the holder to this view on every call, including reused views.
			holder.initWeight(convertView);// 初始化控件
			holder.setValue(map);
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
		this.layoutID = layoutID;
	}

}
