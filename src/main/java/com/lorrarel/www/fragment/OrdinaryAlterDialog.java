/*
 * Shows a titleless dialog with a message and cancel and sure buttons. Either button closes it,
 * and sure first starts an activity of the runtime class of the object passed to setAc. setMsg
 * writes to a view found in onCreateView, so it works only after the dialog's view exists.
 */
package com.lorrarel.www.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorrarel.www.util.WieghtUtils;

public class OrdinaryAlterDialog extends DialogFragment implements View.OnClickListener {
	
	private WieghtUtils wu;
	private TextView tv_msg;
	private Button btn_cancel;
	private Button btn_sure;
	private Intent intent;
	private Object ac;
	
	public OrdinaryAlterDialog() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wu = WieghtUtils.getInstanceWieght(getActivity());
		// This single Intent is reused for each click and carries no extras.
		intent = new Intent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title must be removed before the content view is inflated.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(wu.getLayoutID("ordinary_alterdialog_layout"), container);

		initView(view);
		
		return view;
	}
	
	private void initView(View view){
		btn_cancel = wu.getButton(view, "cancel");
		btn_sure = wu.getButton(view, "sure");
		tv_msg = wu.getTextView(view, "msg");
		btn_cancel.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}
	
	/**
	 * The activity whose class is started when "sure" is clicked.
	 * @param ac
	 */
	public void setAc(Object ac) {
		this.ac = ac;
	}
	
	public void setMsg(String msg){
		tv_msg.setText(msg);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == btn_sure.getId()){
			// The target class is read from ac when the button is clicked, so setAc must be called
			// before then.
			intent.setClass(getActivity(), ac.getClass());
			startActivity(intent);
		}
		// Both buttons reach this line, and for sure it runs after the activity has been started.
		this.dismiss();
	}

}
