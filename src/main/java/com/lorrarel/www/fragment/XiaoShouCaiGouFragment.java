/*
 * Hosts three tabs that swap the child fragment in the "content" container. Every child gets the
 * same bundle, whose "fragment" entry is "xiaoshouyucaigou". Nothing is shown when needLogin
 * returns true. When the view is destroyed, the activity's "other" view is hidden.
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

public class XiaoShouCaiGouFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_choosetitle;
	private Fragment fragment;
	private Bundle bundle;
	private Context cxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  wu = WieghtUtils.getInstanceWieght(cxt);
		  bundle=getArguments();
		  if (bundle==null) {
			bundle=new Bundle();
		}
		  // When arguments exist, the entry is written into that incoming bundle itself, which is
		  // then shared by every child fragment.
		  bundle.putString("fragment", "xiaoshouyucaigou");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =null;
		if (!needLogin(bundle, HOME_CODE)) {
			view=inflater.inflate(wu.getLayoutID("homefragment_layout"), null);
			init(view);
		}
		return view;
	}

	private void init(View view) {
		 initView(view);
		 where2go();
	}

	private void initView(View view) {
		rg_choosetitle = wu.getRadioGroup(view, "tab_top_menu");
		sct.getRagGroup(rg_choosetitle,"salearray");
		// The listener is attached before tab 0 is checked, so if that check changes the selection
		// it already installs a FaBuResChooseTypeFragment, and where2go then installs a second
		// fresh one.
		rg_choosetitle.setOnCheckedChangeListener(this);
		 tv_titleaname=(TextView) getActivity().findViewById(wu.getViewID("titleaname"));
		 tv_titleaname.setText(wu.getStringID("fabuziyuan"));
		 ((RadioButton)rg_choosetitle.getChildAt(0)).setChecked(true);
	}

	private void where2go() {
		fragment= new FaBuResChooseTypeFragment();
		fragment.setArguments(bundle);
		setDefaultFragment("content", fragment,false);
	}

	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId==group.getChildAt(0).getId()) {
			fragment=new FaBuResChooseTypeFragment();
		}else if (checkedId==group.getChildAt(1).getId()) {
			fragment=new ResMangerFragment();
		}else if (checkedId==group.getChildAt(2).getId()) {
			fragment=new ResDingZhiFragment();
		}
		// Each new tab fragment gets the shared bundle as its arguments.
		fragment.setArguments(bundle);
		setDefaultFragment("content", fragment,false);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("XiaoShouCaiGouFragment","销毁");
		getActivity().findViewById(wu.getViewID("other")).setVisibility(View.GONE);
	}

}
