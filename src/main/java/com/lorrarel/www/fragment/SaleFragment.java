/*
 * Hosts a four-tab radio group whose selection replaces the child fragment in the "sale_content"
 * container, starting with MyOrderFragment. onCreate builds a bundle naming "jiaoyi" and creates
 * sct only when needLogin returns false; init then passes the tab group and the array name
 * "jiaoyiarray" to sct.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.util.CreateSelectTitle;

public class SaleFragment  extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
	
	private RadioGroup rg_sale_tab_top_menu;
	private Fragment fragment;
	private Bundle fragment_bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment_bundle=new Bundle();
		fragment_bundle.putString("fragment", "jiaoyi");
		if (!needLogin(fragment_bundle, HOME_CODE)) {
			sct=CreateSelectTitle.newInstance(getActivity());
		}
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("sale_fragment_layout"), null);
		init(view);
		return view;
	}

	private void init(View view) {
		  tv_titleaname=(TextView) getActivity().findViewById(wu.getViewID("titleaname"));
		  tv_titleaname.setText(wu.getStringID("trading"));
          rg_sale_tab_top_menu=wu.getRadioGroup(view, "sale_tab_top_menu");
          rg_sale_tab_top_menu.setOnCheckedChangeListener(this);
          sct.getRagGroup(rg_sale_tab_top_menu, "jiaoyiarray");
          fragment=new MyOrderFragment();
          // The first fragment is set with the flag true, while tab changes pass false.
          setDefaultFragment("sale_content", fragment,true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tabs 1 and 2 both show MyBiddingFragmentList in STATUS_JJZ and differ only in TYPE_FQ
		// versus TYPE_JS; a checkedId matching no tab reinstalls the previous fragment object.
		if (group.getChildAt(0).getId()==checkedId) {
				fragment=new MyOrderFragment();
		}else if (group.getChildAt(1).getId()==checkedId) {
			fragment=new MyBiddingFragmentList(MyBiddingFragmentList.TYPE_FQ, MyBiddingFragmentList.STATUS_JJZ);
		}else if (group.getChildAt(2).getId()==checkedId) {
			fragment=new MyBiddingFragmentList(MyBiddingFragmentList.TYPE_JS, MyBiddingFragmentList.STATUS_JJZ);
		}else if (group.getChildAt(3).getId()==checkedId) {
			fragment=new MyCheckOrderFragment();
		}
		setDefaultFragment("sale_content", fragment,false);
	}

}
