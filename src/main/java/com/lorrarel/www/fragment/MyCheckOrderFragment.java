/*
 * Shows the check-order screen and reacts to its status tabs: checking the first tab puts the
 * fragment held in the fragment field into the order_content container, while the other three tabs
 * only write a log entry. setDefaultFragment is the single place where the container's content is
 * swapped.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class MyCheckOrderFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
	private static final String TAG = "MyCheckOrderFragment";
	private RadioGroup rg_tab_myorder_top_menu;
	private Fragment fragment;

	public MyCheckOrderFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is resolved from its name string through wu rather than from a generated
		// constant.
		View view = inflater.inflate(wu.getLayoutID("mycheckorder_fragment_layout"), null);
		return view;
	}

	private void init(View view) {
		setDefaultFragment(fragment);
	}

	/**
	 * 设置默认的Fragment
	 */
	private void setDefaultFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		// replace removes whatever sits in order_content before adding the given fragment, and
		// commit schedules the change rather than running it immediately.
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(wu.getViewID("order_content"),fragment);
		transaction.commit();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == wu.getViewID("weiqueren")) {
			Log.e(TAG, "未确认");
			setDefaultFragment(fragment);
		} else if (checkedId == wu.getViewID("weiwancheng")) {
			Log.e(TAG, "未完成");
		} else if (checkedId == wu.getViewID("yigeyue")) {
			Log.e(TAG, "一个月内");
		} else if (checkedId == wu.getViewID("wancheng")) {
			Log.e(TAG, "完成");
		}
		
	}
}
