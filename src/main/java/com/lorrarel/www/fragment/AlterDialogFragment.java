/*
 * Shows a title-less dialog listing strings with confirm and cancel buttons, and reports the
 * chosen string to a listener. Callers supply the list, the view to return and the listener before
 * the dialog's view is created. init hands the list to a SpinnerAdapter, whose getPosition gives
 * the selected row. Any button press dismisses the dialog; only confirm with a valid position and
 * a listener delivers a value.
 */
package com.lorrarel.www.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.lorrarel.www.adapter.SpinnerAdapter;
import com.lorrarel.www.util.WieghtUtils;

import java.util.ArrayList;
import java.util.List;

public class AlterDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private WieghtUtils wu;
	private ListView list_city;
	private List<String> list = new ArrayList<String>();
	private SpinnerAdapter adapter;
	private Button btn_sure, btn_cancel;
	private OnMyAlterDialogListener listener;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// wu must be ready here because onCreateView uses it to find the layout, and onCreate runs
		// first.
		wu = WieghtUtils.getInstanceWieght(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(wu.getLayoutID("dialogfragment"),
				container);
		// Requested before the dialog's content is set, which the window needs for a feature
		// request.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		init(view);
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Must be called before onCreateView, since init passes the list to the adapter only once.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	private void init(View view) {
		list_city = (ListView) wu.getSpecialWidget(view, "list_city");
		btn_sure = wu.getButton(view, "sure");
		btn_cancel = wu.getButton(view, "cancel");
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		adapter = new SpinnerAdapter(getActivity());
		adapter.setList(list);
		list_city.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		// The dialog closes on either button, before the selection is read.
		dismiss();
		if (btn_sure.getId() == v.getId()) {
			int position = adapter.getPosition();
			// A position of -1 or a missing listener delivers nothing and only logs.
			if (position > -1 && listener != null) {
				// Appending "" turns a null item into the text "null".
				String value = adapter.getItem(position) + "";
				// The view passed to setView is returned unchanged with the chosen string.
				listener.getChoosePosition(view, value);
			} else {
				Log.e("AlterDialogFragment", "没有设置listener");
			}
		}
	}

	public interface OnMyAlterDialogListener {
		public void getChoosePosition(View view, String value);
	}

	public void setOnMyAlterDialogListener(OnMyAlterDialogListener listener) {
		this.listener = listener;
	}
}
