/*
 * Builds a screen where a user picks up to five varieties, delivery cities and mills from check
 * boxes made out of a server reply, and fills up to five trader rows by member search.
 * onCreateView calls init, which requests the saved choices; onTaskComplete routes each reply by
 * its token, and initValue draws the check box groups and trader rows. Each check box change goes
 * through chooseType, which caps its list at COUNT. Saving opens a password dialog whose callback
 * sends the MD5 of the password with the joined choices. A successful save clears the lists and
 * maps and requests the data again.
 */
package com.lorrarel.www.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.view.AlertDialog_PSW;
import com.lorrarel.www.view.Choose_GangChang_Dialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the listener for both radio groups, every generated check box, the search and
 * save clicks, and the member and password dialogs, so each handler tells its sources apart by
 * group id, view tag or a null view.
 */
public class ResDingZhiFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener,CompoundButton.OnCheckedChangeListener,View.OnClickListener,DialogCallBack{

	private static final String TAG = "ResDingZhiFragment";
	private static final String ARRNAME_PZ = "sonpz";
	private static final String ARRNAME_CITY = "soncity";
	private static final String NAME_PZ = "VarietyName";
	private static final String NAME_JHD = "cityname";
	private static final int CHECKED = 1;
	private static final String NAME_GC = "zmname";
	private static final String TAG_SEARCH = "search";
	private static final String TAG_SAVE = "save";
	private final static String TOKEN_GET = "GetResourceCustomizeInfo";
	private final static String TOKEN_SET = "SetResourceCustomizeInfo";
	private final static String TOKEN_GETMEMBER = "GetMemberList";
	private LinearLayout ll_jhdrootview;
	private LinearLayout ll_gcrootview;
	private RadioGroup rg_zytpye_menu;
	private RadioGroup rg_tab_top_menu;
	private ScrollView sc_pzscroll;
	private ScrollView sc_jhdscroll;
	private ScrollView sc_gcscroll;
	/**
	 * Both the most boxes that may be checked in one category and the number of trader rows built
	 * by initMYS.
	 */
	private static final int COUNT = 5;
	/**
	 * Each map takes a generated check box to the server id it stands for, and list2String reads
	 * it when saving.
	 */
	private HashMap<CompoundButton, String> pz_map;
	private HashMap<CompoundButton, String> jhd_map;
	private HashMap<CompoundButton, String> gc_map;
	/**
	 * The boxes that are currently checked in each category, in the order they were checked;
	 * chooseType keeps each list at COUNT or fewer.
	 */
	private ArrayList<CompoundButton> pz_list;
	private ArrayList<CompoundButton> jhd_list;
	private ArrayList<CompoundButton> gc_list;
	/**
	 * Trader text fields whose tag holds the chosen member id; mysList2String joins these tags for
	 * saving.
	 */
	private ArrayList<TextView> mys_list;
	private LinearLayout pzdingzhi_ll;
	private LinearLayout mysdingzhi_ll;
	private Button btn_save;
	/**
	 * The trader field whose search button was pressed last, which the member dialog callback
	 * pages through or fills in.
	 */
	private EditText current_et;
	private AlertDialog_PSW dialog_psw;
	private Choose_GangChang_Dialog gangchang_dialog;
	private LinearLayout ll_rootview;
	private TextView resname;
	private LinearLayout ll_restype;
	private LinearLayout ll_restypechild;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("resdingzhi_layout"), container,false);
		init(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init(View view) {
		
		getActivity().findViewById(wu.getViewID("back")).setVisibility(View.GONE);
		getActivity().findViewById(wu.getViewID("other")).setVisibility(View.GONE);
		tv_titleaname = (TextView)getActivity().findViewById(wu.getViewID("titleaname"));
		tv_titleaname.setText(wu.getStringID("ziyuandingzhgi"));
		ll_rootview = (LinearLayout) wu.getSpecialWidget(view, "rootview");
		ll_jhdrootview = (LinearLayout) wu.getSpecialWidget(view, "jhdrootview");
		ll_gcrootview = (LinearLayout) wu.getSpecialWidget(view, "gcrootview");
		rg_zytpye_menu = wu.getRadioGroup(view, "zytpye_menu");
		rg_zytpye_menu.setOnCheckedChangeListener(this);
		rg_tab_top_menu = wu.getRadioGroup(view, "tab_top_menu");
		rg_tab_top_menu.setOnCheckedChangeListener(this);
		sc_pzscroll = (ScrollView) wu.getSpecialWidget(view, "pzscroll");
		sc_jhdscroll = (ScrollView) wu.getSpecialWidget(view, "jhdscroll");
		sc_gcscroll = (ScrollView) wu.getSpecialWidget(view, "gcscroll");
		btn_save = wu.getButton(view, "btn_save");
		btn_save.setOnClickListener(this);
		pz_map = new HashMap<CompoundButton, String>();
		jhd_map = new HashMap<CompoundButton, String>();
		gc_map = new HashMap<CompoundButton, String>();
		pz_list = new ArrayList<CompoundButton>();
		jhd_list = new ArrayList<CompoundButton>();
		gc_list = new ArrayList<CompoundButton>();
		mys_list = new ArrayList<TextView>();
		pzdingzhi_ll = (LinearLayout) wu.getSpecialWidget(view, "pzdingzhi_ll");
		// The views exist only after this reply arrives, through onTaskComplete and initValue.
		getData();
	}

	/**
	 * Each element of arr is one group: its decoded name becomes the header, and its array under
	 * key becomes that group's check boxes. Old views are removed first, so a reload replaces the
	 * groups rather than adding to them.
	 */
	private void initPinZhongView(JSONArray arr,LinearLayout view,String key,String name,HashMap<CompoundButton, String> map) {
		try {
			view.removeAllViews();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject json = arr.getJSONObject(i);
				initRestype(view, name, wu.decode2String(json.getString(name)), json.getJSONArray(key), map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void initJiaoHuoDiView(JSONArray arr,LinearLayout view,String arrname,String name,HashMap<CompoundButton, String> map) {
		initPinZhongView(arr, view, arrname, name, map);
	}

	/**
	 * Mills come as one flat array, so they form a single group under a fixed header.
	 */
	private void initGangChangView(JSONArray arr,LinearLayout view,String name,HashMap<CompoundButton, String> map) {
		try {
			view.removeAllViews();
			initRestype(view, name, "选择你关注的钢厂", arr, map);
		}  catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTaskComplete(JSONObject result,String token) {
		if(result!=null){
			try {
				// Success is compared as the string "1"; a null result is ignored without a
				// message.
				if (result.getString("Success").equals("1")) {
					if(token.equals(TOKEN_GET)){
						initValue(result);
					}else if(token.equals(TOKEN_SET)){
						wu.showMsg_By_ID("savetips");
						// The maps are keyed by the old CheckBox instances, so they and the box
						// lists are emptied before getData rebuilds the views. Boxes that come back
						// checked then re-enter the lists through the listener. The trade rows
						// are kept, and mys_list with them.
						clear();
						getData();
					}else if(token.equals(TOKEN_GETMEMBER)){
						// The member dialog is made once and reused; each search reply is shown
						// and then loaded into it.
						if(null==gangchang_dialog){
							gangchang_dialog = new Choose_GangChang_Dialog(this.getActivity(),wu,this);
						}
						gangchang_dialog.showDialog();
						gangchang_dialog.setMemberInfo(result);
					}
				} else {
					// On failure the server's Message is decoded and shown.
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Builds one group, putting three boxes in each row. Each row's weight sum is 3 and each box
	 * has width 0 and weight 1, so the boxes share the row in equal thirds. The layout fields set
	 * here are overwritten on every call, so they only ever point at the last group drawn.
	 */
	private void initRestype(LinearLayout view,String name,String restypename,JSONArray arr,HashMap<CompoundButton,String> map) throws UnsupportedEncodingException, JSONException {
		ll_restype = (LinearLayout) LayoutInflater.from(this.getActivity()).inflate(
				wu.getLayoutID("restype_item"), null);
		resname = wu.getTextView(ll_restype,"typename");
		ll_restypechild = (LinearLayout) wu.getSpecialWidget(ll_restype,"chooseType");
		resname.setText(restypename);
		int count = 0;
		LinearLayout ll = new LinearLayout(this.getActivity());
		ll.setWeightSum(3.0f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(lp);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll_restypechild.addView(ll);
		// count resets when a fourth box is due, so 7 items give rows of 3, 3 and 1.
		for (int j = 0; j < arr.length(); j++) {
			// three check boxes per row
			if (count > 2) {
				ll = new LinearLayout(this.getActivity());
				ll.setWeightSum(3.0f);
				ll.setLayoutParams(lp);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				count = 0;
				ll_restypechild.addView(ll);
			}
			JSONObject obj = arr.getJSONObject(j);
			CheckBox ck = initCheckBox(name);
			// The listener is already attached by initCheckBox, so this call runs onCheckedChanged
			// and adds the box to its list. If more than five come back checked, the sixth is
			// unchecked again and the tip is shown.
			if(obj.getInt("status")==CHECKED){
				ck.setChecked(true);
			}
			// Varieties carry their id under "ID"; cities and mills carry it under "id".
			if(name.equals(NAME_PZ)){
				map.put(ck, obj.getString("ID"));
			}else{
				map.put(ck, obj.getString("id"));
			}
			ck.setText(wu.decode2String(obj.getString(name)));
			ll.addView(ck);
			count++;
		}
		view.addView(ll_restype);
	}
	
	

	/**
	 * Builds COUNT trader rows. In each row, child 1 is the text field and child 2 is the search
	 * button.
	 */
	private void initMYS(JSONObject json) throws JSONException, UnsupportedEncodingException {
		// The rows are built only once, so reloads after saving keep the user's trader rows.
		// mysdingzhi_ll also stays null until the first successful reply, which the tab handler
		// uses as its check.
		if(null==mysdingzhi_ll){
			mysdingzhi_ll = (LinearLayout) wu.getSpecialWidget(this.getView(), "mysdingzhi_ll");
			for (int i = 0; i < COUNT; i++) {
				LinearLayout parent_view = (LinearLayout) LayoutInflater.from(this.getActivity()).inflate(
						wu.getLayoutID("maoyishangdingzhi_item"), null);
				mysdingzhi_ll.addView(parent_view);
				parent_view.getChildAt(2).setOnClickListener(this);
				// When the reply holds saved traders, row i shows entry i's NAME and keeps its ID
				// as the tag. With 2 entries, rows 0 and 1 are filled and rows 2 to 4 stay empty.
				if(json!=null&&!(json.isNull("MaoYiShangResults")||json.getString("MaoYiShangResults").equals(""))){
					JSONArray arr = cu.json2JsonArr(json.getJSONObject("MaoYiShangResults"));
					if(arr.length()>i){
						TextView tv = (TextView) parent_view.getChildAt(1);
						tv.setText(arr.getJSONObject(i).getString("NAME"));
						tv.setTag(arr.getJSONObject(i).getString("ID"));
						mys_list.add(tv);
					}
				}
				parent_view.getChildAt(2).setTag(TAG_SEARCH);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first row gets 50 pixels of top margin and the rest get 30.
				if(i==0){
					lp.setMargins(0, 50, 0, 0);
				}else{
					lp.setMargins(0, 30, 0, 0);
				}
				parent_view.setLayoutParams(lp);
				
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// show_Scroll takes its arguments in the order mill, city, variety, so the variety button
		// passes VISIBLE last.
		if(group.getId()==rg_zytpye_menu.getId()){
			if(checkedId==wu.getViewID("pzdz")){
				show_Scroll(View.GONE, View.GONE,View.VISIBLE);
			}else if(checkedId==wu.getViewID("jhddz")){
				show_Scroll(View.GONE, View.VISIBLE,View.GONE);
			}else if(checkedId==wu.getViewID("gcdz")){
				show_Scroll(View.VISIBLE, View.GONE,View.GONE);
			}
		}else if(group.getId()==rg_tab_top_menu.getId()){
			// Until the trader rows exist, switching tabs only shows a message and leaves the
			// panels as they are.
			if(null!=mysdingzhi_ll){
				if(checkedId==wu.getViewID("pz")){
					mysdingzhi_ll.setVisibility(View.GONE);
					pzdingzhi_ll.setVisibility(View.VISIBLE);
				}else{
					pzdingzhi_ll.setVisibility(View.GONE);
					mysdingzhi_ll.setVisibility(View.VISIBLE);
				}
			}else{
				wu.showMsg_By_String("没有权限");
			}
		}
	}
	
	private void initValue(JSONObject json) throws JSONException, UnsupportedEncodingException {
		initPinZhongView(json.getJSONArray("ResourceResults"),ll_rootview,ARRNAME_PZ,NAME_PZ,pz_map);
		initJiaoHuoDiView(json.getJSONArray("JiaoHuoDiResults"), ll_jhdrootview, ARRNAME_CITY, NAME_JHD,jhd_map);
		initGangChangView(json.getJSONArray("ChangJiaResults"), ll_gcrootview, NAME_GC,gc_map);
		initMYS(json);
	}
	

	private void clear(){
		pz_list.clear();
		jhd_list.clear();
		gc_list.clear();
		pz_map.clear();
		jhd_map.clear();
		gc_map.clear();
	}
	
	/**
	 * Arguments are View visibility constants, in the order mill, city, variety.
	 */
	private void show_Scroll(int gc,int jhd,int pz){
		sc_gcscroll.setVisibility(gc);
		sc_jhdscroll.setVisibility(jhd);
		sc_pzscroll.setVisibility(pz);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String tag = buttonView.getTag().toString();
		if(tag.equals(NAME_PZ)){
			chooseType(buttonView, isChecked, pz_list,"pzdingzhitips");
		}else if(tag.equals(NAME_GC)){
			chooseType(buttonView, isChecked, gc_list,"gcdingzhitips");
		}else if(tag.equals(NAME_JHD)){
			chooseType(buttonView, isChecked,jhd_list,"jhddingzhitips");
		}
	}

	/**
	 * Checking a box when the list is full shows the category's tip and unchecks it again. That
	 * uncheck calls back in here with isChecked false, and the remove finds nothing to take out.
	 */
	private void chooseType(CompoundButton buttonView, boolean isChecked,ArrayList<CompoundButton> list,String tipsID) {
		if(isChecked){
			if(isOverMax(list)){
				wu.showMsg_By_ID(tipsID);
				buttonView.setChecked(false);
			}else{
				list.add(buttonView);
			}
		}else{
			list.remove(buttonView);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getTag().equals(TAG_SEARCH)){
			// The pressed button's parent is the trader row, and child 1 of that row is the text
			// field to search with.
			current_et = (EditText) ((ViewGroup) v.getParent()).getChildAt(1);
			if(current_et.getText().toString().length()<1){
				wu.showMsg_By_ID("myschoosetips2");
			}else{
				Log.e(TAG, current_et.getText().toString());
				// The typed text is Base64 encoded as the member filter, and the search always
				// starts at page "1".
				getMemberList("1",Base64.encodeToString(current_et.getText().toString().getBytes(), Base64.DEFAULT));
			}
		}else if(v.getTag().equals(TAG_SAVE)){
			if(null==dialog_psw){
				dialog_psw = new AlertDialog_PSW(getActivity());
			}
			dialog_psw.showDialog();
			dialog_psw.setCallBack(this);
		}
	}
	
	/**
	 * With five boxes checked, 5 >= 5 is true, so a sixth is refused.
	 */
	private boolean isOverMax(ArrayList<CompoundButton> list){
		return list.size()>=COUNT;
	}

	@Override
	public void callback(Map<String, Object> map,View v) {
		// A null view means the member dialog is calling: "page" asks for another page of the same
		// search text, while "id" picks a member. Any other view is the password field.
		if(v==null){
			Log.e(TAG, map.toString());
			if(map.get("page")!=null){
				getMemberList(map.get("page").toString(),Base64.encodeToString(current_et.getText().toString().getBytes(), Base64.DEFAULT));
			}else if(map.get("id")!=null){
				current_et.setText(map.get("name").toString());
				current_et.setTag(map.get("id").toString());
				// current_et may already be in the list, because initMYS added the same field when
				// it filled a saved trader.
				if (!mys_list.contains(current_et))
					mys_list.add(current_et);
			}
		}else{
			// Only the MD5 hash of the typed password is sent.
			setResourceCustomizeInfo(EncryptionUtil.md5(((EditText)v).getText().toString()));
		}
	}

	/**
	 * Each entry is put in front of the string, so the order comes out reversed: ids 10 and 20
	 * checked in that order become "20,10," and then "20,10" once the trailing comma is cut. An
	 * empty list gives an empty string.
	 */
	private String list2String(ArrayList<CompoundButton> list) throws UnsupportedEncodingException {
		String str = "";
		for (CompoundButton cb : list) {
			if(list==pz_list){
				str = pz_map.get(cb) + "," + str;
			}else if(list==jhd_list){
				str = jhd_map.get(cb) + "," + str;
			}else if(list== gc_list){
				// Mills are sent by their shown name rather than an id, and the joined string is
				// then encoded by wu.encodeString2Base.
				str = cb.getText().toString() + "," + str;
			}	
		}
		if(str.length()>0){
			str = str.substring(0,str.length()-1);
		}
		
		if(list==gc_list){
			str = wu.encodeString2Base(str);
		}
		Log.e(TAG, str);
		return str;
	}

	/**
	 * Rows with empty text are skipped; the others give their tag, joined in reverse order the
	 * same way as list2String.
	 */
	private String mysList2String(ArrayList<TextView> list) {
		String str = "";
		for (TextView text_view : list) {
			if(text_view.getText().toString().length()>0){
				String key = String.valueOf(text_view.getTag());
				str = key + "," + str;
			}
		}
		if(str.length()>0){
			str = str.substring(0,str.length()-1);
		}
		return str;
	}

	/**
	 * The tag names the category, which is how onCheckedChanged picks the list. Width 0 with
	 * weight 1 lets the boxes share a row's weight sum of 3.
	 */
	private CheckBox initCheckBox(String tag) {
		CheckBox cb = (CheckBox) LayoutInflater.from(this.getActivity()).inflate(
				wu.getLayoutID("checkbox"), null);
		cb.setTag(tag);
		cb.setOnCheckedChangeListener(this);
		cb.setLayoutParams(new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		return cb;
	}
	
	private void getData(){
		// params is shared by all three requests, so it is cleared each time to keep keys from one
		// action out of the next. The token passed with the request comes back to onTaskComplete
		// to pick the handler.
		params.clear();
		params.put("action", TOKEN_GET);
		httpRequestHelper.sendHTData2Server(this, TOKEN_GET, params, "ORDERBY");
	}
	
	private void setResourceCustomizeInfo(String psw){
		params.clear();
		params.put("action", TOKEN_SET);
		params.put("Type", "SetResourceCustomizeInfo");
		try {
			params.put("ResourceResults", list2String(pz_list));
			params.put("JiaoHuoDiResults", list2String(jhd_list));
			params.put("ChangJiaResults", list2String(gc_list));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("MaoYiShangResults", mysList2String(mys_list));
		// The password hash made in callback.
		params.put("ComfirmPass", psw);
		httpRequestHelper.sendHTData2Server(this, TOKEN_SET, params, "ORDERBY");
	}
	
	
	private void getMemberList(String page,String member){
		params.clear();
		params.put("action", TOKEN_GETMEMBER);
		params.put("MemberPartString", member);
		params.put("Page", page);
		// The page size comes from Constant.Records.
		params.put("Records",Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, TOKEN_GETMEMBER, params,
				"ORDERBY");
	}
	
}
