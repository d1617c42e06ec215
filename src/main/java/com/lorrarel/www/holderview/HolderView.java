/*
 * Abstract base for holder views that bind named widgets in a row or form and fill them from data.
 * Subclasses implement initWeight to look up widgets and store them in the protected fields below,
 * then setValue or setValueByMap to write into them. Every method returns a HolderView so that
 * calls can be chained. The widget fields are shared by many subclasses, and each subclass uses a
 * subset of them.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrarel.www.util.WieghtUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class HolderView {

	public static final int SFH_HOLDERVIEW = 1;
	public static final int PAYMENT_HOLDERVIEW = 2;
	// 报价页面地址
	protected TextView Address;

	// 采购公司名
	protected TextView caigoushortname;
	// 购货公司名
	protected TextView gounghuoshortname;

	/**
	 * Set by subclass constructors; a subclass that declares its own private wu sets that one
	 * instead, which leaves this field null.
	 */
	protected WieghtUtils wu;

	/**
	 * Since each subclass is used as a single instance, these fields point to the widgets of
	 * whichever view its last initWeight call bound.
	 */
	protected TextView pinming,caizhi,guige,jiage;
	// 报价页面产地
	protected TextView gangchang;
	// 获取资源编号
	protected TextView ziyuanid;
	// 采购
	protected TextView res_shuliang;
	protected TextView com_name;
	// 竞价的时间
	protected TextView jingjiadate;
	// 竞价有效时间开始
	protected TextView strattime;
	// 竞价有效结束时间
	protected TextView endtime;
	/**
	 * JingJiaCompanyHolderView binds this to a RadioButton and sets its checked state and tag from
	 * each row.
	 */
	protected RadioButton rg;
	// 新资讯时间
	protected TextView newinfodate;
	// 新资讯标题
	protected TextView newinfotitle;
	// 收件人
	protected TextView ContactMember;
	// 报个方式
	protected TextView baojiafangshi;
	// 建议车数
	protected EditText jianshu;
	// 单车净重
	protected EditText jianzhong;
	
	public static  final String KEY_REGISET = "value";

	// 报价页面 调整后的竞价信息
	protected TextView city_date;
	protected TextView city_name;
	protected TextView city_oldprice;
	protected TextView city_price;
	// 价格改变
	protected TextView city_price_change;
	// 结算数量
	protected EditText et_Material;
	protected TextView jiesuan_shuliang;
	protected EditText et_xincengWeight;
	// 结算价格
	protected EditText jiesuan_jiage;
	protected EditText et_jiage;
	protected EditText et_strength;
	protected CheckBox check_button;
	// 商户的手机号(客服电话)
	protected TextView Phone;

	// 销售的数量
	protected EditText shuliang;
	protected TextView jianshu2;

	protected TextView jianzhong2;
	protected TextView shuliang2;

	// 在线支付的paydate和商家联系方式的phone_btn
	protected TextView paydate;
	protected Button phone_btn;

	protected TextView ReachCity; // 交割地
	// 收货地
	protected TextView City;
	// 交割时间
	protected TextView jiaogetime;
	// 送货时间
	protected TextView outtime;
	// 卸货费
	protected TextView KaiPingFee;
	// 配送费
	protected TextView ZongJianFee;
	// 司机电话
	protected TextView Hotline;
	// 司机
	protected TextView TransportCompanName;
	// 运费
	protected TextView FrightCharges;
	// 起始城市
	public static final String KEY_CITY = "City";
	protected TextView StartCity;
	// 交割地(报价页面)
	protected TextView jiaogecity;

	/**
	 * The default ignores key and returns this, so a chained call does nothing unless a subclass
	 * overrides it.
	 */
	public HolderView setKey(String key) {
		return this;
	}
	
	/**
	 * The default ignores map and returns this, leaving the widgets as they were.
	 */
	public HolderView setValueWithoutEncode(JSONObject map) {
		return this;
	}

	/**
	 * Must be called with the row's view before setValue; otherwise setValue meets null widget
	 * fields and throws NullPointerException.
	 */
	public abstract  HolderView initWeight(View view);

	public abstract HolderView setBackGroud(String drawableID);

	public abstract HolderView setEnable(boolean b);

	public abstract HolderView setFontColor(String colorID);

	/**
	 * Subclasses read string keys with JSONObject.getString and catch JSONException, so a missing
	 * key stops the filling at that point.
	 */
	public abstract HolderView setValue(JSONObject map);

	public abstract HolderView setValueByMap(Map<String, Object> map);

	// 物流公司名称
	protected TextView tv_wuLiuCompanyName;
	// 发票
	protected TextView zf_type;
	// 商品
	protected TextView product;
	// 数量
	protected TextView tv_shuLiang;
	// 用途
	protected TextView tv_Yongtu;
	// 联系人
	protected TextView tv_linker;
	protected TextView tv_feeName;
	// 备注
	protected EditText et_CSR;
	protected EditText shop_price;
	protected EditText shop_count;
	protected TextView price;

	public static final String KEY_DHNAME = "DHName";
	// 采购公司名称
	protected TextView changjia;
	protected CheckBox isDefault;

	// 联系人
	protected TextView merchant_name;

	public static final String KEY_WRAENAME = "WareName";

	protected TextView tv_spinner;

	// 省份
	public static  final String KEY_ADDRESS = "Address";
	protected TextView Province;
	// 发布报价
	protected  EditText  mingxi_jiage,mingxi_shuliang;
	protected TextView mingxi_shuliang2,mingxi_jiage2;
	protected TextView shijian;
	// 仓库名
	protected TextView WarehouseName;
	// 仓库面积
	protected TextView WarehouseArea;
	// 库存量
	protected TextView WarehouseCapacity;

	protected TextView order_no;

	protected TextView order_count;
	protected TextView order_date;
	protected TextView jine;
	protected TextView order_comname;
	protected TextView order_money;
	protected TextView status;
	
	protected TextView Region;
	
	/**
	 * Filled by the FaBu detail holders, which look them up as EditTexts by matching names such as
	 * Price and Number.
	 */
	protected EditText et_Price;
	protected EditText et_Number;
	protected EditText et_Ad;
	protected EditText et_Vd;
	protected EditText et_Std;
	protected EditText et_Factory;
	protected EditText et_ResourceName;
	protected EditText et_Specification;

}
