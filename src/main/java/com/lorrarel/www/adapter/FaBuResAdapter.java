/*
 * Adapts a JSONArray of resource objects for editing before publishing, and writes each edit back
 * into that same array. setLayout picks one of five row layouts, which also decides the holder
 * type; setLayout and setList must both be called before the list is drawn. Edit fields carry tags
 * of the form position,name[,value]. When a field loses focus, or an option is picked in the
 * purpose dropdown, a one-key JSON is built from the tag's name and the field's content and merged
 * into the item at the tag's position.
 */
package com.lorrarel.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.www.holderview.FaBuGangCaiDetailHolderView;
import com.lorrarel.www.holderview.FaBuHolder_View;
import com.lorrarel.www.holderview.FaBuJiaoTanCaiDetailHolderView;
import com.lorrarel.www.holderview.FaBuJinShuDetailHolderView;
import com.lorrarel.www.holderview.FaBuMeiTanDetailHolderView;
import com.lorrarel.www.holderview.FaBuShuiLiDetailHolderView;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.util.WieghtUtils;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 
 * 编辑发布资源时，使用的适配器
 */
public class FaBuResAdapter extends ParentAdpater implements View.OnFocusChangeListener,View.OnClickListener,ListViewCallBack{

	/**煤炭layout*/
	public static final String MEITAN = "fabu_meitan_res_item_layout";
	/**钢材layout*/
	public static final String GANGCAI = "fabu_gangcai_res_item_layout";
	/**焦炭layout*/
	public static final String JIAOTAN = "fabu_jiaotan_res_item_layout";
	/**水力layout*/
	public static final String SHUILI = "fabu_shuili_res_item_layout";
	/**金属layout*/
	public static final String JINSHU = "fabu_jinshu_res_item_layout";

	/**
	 * One shared instance per screen: newInstance makes a new one when another context asks.
	 */
	private static FaBuResAdapter adapter;
	private static final String TAG = "FaBuResAdapter";
	private Context cxt;// 上下文
	private JSONArray list;
	private WieghtUtils wu;
	/**
	 * A shared field, not a local: it holds the holder of the row bound last, and a layoutID
	 * matching none of the five constants leaves it unchanged for the next new row.
	 */
	FaBuHolder_View holder = null;
	private String layoutID;
	
	protected SpinerPopWindow mSpinerPopWindow;// 下拉菜单
	protected SpinerPopBaseAdpater popadapter;// 下拉菜单的adapter
	private CommonUtils cu;

	/**
	 * Registers this adapter as the popup's list listener so a chosen option arrives in callback;
	 * the popup adapter is single-choice and uses spiner_item_layout.
	 */
	private FaBuResAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
		mSpinerPopWindow =new SpinerPopWindow(cxt);
		mSpinerPopWindow.setOnListViewListListener(this);
		popadapter = new SpinerPopSingleAdpater(cxt);
		popadapter.setLayout("spiner_item_layout");
		cu = CommonUtils.newInstance(cxt);
	}

	/**
	 * Asking again with the same context returns the same adapter, with its list, layout and popup
	 * kept.
	 */
	public static FaBuResAdapter newInstance(Context cxt){
		// A new screen gets its own adapter, so no closed screen is kept and used.
		if (adapter == null || adapter.cxt != cxt) {
			adapter = new FaBuResAdapter(cxt);
		}
		return adapter;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			// Returns null when position has no value in the array, because the JSONException is
			// only logged.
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

	@SuppressLint("ViewHolder") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			JSONObject map = (JSONObject) list.get(position);
			if (convertView == null) {
				// layoutID both inflates the row and, below, chooses the holder; only a freshly
				// inflated row gets a new holder, and setLayout must have been called first.
				convertView = LayoutInflater.from(cxt).inflate(wu.getLayoutID(layoutID), null);
				if (layoutID.equals(GANGCAI)) {
					holder = FaBuGangCaiDetailHolderView.getInstance(wu);
				}else if(layoutID.equals(JIAOTAN)){
					holder = FaBuJiaoTanCaiDetailHolderView.getInstance(wu);
				}else if(layoutID.equals(JINSHU)){
					// Only the metal holder also receives the context.
					holder = FaBuJinShuDetailHolderView.getInstance(wu,cxt);
				}else if(layoutID.equals(MEITAN)){
					holder = FaBuMeiTanDetailHolderView.getInstance(wu);
				}else if(layoutID.equals(SHUILI)){
					holder = FaBuShuiLiDetailHolderView.getInstance(wu);
				}
				convertView.setTag(holder);
			}else{
				holder = (FaBuHolder_View) convertView.getTag();
			}
			// The shared holder is pointed at this row's views, and their tags at this position, on
			// every bind, so a recycled row saves its edits into the item it now shows.
			holder.initWeight(convertView);
			// The position goes in as a string; the field tags read back later must start with it,
			// because saveValue parses that first part as the list index.
			holder.setTag(position + "");
			holder.setValue(map);
			// Listeners are set again on every bind; each setter replaces the one before, so a
			// field holds one listener.
			initTouch(holder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public JSONArray getList() {
		return list;
	}

	@Override
	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public void setLayout(String layoutID) {
		this.layoutID = layoutID;
	}

	/**
	 * 为存在的输入项设置焦点监听，用途项设置点击监听
	 */
	private void initTouch(FaBuHolder_View holder){
		// A getter returns null when the current layout has no such field, so only the fields
		// present in this row get a listener.
		if (holder.getResourceName() != null)
			holder.getResourceName().setOnFocusChangeListener(this);
		if (holder.getMaterial() != null)
			holder.getMaterial().setOnFocusChangeListener(this);
		if (holder.getSpecification() != null)
			holder.getSpecification().setOnFocusChangeListener(this);
		if (holder.getFactory() != null)
			holder.getFactory().setOnFocusChangeListener(this);
		if (holder.getPrice() != null)
			holder.getPrice().setOnFocusChangeListener(this);
		if (holder.getNumber() != null)
			holder.getNumber().setOnFocusChangeListener(this);
		if (holder.getVd() != null)
			holder.getVd().setOnFocusChangeListener(this);
		if (holder.getAd() != null)
			holder.getAd().setOnFocusChangeListener(this);
		if (holder.getStd() != null)
			holder.getStd().setOnFocusChangeListener(this);
		if (holder.getCSR() != null)
			holder.getCSR().setOnFocusChangeListener(this);
		if (holder.getstrength() != null)
			holder.getstrength().setOnFocusChangeListener(this);
		if (holder.getXincengWeight() != null)
			holder.getXincengWeight().setOnFocusChangeListener(this);
		// The purpose field is a click target that opens the dropdown, not a text field saved on
		// focus loss.
		if (holder.getYongtu() != null)
			holder.getYongtu().setOnClickListener(this);
	}
	
	/**
	 * 存入更改了的内容
	 * @param map (JSONObject,ListPosition)
	 */
	private void saveValue(HashMap<JSONObject, String> map){
		try {
			// The map is expected to hold one entry; with more, the last one iterated, in HashMap
			// order, wins.
			int position = -1;
			JSONObject json = null;// 真实的list里面的json
			JSONObject json_value = null;// 更改的值的json
			for (Map.Entry<JSONObject, String> entry : map.entrySet()) {
				json_value = entry.getKey();
				// A tag position that is not a number throws NumberFormatException, which this
				// catch does not handle.
				position = Integer.parseInt(entry.getValue());// 获取更改的位置
			}
			if (position != -1) {
				json = list.getJSONObject(position);// 获取到list的原先值
				// Only the changed keys are overwritten and the item's other keys stay: with
				// {Price:10,Number:5} at position 2 and the change {Price:12}, the item becomes
				// {Price:12,Number:5}.
				Iterator<String> it = json_value.keys();
				while (it.hasNext()) {
					String key = it.next();
					json.put(key, json_value.get(key));
				}
			}
			list.put(position, json);// 再次存入
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据TextView的tag类型，构建包含更改内容的json
	 * @param et_target
	 * @param flag 取tag中的哪一项(position,name,value)
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	private JSONObject createJson(TextView et_target,String flag) throws UnsupportedEncodingException, JSONException{
		// A name matching no branch leaves the object empty, and saveValue then changes nothing.
		JSONObject json = new JSONObject();
		String tag = filterTag(et_target.getTag() + "", flag);
		if (tag.equals("ResourceName")){// 资源名称
			// Every text field except Price and Number is passed through wu.encodeString2Base2
			// before being stored; those two are stored as typed.
			json.put("ResourceName", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("Material")) {//材质
			json.put("Material", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("Specification")) {//断面尺寸
			json.put("Specification", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("Factory")) {//生产厂家
			json.put("Factory", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("Price")) {//价格
			json.put("Price", et_target.getText() + "");
		}else if (tag.equals("Number")) {//数量
			json.put("Number", et_target.getText() + "");
		}else if (tag.equals("Vd")) {//焦炭挥发值
			json.put("Vd", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("Ad")) {//焦炭灰分
			json.put("Ad", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("Std")) {//焦炭全硫分
			json.put("Std", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("CSR")) {//焦炭胶质层
			json.put("CSR", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("strength")) {//强度
			json.put("strength", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("xincengWeight")) {// 新城系数
			json.put("xincengWeight", wu.encodeString2Base2(et_target.getText() + ""));
		}else if (tag.equals("Yongtu")) {// 用途
			// The purpose entry stores the tag's third part, not the shown text, under the
			// lowercase key yongtu: a tag of 0,Yongtu,IsKuCun yields {yongtu:IsKuCun}.
			json.put("yongtu", filterTag(et_target.getTag() + "", "value"));
		}
		return json;
	}
	
	/**
	 * 获取值、标题或者位置
	 * @param tagStr
	 * @param flag (position,name,value)
	 * @return
	 */
	private String filterTag(String tagStr,String flag){
		String tag = null;
		// Splits on commas: part 0 is the position, 1 the name, 2 the value. An unknown flag
		// returns null, and asking for a part the tag lacks throws ArrayIndexOutOfBoundsException,
		// which the callers do not catch.
		String[] strs = tagStr.split(",");
		if (flag.equals("position")) {//表示获取的是位置
			tag = strs[0];
		}else if(flag.equals("name")){//表示获取的是title
			tag = strs[1];
		}else if (flag.equals("value")) {//表示获取的是值
			tag = strs[2];
		}
		return tag;
	}

	/**焦点改变事件*/
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Edits are committed only when a field loses focus, so text still being typed is not yet
		// in the list. Only fields given this listener in initTouch reach here, and each is cast
		// to EditText.
		if (!hasFocus) {
			try {
				HashMap<JSONObject, String> map = new HashMap<JSONObject, String>();
				map.put(createJson((EditText)v,"name"), 
						filterTag(v.getTag() + "","position"));// 构建了要修改的内容，还有position
				saveValue(map);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**点击事件*/
	@Override
	public void onClick(View v) {
		try {
			Log.e(TAG, v.getTag() + "");// 例如第一个：0,Yongtu,IsKuCun
			// The dropdown options come from Constant.yongtu_map, turned into a JSONArray on every
			// click.
			popListener(v,cu.map2JsonArr(Constant.yongtu_map));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 下拉菜单的监听器
	 * @param v 触发监听器的view
	 * @param jsons 显示下拉菜单的内容
	 */
	private void popListener(View v,JSONArray jsons) {
		// The key value names the option field shown in the popup and read back as the new text in
		// callback.
		popadapter.setLayout("spiner_item_layout");
		popadapter.setList(jsons);
		popadapter.setKey("value");
		initSpinerPopWindow((TextView) v);
		popadapter.notifyDataSetChanged();
		mSpinerPopWindow.setAdatper(popadapter);
	}
	
	/** 初始化下拉菜单 */
	private void initSpinerPopWindow(TextView v) {
		mSpinerPopWindow.setTargetView(v);
		// The popup is as wide as v's parent, which must be a ViewGroup.
		mSpinerPopWindow.setWidth(((ViewGroup) v.getParent()).getWidth());
		mSpinerPopWindow.showAsDropDown(v, 0, 0);
	}

	@Override
	public void callback(View view, Object data) {
		// data is the chosen option; its ID replaces the third part of the view's tag, while the
		// position and name are kept from the split made before the tag changes.
		JSONObject json = (JSONObject) data;
		try {
			String[] tag = view.getTag().toString().split(",");
			((TextView) view).setText(json.getString(popadapter.getKey()));
			Log.e(TAG, "修改前:" + view.getTag());
			// For a tag 0,Yongtu,IsKuCun and an option with ID 7, the tag becomes 0,Yongtu,7, and
			// createJson then yields {yongtu:7}, merged into item 0.
			view.setTag(tag[0] + "," + tag[1] + "," + json.getString("ID"));
			Log.e(TAG, "修改后：" + view.getTag());
			HashMap<JSONObject, String> map = new HashMap<JSONObject, String>();
			map.put(createJson((TextView) view,"name"), 
					filterTag(view.getTag() + "","position"));// 构建了要修改的内容，还有position
			saveValue(map);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
