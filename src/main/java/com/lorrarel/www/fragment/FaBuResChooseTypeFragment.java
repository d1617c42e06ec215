/*
 * Collects the choices made before publishing a resource and hands them to a
 * FaBuResDetailsFragment. A radio group sets "type", generated variety buttons set "pinzhong", and
 * each of the three buttons sets "fabutype". Every value goes into one bundle, which a click
 * passes as arguments to the new fragment. That fragment replaces main_content and is added to the
 * back stack. The variety buttons sit in separate rows, so only one is kept checked by tracking
 * the last one in rb_tmp.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.model.Constant;

import java.util.Map;

/**
 * 资源发布选择资源类型的fragment
 */
public class FaBuResChooseTypeFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener ,RadioGroup.OnCheckedChangeListener{

	private RadioGroup rg_choosezytype;
	
	private LinearLayout ll_pinming_type;
	
	private Button btn_fabu,btn_piliangfabu,btn_dabaofabu;
	
	/**
	 * Created once in onCreate and reused. The same bundle object becomes the arguments of every
	 * details fragment opened from here.
	 */
	private Bundle fragment_bundle;
	
	public static final String TAG="FaBuResChooseTypeFragment";
	
	public static final String KEY_TYPE="type",KEY_PINZHONG="pinzhong"; 
	
	private  CompoundButton rb_tmp = null;
	
	private static final String TYPE_1="1",TYPE_2="2",TYPE_3="3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment_bundle = new Bundle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("fabuziyuan_choosetype_layout"), null);
		init(view);
		return view;
	}

	private void init(View view) {
	    getActivity().findViewById(wu.getViewID("back")).setVisibility(View.GONE);
		rg_choosezytype = wu.getRadioGroup(view, "choosezytype");
		// The listener is attached before the first child is checked, so the default type "1"
		// reaches the bundle.
		rg_choosezytype.setOnCheckedChangeListener(this);
		
		tv_titleaname = (TextView) getActivity().findViewById(wu.getViewID("titleaname"));
		tv_titleaname.setText(wu.getStringID("fabuziyuan"));
		
		//默认显示发布此种资源
		((RadioButton)rg_choosezytype.getChildAt(0)).setChecked(true);
		
		initpinming(view);
		//默认选中第一个品名
		rb_tmp = (CompoundButton) ((LinearLayout)ll_pinming_type.getChildAt(0)).getChildAt(0);
		rb_tmp.setChecked(true);
		
		btn_fabu = wu.getButton(view, "fabu");
		btn_piliangfabu = wu.getButton(view, "fabu_piliang");
		btn_dabaofabu = wu.getButton(view, "fabu_dabao");
		
		btn_fabu.setOnClickListener(this);
		btn_piliangfabu.setOnClickListener(this);
		btn_dabaofabu.setOnClickListener(this);
	}

	/**
	 * 按品名生成单选按钮，每行两个
	 */
	private void initpinming(View view) {
		
		if(ll_pinming_type!=null)
			Log.e(TAG, "此时ll_pinming_type的view 个数是="+ll_pinming_type.getChildCount());
		// Each call adds new rows under this layout and does not remove earlier ones.
		ll_pinming_type = (LinearLayout) wu.getSpecialWidget(view, "pinming_type");
		int count = 0;
		LinearLayout childView = null;
		// Example with three sorted entries: the first opens a row (count 2 to 1), the second
		// fills it (count 0), and the third opens a second row. Each button has weight 1 of a sum
		// of 2, so it takes half a row.
		for(Map.Entry<String, String> entry : cu.sortMapByKey(Constant.pingming_map).entrySet()){
				if(count==0){
					childView = new LinearLayout(getActivity());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 10, 0, 0);
					childView.setWeightSum(2);
					childView.setOrientation(LinearLayout.HORIZONTAL);
					ll_pinming_type.addView(childView, lp);
					count = 2;
				}
				LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
				RadioButton rb = (RadioButton) cu.CreateViewByInflater("fabu_radiobutton", null);
				rb.setOnCheckedChangeListener(this);
				rb.setText(entry.getValue());
				// The map key goes in the tag and is later stored as "pinzhong". The value is the
				// visible text.
				rb.setTag(entry.getKey());
				childView.addView(rb, lp);
				count--;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == btn_fabu.getId()){//普通发布
			fragment_bundle.putString("fabutype", "1");
		}else if(id == btn_piliangfabu.getId()){//批量发布
			fragment_bundle.putString("fabutype", "2");
		}else if(id== btn_dabaofabu.getId()){//打包发布
			fragment_bundle.putString("fabutype", "3");
		}
		Fragment fragment = new FaBuResDetailsFragment();
		// The key_flag "submit" goes along with the choices to the details fragment.
		fragment_bundle.putString("key_flag", "submit");
		fragment.setArguments(fragment_bundle);
		setDefaultFragment("main_content", fragment, true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//互斥
		if(rb_tmp!=buttonView){
			// Unchecking the old button fires this method again with rb_tmp still equal to it,
			// which writes its tag. The outer call then sets rb_tmp to the new button and writes
			// the new tag last, so the bundle ends up right.
			rb_tmp.setChecked(false);
		}
		rb_tmp=buttonView;
		fragment_bundle.putString("pinzhong", buttonView.getTag()+"");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any child other than the first maps to TYPE_2.
		if(checkedId == group.getChildAt(0).getId()){
			fragment_bundle.putString(KEY_TYPE, TYPE_1);
		}else
			fragment_bundle.putString(KEY_TYPE, TYPE_2);
	}
}
