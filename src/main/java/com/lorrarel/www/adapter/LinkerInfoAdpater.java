/*
 * Lists contacts from a JSON array and lets the user phone one. getView fills each row from the
 * fixed merchant_cell layout and binds the row's button to doCall with that row's object. doCall
 * shows a dialog naming the contact and number, and its dial button starts a call to that number.
 */
package com.lorrarel.www.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.holderview.MerchantHolderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkerInfoAdpater extends ParentAdpater{

	private JSONArray list;

	private Context cxt;
	
	/**
	 * Each construction makes a new adapter. The Context is kept for inflating rows, building the
	 * dialog and starting the call.
	 */
	public LinkerInfoAdpater(Context cxt) {
		super(cxt);
		this.cxt = cxt;
	}

	public JSONArray getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			obj = list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MerchantHolderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID("merchant_cell"), null);
			holder = MerchantHolderView.getInstance(wu);
			convertView.setTag(holder);
		} else {
			holder = (MerchantHolderView) convertView.getTag();
		}
		try {

			final JSONObject map = (JSONObject) list.get(position);
			holder.initWeight(convertView);
			holder.setValue(map);
			// A new listener is set on every bind and replaces the one from the row this view
			// showed before, so a recycled button calls the contact of the position it now shows.
			holder.getBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
					
					doCall(map);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}

	/**
	 * Does nothing, because the row layout is always merchant_cell.
	 */
	@Override
	public void setLayout(String layoutID) {
	}
	  /**
	   * LinkName and Tel are read before the dialog is built, so a missing key throws
	   * JSONException and no dialog appears. LinkName goes through wu.decode2String, while Tel is
	   * shown as stored.
	   */
	  public void  doCall(final JSONObject json) throws Exception {
		    AlertDialog.Builder b = new AlertDialog.Builder(cxt)
		        .setTitle("")
		       .setMessage(String.format(cxt.getString(wu.getStringID("merchant_call_help")), wu.decode2String(json.getString("LinkName")), json.getString("Tel")));
		    b.setPositiveButton(cxt.getString(wu.getStringID("dial")), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		          Intent intent = null;
				try {
					// ACTION_CALL dials at once rather than opening the dialer, and Android allows
					// it only with the CALL_PHONE permission.
					intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" +json.getString("Tel")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
		           cxt.startActivity(intent);
		        }
		    }).setNeutralButton(cxt.getString(wu.getStringID("cancle")), new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int whichButton){
		            dialog.cancel();
		        }
		    }).create();
		    b.show();
		  }
}
