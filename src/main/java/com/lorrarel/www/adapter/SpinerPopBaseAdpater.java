/*
 * Abstract base for dropdown popup adapters: it adds key and ArrayList accessors to ParentAdpater
 * and makes getList, setList and setLayout do nothing, with getList returning null unless a
 * subclass overrides it.
 */
package com.lorrarel.www.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 下拉列表公共方法
 * 
 */
public abstract class SpinerPopBaseAdpater extends ParentAdpater {

	public SpinerPopBaseAdpater(Context cxt) {
		super(cxt);
	}

	@Override
	public JSONArray getList() {
		return null;
	}

	// 获取key的键值
	public abstract String getKey();

	// 设置key的建
	public abstract void setKey(String key);

	// 获取动态传参的数据
	public abstract ArrayList<Object> getArrayList();

	// 设置动态传参的数据
	public abstract void setArrayList(ArrayList<Object> list);

	@Override
	public void setList(JSONArray list) {

	}

	@Override
	public void setLayout(String layoutID) {

	}
}
