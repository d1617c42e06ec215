/*
 * Abstract base for list adapters whose rows live in a JSONArray and whose row layout is chosen by
 * name; each subclass gets wu from WieghtUtils.getInstanceWieght for its context.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lorrarel.www.util.WieghtUtils;

import org.json.JSONArray;

/**
 * 列表适配器的公共父类
 */
public abstract class ParentAdpater extends BaseAdapter {

	protected WieghtUtils wu;

	public ParentAdpater(Context cxt) {
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	public abstract JSONArray getList();

	public abstract void setList(JSONArray list);

	public abstract void setLayout(String layoutID);
}
