/*
 * Process-wide helper for form screens, created once from the first Context passed to newInstance
 * and reused after that. It holds an inflater and a WieghtUtils instance (wu), which resolves
 * layout, drawable and widget names and shows messages. It covers gzip round trips, reshaping maps
 * and JSON into JSONArrays of {ID, …} objects, reading tags and text from form views, and turning
 * whole view trees editable or read-only. It also checks required fields: isNull walks a form
 * tree, itemHas walks ListView rows, and each reports only the first empty field through
 * wu.showMsg_By_String. Network type and dp/px conversion complete it.
 */
package com.lorrarel.www.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用方法的封装
 * **/
public class CommonUtils {
	private Context cxt;
	public static final int NETWORT_NONE = 0;
	public static final int NETWORT_WIFI = 1;
	public static final int NETWORT_MOBILE = 2;
	public static final String KEY_ID = "ID";
	public static final String KEY_VALUE = "value";
	/**
	 * Single shared instance; a later newInstance call with another Context still gets the object
	 * bound to the first Context.
	 */
	private static CommonUtils cu = null;
	private LayoutInflater inflater;
	private WieghtUtils wu;
	
	private CommonUtils(Context cxt){
		this.cxt = cxt;
		inflater = LayoutInflater.from(cxt);
		wu = WieghtUtils.getInstanceWieght(cxt);
	}
	
	public static CommonUtils newInstance(Context cxt){
		if(cu==null){
			cu = new CommonUtils(cxt);
		}
		return cu;
	}
	
	/**
	 * 使用布局加载器，把xml文件转换为view对象
	 * **/
	public View CreateViewByInflater(String layoutID,ViewGroup root){
		// layoutID is a resource name that wu turns into an id; attachToRoot is false, so root
		// only supplies layout params and the caller must add the view itself.
		return inflater.inflate(wu.getLayoutID(layoutID),root, false);
	}
	/**
	 * 将字节流 解压缩为String，失败时返回null
	 * **/
	public String unzipString(byte[] inputData)
	{
			String unzipped = null;
			ByteArrayInputStream bin = new ByteArrayInputStream(inputData);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				//建立gzip解压工作流   
				GZIPInputStream gzipInputStream = new GZIPInputStream(bin);
				// A 1 MiB buffer per call; read returns -1 at the end of the stream, which ends
				// the loop.
				byte[] buf = new byte[1024*1024];
				int len;
				while ((len = gzipInputStream.read(buf)) > 0) {
				baos.write(buf, 0, len);
				}
				bin.close();
				// Decodes with the platform default charset, which is UTF-8 on Android, the same
				// charset compress encodes with.
				unzipped = new String(baos.toByteArray());
			}catch (Exception e) {
				// 解压失败时返回null
			}  finally{
				// Any exception, including input without a gzip header (rejected by the
				// GZIPInputStream constructor), skips the assignment, so the method returns null.
				if(bin!=null){
					try {
						bin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			return unzipped;
	}
	public byte[] compress(String str) throws IOException {
	    // Null or empty input gives null rather than an empty gzip stream.
	    if (str == null || str.length() == 0) {
	      return null;
	    }
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    GZIPOutputStream gzip = new GZIPOutputStream(out);
	    gzip.write(str.getBytes("UTF-8"));
	    // close must run before toByteArray because it finishes the deflater and writes the gzip
	    // trailer; reading out first would give truncated data.
	    gzip.close();
	    return out.toByteArray();
	  }
	/**
	 * 把map转换为jsonArray
	 * 
	 * **/
	public JSONArray map2JsonArr(Map<String, String> hashmap) throws JSONException, UnsupportedEncodingException{
		JSONArray jsonarr = new JSONArray();
		// Entries come out in numeric key order, e.g. {"10":"a","2":"b"} becomes
		// [{"ID":"2","value":"b"},{"ID":"10","value":"a"}].
		for (Map.Entry<String, String> entry : sortMapByKey(hashmap).entrySet()) {
			JSONObject json = new JSONObject();
			json.put(KEY_ID,entry.getKey());
			json.put(KEY_VALUE, entry.getValue());
			jsonarr.put(json);
		}
		Log.e("common", jsonarr.toString());
		return jsonarr;
	}
	/**
	 * 过滤表单空View
	 * **/
	public String filterNullTagView(View view){
		// A null view or an untagged view gives "".
		String tag = "";
		if(view != null){
			if(view instanceof RadioGroup){
				// For a RadioGroup, the result is the tag of the checked button, not the group's
				// own tag; with no button checked it stays empty.
				if (((RadioGroup) view).getCheckedRadioButtonId() != View.NO_ID)
					tag = view.findViewById(((RadioGroup) view).getCheckedRadioButtonId()).getTag().toString();
			}else {
				if (view.getTag()!=null) {
					tag = view.getTag().toString();
				}
			}
		}
		return tag;
	}
	/**
	 * 过滤表单空textView
	 * **/
	public String filterNullTextView(TextView view){
		if(view == null){
			return "";
		}
		return view.getText().toString();
	}
	
	/**
	 * Returns null for null input, and an empty map for an empty one. Keys that parse to the same
	 * number, such as "1" and "01", compare equal, so they collapse into one entry.
	 */
	public Map<String,String> sortMapByKey(Map<String,String> map) {
		if (map == null) {
			return null;
		}
		Map<String,String> sortMap = new TreeMap<String,String>(
		new MapKeyComparator());
		sortMap.putAll(map);
		return sortMap;
	}
	
	class MapKeyComparator implements Comparator<String> {
		@Override
		public int compare(String str1, String str2) {
			// Compares keys as integers, so "2" sorts before "10", unlike string order; a
			// non-numeric key throws NumberFormatException out of putAll.
			return Integer.parseInt(str1) - Integer.parseInt(str2);
		}
	}
	/**
	 * 把数组中的每个元素包装为{DHName:元素}，返回新的数组
	 * **/
	public JSONArray getKay_Value_Arr(JSONArray arr) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = new JSONObject();
			// For example, ["a","b"] becomes [{"DHName":"a"},{"DHName":"b"}].
			obj.put("DHName", arr.get(i));
			jsonArray.put(obj);
		}
		return jsonArray;
	}

	/**
	 * 设置表单为编辑状态或者非编辑状态
	 * **/
	public  void setEdit(ViewGroup view,boolean isEdit){   
	    // Recurses into nested groups and calls setEnabled only on leaf views, so the groups
	    // themselves keep their enabled state.
	    for(int i=0; i<view.getChildCount(); i++){   
	    	View childView = view.getChildAt(i);         
	        if(childView instanceof ViewGroup){   
	            setEdit((ViewGroup) childView,isEdit);   
	        }else{   
	        	childView.setEnabled(isEdit);  
	        	// EditText leaves also switch background, so the editable and read-only states
	        	// look different.
	        	if(childView instanceof EditText)
	        		setEidtbleBackGroud(childView,isEdit);
	        }   
	    }   
	}
	
	/**
	 * 抛出一个内部类，为了返回消息时 终止后续流程
	 * **/
	public boolean isNull(ViewGroup view,Boolean b){
		// An empty visible field is reported by throwing StopMsgException, which unwinds every
		// recursion level. With no empty field, the method returns the b passed in, or true for a
		// null view.
		if(view==null){
			b=true;
		}else {
			 for(int i=0; i<view.getChildCount(); i++){ 
				 if(b==true)
					 break;
		        	View childView = view.getChildAt(i);   
		            // EditText extends TextView, so input fields are tested here, and so are plain
		            // labels.
		            if(childView instanceof TextView){
		            	String str = ((TextView)childView).getText().toString();
		            	// Fields in hidden rows are skipped. Whitespace-only text counts as empty.
		            	if(str.trim().length()==0&&((ViewGroup)childView.getParent()).getVisibility()==View.VISIBLE){
		            		// The label is taken as the first child of the field's parent, and its
		            		// last character is dropped. For example, a label "名称：" gives the
		            		// message "名称不能为空".
		            		TextView tv = (TextView) ((ViewGroup)childView.getParent()).getChildAt(0);
		            		String  info = tv.getText().toString();
		            		wu.showMsg_By_String(info.substring(0, info.length()-1)+"不能为空");
		            		tv.setFocusable(true);
		            		b=true;
		            		//此处抛出一个运行时异常，达到阻止后续流程的目的
		            		throw new StopMsgException();
		            	}
		            }else if(childView instanceof ViewGroup){
		            	isNull((ViewGroup) childView,b);
		            }
		        	
		    }
		}
		return b;
	}
	
	/**
	 * Unchecked, so it leaves isNull without a throws clause. Because the class is private,
	 * outside code can only catch it as a RuntimeException.
	 */
	private static class StopMsgException extends RuntimeException{
		private static final long serialVersionUID = 1L;
	}
	
	/**
	 * 从start开始检查列表中每一项的必填项是否有值
	 * **/
	
	public boolean itemHas(ListView list,int start) throws JSONException{
		boolean b = false;
		Log.e("listview", "长度："+list.getChildCount());
		// A ListView's children are only its laid-out rows, so start indexes into the visible rows
		// and off-screen items are not checked. Checking stops at the first failing row. If no
		// SwipeMenuLayout is checked, the result is false.
		for(int i=start;i<list.getChildCount();i++){
			if(list.getChildAt(i) instanceof SwipeMenuLayout){
				SwipeMenuLayout layout = (SwipeMenuLayout) list.getChildAt(i);
				b = itemHasValue(layout);
				if(b==false){
					break;
				}
			}
		}
		return b;
	}
	private boolean itemHasValue(SwipeMenuLayout layout) {
		// Fields are checked in a fixed order, and only those present in the row. The &&b gates
		// stop at the first empty field, so one message at most is shown. b starts false, so a row
		// without a ResourceName field skips every later check and returns false with no message.
		boolean b = false;
		if(wu.getEditText(layout,"ResourceName")!=null){
			b = hasValue(wu.getEditText(layout,"ResourceName"),"资源名称");
		}
		if(wu.getEditText(layout,"Material")!=null&&b){
			b = hasValue(wu.getEditText(layout,"Material"),"材质");
		}
		if(wu.getEditText(layout,"specification")!=null&&b){
			b = hasValue(wu.getEditText(layout,"specification"),"规格");
		}
		if(wu.getEditText(layout,"CSR")!=null&&b){
			b = hasValue(wu.getEditText(layout,"CSR"),"反应后强度");
		}
		if(wu.getEditText(layout,"Vd")!=null&&b){
			b = hasValue(wu.getEditText(layout,"Vd"),"挥发分");
		}
		if(wu.getEditText(layout,"Ad")!=null&&b){
			b = hasValue(wu.getEditText(layout,"Ad"),"灰分");
		}
		if(wu.getEditText(layout,"Std")!=null&&b){
			b = hasValue(wu.getEditText(layout,"Std"),"全硫分");
		}
		if(wu.getEditText(layout,"strength")!=null&&b){
			b = hasValue(wu.getEditText(layout,"strength"),"强度");
		}
		if(wu.getEditText(layout,"xincengWeight")!=null&&b){
			b = hasValue(wu.getEditText(layout,"xincengWeight"),"镀层重量");
		}
		if(wu.getEditText(layout,"Factory")!=null&&b){
			b = hasValue(wu.getEditText(layout,"Factory"),"厂家");
		}
		if(wu.getEditText(layout,"Price")!=null&&b){
			b = hasValue(wu.getEditText(layout,"Price"),"价格");
		}
		if(wu.getEditText(layout,"Number")!=null&&b){
			b = hasValue(wu.getEditText(layout,"Number"),"数量");
		}
		if(wu.getTextView(layout, "yongtu")!=null&&b){
			b = hasValue(wu.getTextView(layout, "yongtu"),"用途");
		}
		return b;
	}
	
	private boolean hasValue(TextView tv,String msg){
		boolean b = true;
		// Text made only of whitespace counts as empty.
		if(tv.getText().toString().trim().length()<1){
			wu.showMsg_By_String(msg+"不能为空");
			tv.requestFocus();
			tv.setFocusable(true);
			b = false;
		}
		return b;
	}
	
	
	
	/**
	 * View.setBackground needs API 16; the annotation silences the lint check for older minimum
	 * levels.
	 */
	@SuppressLint("NewApi") 
    public void setEidtbleBackGroud(View v,boolean isEdit){
        v.setEnabled(isEdit);
        if(isEdit){
            v.setBackground(wu.getDrawable("corners_bg_gray_white"));
        }else{
            v.setBackground(wu.getDrawable("corners_bg_white_white"));
        }
    }

    
	
	/**
	 * 获取是wifi 还是wap
	 * **/
	public int getNetWorkState(Context context){  
	        
	        int state = NETWORT_NONE;   
	       
	        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	        // A device without one of the radios has no NetworkInfo for it: that one counts as down.
	        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo.State  statewifi = wifi == null ? null : wifi.getState();  
	        // CONNECTING counts as up too. Wi-Fi is tested first, so it wins when both networks
	        // are active.
	        if (NetworkInfo.State.CONNECTED==statewifi||NetworkInfo.State.CONNECTING==statewifi) //如果是WIFI连接的话
	        {  
	            state = NETWORT_WIFI; 
	            return state;  
	        }     
	            
	        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo.State statemobie = mobile == null ? null : mobile.getState();  
	        if (NetworkInfo.State.CONNECTED==statemobie||NetworkInfo.State.CONNECTING==statemobie) {  
	            state = NETWORT_MOBILE;      
	        }  
	          
	        return state;  
	    }  
	
	
	
	public JSONArray json2JsonArr(JSONObject json)  
			throws JSONException, UnsupportedEncodingException {
		JSONArray arrs = new JSONArray();
		// Keys come in the JSONObject's iteration order, not sorted. getString turns non-string
		// values into text before wu decodes them.
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String id = it.next();
			JSONObject obj = new JSONObject();
			obj.put(CommonUtils.KEY_ID, id);
			obj.put("NAME", wu.decode2String(json.getString(id)));
			arrs.put(obj);
		}
		return arrs;
	}
	
	public HashMap<String, String> json2Map(JSONObject json)
					throws JSONException, UnsupportedEncodingException {
				HashMap<String, String> map = new HashMap<String, String>();
				Iterator<String> it = json.keys();
				while (it.hasNext()) {
					String key = it.next();
					// getString converts numbers and booleans to their text form.
					map.put(key, json.getString(key));
				}
				return map;
			}
	
	
	
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel for non-negative input. For
		// example, 3dp at density 1.5 gives 4.5 + 0.5, which truncates to 5.
		return (int) (dpValue * scale + 0.5f);
	}
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 100px at density 3.0 gives 33.33 + 0.5, which truncates to 33.
		return (int) (pxValue / scale + 0.5f);
	}
	
	
}
