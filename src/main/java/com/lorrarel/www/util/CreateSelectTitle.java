/*
 * Fills a RadioGroup with one equal-width button per entry of a string-array resource looked up by
 * name, and checks the first button. One instance is kept per process, bound to the first Context
 * given.
 */
package com.lorrarel.www.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CreateSelectTitle {
	
	private Context cxt;
	private static CreateSelectTitle cst = null;
	private WieghtUtils wu;
	private CreateSelectTitle(Context cxt){
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght();
	}
	public static CreateSelectTitle newInstance(Context cxt){
		if(cst==null){
			cst = new CreateSelectTitle(cxt);
		}
		return cst;
	}
	/**
	 * 通过array的ID属性，得到一个RadioGruop选择头部
	 * **/
	public RadioGroup getRagGroup(RadioGroup rg,String arrID) {
		String[] arrs = cxt.getResources().getStringArray(wu.getArrayID(arrID));
		for (int i =0;i<arrs.length;i++) {
			// Each tag is the array name plus the index, e.g. "types0" and "types1" for arrID
			// "types"; CommonUtils.filterNullTagView returns this tag for the checked button.
			rg.addView(getRadioButton(arrs[i], arrID+""+i));
		}
		((RadioButton) rg.getChildAt(0)).setChecked(true);
		return rg;
	}
	
	private RadioButton getRadioButton(String arr,String index){
		// Inflated without a root, so no layout params come from the parent; they are set
		// explicitly below.
		RadioButton rb = (RadioButton)LayoutInflater.from(cxt).inflate(wu.getLayoutID("rb_view"),null);
		// Width 0 with weight 1 splits the group's row equally among the buttons.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1);
		rb.setLayoutParams(lp);
		rb.setTag(index);
		rb.setText(arr);
		return rb;
	}
	
}
