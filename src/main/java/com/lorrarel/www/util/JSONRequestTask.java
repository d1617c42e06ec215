/*
 * Runs one JSON request on a background thread while a loading dialog is shown, then passes the
 * result and the caller's token back through AsyncTaskCompleteListener. The constructors take the
 * context from the listener, and init resolves the request tag to an address built from the Url
 * property. No request is made while the stored network flag is 0; in that case a "no network"
 * toast replaces the callback.
 */
package com.lorrarel.www.util;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lorrarel.www.HandInfo;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.view.LoadingDialog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONRequestTask extends AsyncTask<List<NameValuePair>, Void, JSONObject> {

	public static final String TAG="JSONRequestTask";
	/**
	 * 数据请求标识
	 */
	public static final String DATA = "data";
	public static final String ORDERBY = "ORDERBY";
	public static final String GOOGLE_DIRECTIONS="GOOGLEDIRECTIONS";
    public static final String APPDOWN="APPDOWN";
	
	public static  String XHBA_URL = "http://imobileapp.example:180/v1.4/apple.php";

    private AsyncTaskCompleteListener<JSONObject> callback;
	private int current_state;

	private Context cxt;
	/**
	 * 请求地址
	 */
	private String url,HostUrl,dataUrl,shopUrl;
	private String token;
	private PropertiesUtils pu;
	private HandInfo handinfo;
	private LoadingDialog load;

	public JSONRequestTask(AsyncTaskCompleteListener<JSONObject> cb,
			String requestTag, String t,String string) {
		
		this.cxt=(Context)cb;
		pu=PropertiesUtils.newInstance(cxt);
		init(cb,requestTag,t);
	}

	public JSONRequestTask(AsyncTaskCompleteListener<JSONObject> cb,
			String requestTag, String t) {
		
		this.cxt=((Fragment)cb).getActivity();
		pu=PropertiesUtils.newInstance(cxt);
		init(cb,requestTag,t);
	}
	
	private void init(AsyncTaskCompleteListener<JSONObject> cb,
			String requestTag, String t){
		
		this.callback = cb;
		this.token=t;
		
		load=new LoadingDialog(cxt);
		if (handinfo==null)
			handinfo=HandInfo.getInstance();
		// The network flag is read once, when the task is built, not when it runs.
		current_state=handinfo.getNetFlag();
		
		HostUrl=pu.getProperty("Url");
		dataUrl=HostUrl+"systemapp.php";
		shopUrl=HostUrl+"orderbuy.php";
		
		// Example: with Url read as H, tag DATA gives H + "systemapp.php" and ORDERBY gives H +
		// "orderbuy.php"; a tag matching none of the three leaves url null.
		if (requestTag.equals(DATA))
			url = dataUrl;
		else if (requestTag.equals(ORDERBY))
			url = shopUrl;
		else if (requestTag.equals(XHBA_URL))
			url = XHBA_URL;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e(TAG, "开始");
		load.show();
	}

	@Override
	protected JSONObject doInBackground(List<NameValuePair>... params) {
		
		JSONObject object = null;
		List<NameValuePair> nameValuePair = null;

		try {
			
			if (params != null)
				nameValuePair = params[0];
			JSONParser jParser = new JSONParser();
			// Any exception from the request is caught below and leaves object null.
			if (!isCancelled()&&current_state!=0)
				object = jParser.getJSONFromUrl(url, nameValuePair);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		load.cancel();
		Log.e(TAG, "结束");
		// A null result with network flag 0 shows the toast. A null result under any other flag
		// still reaches the callback, which must handle null.
		if (json == null&current_state==0)
			sovleNet("没有网络");
		else
			callback.onTaskComplete(json, token);
	}

	private void sovleNet(String msg) {

		if (callback instanceof Fragment){
			Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
