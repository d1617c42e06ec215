/*
 * Hosts the order screen's status tabs and the order list beneath them. When the view is made, it
 * hides the activity's back view and shows a MyOrderFragmentList for status "1". Every tab change
 * then builds a fresh list for that tab's type code and replaces the order_content container with
 * it.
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

public class MyOrderFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "MyOrderFragment";
	private RadioGroup rg_tab_myorder_top_menu;
	private Fragment fragment;
	/**
	 * 未确认状态
	 */
	public static final String TYPE_WQR = "1";
	/**
	 * 未完成状态
	 */
	public static final String TYPE_WWC = "2";
	/**
	 * 一个月以内
	 */
	public static final String TYPE_YGY = "3";

	public MyOrderFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				wu.getLayoutID("myorder_fragment_layout"), null);
		rg_tab_myorder_top_menu = wu.getRadioGroup(view,
				"myoder_tab_top_menu");
		rg_tab_myorder_top_menu.setOnCheckedChangeListener(this);
		init(view);
		return view;
	}

	private void init(View view) {
		// The back view is looked up in the host activity's layout, not in this fragment's view.
		getActivity().findViewById(wu.getViewID("back")).setVisibility(View.GONE);
		fragment = new MyOrderFragmentList(MyOrderFragment.TYPE_WQR);
		setDefaultFragment(fragment);
	}

	/**
	 * 设置默认的Fragment
	 */
	private void setDefaultFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(wu.getViewID("order_content"), fragment);
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == wu.getViewID("weiqueren")) {
			Log.e(TAG, "未确认");
			fragment = new MyOrderFragmentList(TYPE_WQR);
		} else if (checkedId == wu.getViewID("weiwancheng")) {
			fragment = new MyOrderFragmentList(TYPE_WWC);
			Log.e(TAG, "未完成");
		} else if (checkedId == wu.getViewID("yigeyue")) {
			fragment = new MyOrderFragmentList(TYPE_YGY);
			Log.e(TAG, "一个月内");
		} else if (checkedId == wu.getViewID("wancheng")) {
			// The completed tab uses MyOrderFragmentList.TYPE_WC, value "4", since this class
			// defines no constant for it.
			fragment = new MyOrderFragmentList(MyOrderFragmentList.TYPE_WC);
			Log.e(TAG, "完成");
		}
		// Runs after every check change, so an id matching no tab puts back the list built last.
		setDefaultFragment(fragment);
	}
}
