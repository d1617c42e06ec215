/*
 * Callback receiving a map of entered values and the view that triggered it.
 */
package com.lorrarel.www.interfaces;

import android.view.View;

import java.util.Map;

/**
 * 对话框及列表项输入的回调
 */
public interface DialogCallBack {
	void callback(Map<String, Object> map, View v);
}
