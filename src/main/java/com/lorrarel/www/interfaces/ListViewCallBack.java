package com.lorrarel.www.interfaces;

import android.view.View;

/*
 * 两个视图的ListView适配器的回调接口
 */
public interface ListViewCallBack
{
	/* 数据所属类型定义 */
	int TYPE_ARRAYLIST = 0;
	/**
	 * Keep these three type codes distinct so the data type stays identifiable.
	 */
	int TYPE_HASHMAP = 1;
	int TYPE_JSONOBJECT = 2;

	/*
	 * 两个视图的ListView适配器的回调接口
	 * @param view 当前按钮
	 * @param data 当前数据
	 */
	void callback(View view, Object data);
}
