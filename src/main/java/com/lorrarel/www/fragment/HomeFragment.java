/*
 * Home screen: it sets up a top tab group and the title, hides the back button, and shows one
 * child list in "content". A "topfragment" argument chooses the first tab ("1") or the second
 * (anything else) and is passed to Home_ResList. Tab changes replace the content without a back
 * stack: the first two tabs open Home_ResList with "1" or "2", the third Home_NewsList and the
 * fourth XianHuoBaoJiaFragment. onDestroyView hides the activity's "other" view.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.util.WieghtUtils;

/**
 * 首页的fragment
 */
public class HomeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup rg_choosetitle;

	private Fragment fragment;

	private Bundle bundle;

	private Context cxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wu = WieghtUtils.getInstanceWieght(cxt);
		// Null when no arguments were set. where2go handles that case.
		bundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("homefragment_layout"), null);
		init(view);
		return view;
	}


	/**
	 * 初始化设置
	 */
	private void init(View view) {
		// initValue needs tv_titleaname from initView, and where2go needs the tab listener already
		// attached, so the order matters.
		initView(view);
		initValue();
		where2go();
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		rg_choosetitle = wu.getRadioGroup(view, "tab_top_menu");
		sct.getRagGroup(rg_choosetitle, "homearray");
		rg_choosetitle.setOnCheckedChangeListener(this);

		tv_titleaname = (TextView) getActivity().findViewById(wu.getViewID("titleaname"));
		getActivity().findViewById(wu.getViewID("back")).setVisibility(View.GONE);

	}

	//默认跳转到那里
	private void where2go() {

		if(bundle!=null&&bundle.getString("topfragment")!=null){
			// Checking a button fires onCheckedChanged, which already places a Home_ResList, if it
			// was not already checked. Example: "2" checks the second tab, and then this method
			// replaces content again with Home_ResList("2") carrying the arguments.
			if(bundle.getString("topfragment").equals("1")){
				((RadioButton)rg_choosetitle.getChildAt(0)).setChecked(true);
			}else{
				((RadioButton)rg_choosetitle.getChildAt(1)).setChecked(true);
			}
			fragment = new Home_ResList(bundle.getString("topfragment")); 
		}else{
			fragment = new Home_ResList("1"); 
		}
		// When bundle is null the child gets no arguments.
		fragment.setArguments(bundle);
		setDefaultFragment("content", fragment, false);
	}

	/**
	 * 初始化设置值
	 */
	private void initValue() {
		tv_titleaname.setText(wu.getStringID("home"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("homefragment", "销毁");
		getActivity().findViewById(wu.getViewID("other")).setVisibility(View.GONE);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == group.getChildAt(0).getId()){
			fragment = new Home_ResList("1");

		}else if(checkedId == group.getChildAt(1).getId()){
			fragment = new Home_ResList("2");

		}else if(checkedId == group.getChildAt(2).getId()){
			fragment = new Home_NewsList();

		}else if(checkedId == group.getChildAt(3).getId()){
			fragment = new XianHuoBaoJiaFragment();

		}
		// With no back stack, Back does not step through earlier tabs.
		setDefaultFragment("content", fragment, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
