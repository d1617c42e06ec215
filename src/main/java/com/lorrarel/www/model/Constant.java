/*
 * Holds fixed lookup tables and constants that other code reads through public static fields. The
 * static initializer blocks fill the tables once, when the class is first loaded, and they run in
 * source order. Most tables map a numeric string code to a display label. Some of them also have a
 * reverse label-to-code map and a list that fixes a display order, while payment_map runs from
 * label to code. The tables are mutable HashMaps and ArrayLists shared across the program without
 * synchronization, and the getters hand back the shared instances themselves.
 */
package com.lorrarel.www.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constant {
	/**
	 * 代码对应的名称
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	static {
		// Keys are matched as exact strings, so the seven-digit "1886121" is a separate key from
		// the six-digit codes. Trailing spaces in some labels are part of the stored value.
		map.put("448610", "国产矿河北66% ");
		map.put("458610", "国产矿辽宁66%");
		map.put("228610", "国产矿安徽65%");
		map.put("208610", "国产矿山东64%");
		map.put("1886121", "青岛港62%纽曼粉");
		map.put("188611", "青岛港61%PB粉   ");
		map.put("188614", "青岛港57.5%火箭粉");
		map.put("188619", "青岛港65%巴西粉 ");
		map.put("188630", "青岛港62%PB块");
	}

	/**
	 * Reads only from map, never from tks_map. HashMap.get returns null for a code with no entry
	 * or for a null codeID, so callers get null rather than an exception.
	 */
	public static String getCityName(String codeID) {
		return map.get(codeID);
	}

	/**
	 * 分页显示的条数
	 */
	public final static int Records = 15;
	
	
	/**
	 * 成功
	 */
	public static final String SUCCESS = "1";
	
	public static final int TIMECOUNT = 60;
	/**
	 * 延迟时间
	 */
	public static final long DELAYMILLIS = 1000;
	
	/**
	 * 区域对应的名称
	 */
	public static Map<String, String> area_map = new HashMap<String, String>();

	/**
	 * @return the area_map
	 */
	public static Map<String, String> getArea_map() {
		// Returns the shared map itself rather than a copy, so a put by any caller changes the
		// table every other caller sees.
		return area_map;
	}

	static {
		area_map.put("0", "中国大陆");
		area_map.put("1", "中国香港");
		area_map.put("2", "中国澳门");
		area_map.put("3", "中国台湾");
		area_map.put("4", "海外");
	}

	/**
	 * 省份对应的名称
	 */
	public static Map<String, String> province_map = new HashMap<String, String>();
	/**
	 * Reverse of province_map, from name to code. Round trips work only while each entry mirrors
	 * one in province_map: for example "辽宁" gives "30", and province_map.get("30") gives "辽宁"
	 * back.
	 */
	public static Map<String, String> province_map2 = new HashMap<String, String>();
	/**
	 * Gives the names a fixed display order, since HashMap iteration order does not follow
	 * insertion order.
	 */
	public static List<String> province_list = new ArrayList<String>();

	/**
	 * @return the province_map
	 */
	public static Map<String, String> getProvince_map() {
		return province_map;
	}

	static {
		// Codes run from 0 to 33 with no entry for "18", so province_map.get("18") returns null.
		province_map.put("0", "上海");
		province_map.put("1", "北京");
		province_map.put("2", "天津");
		province_map.put("3", "江苏");
		province_map.put("4", "浙江");
		province_map.put("5", "重庆");
		province_map.put("31", "吉林");
		province_map.put("32", "海南");
		province_map.put("33", "山西");
		province_map.put("9", "福建");
		province_map.put("10", "广东");
		province_map.put("11", "湖北");
		province_map.put("12", "湖南");
		province_map.put("13", "江西");
		province_map.put("14", "山东");
		province_map.put("15", "河南");
		province_map.put("16", "安徽");
		province_map.put("17", "陕西");
		province_map.put("19", "甘肃");
		province_map.put("20", "内蒙");
		province_map.put("21", "青海");
		province_map.put("22", "西藏");
		province_map.put("23", "四川");
		province_map.put("24", "新疆");
		province_map.put("25", "云南");
		province_map.put("26", "贵州");
		province_map.put("27", "广西");
		province_map.put("28", "河北");
		province_map.put("29", "黑龙江");
		province_map.put("30", "辽宁");
		// Codes 6, 7 and 8 are put last here and in province_list, so those three names sit at the
		// end of the list.
		province_map.put("6", "香港");
		province_map.put("7", "澳门");
		province_map.put("8", "台湾");

		province_map2.put("上海", "0");
		province_map2.put("北京", "1");
		province_map2.put("天津", "2");
		province_map2.put("江苏", "3");
		province_map2.put("浙江", "4");
		province_map2.put("重庆", "5");
		province_map2.put("吉林", "31");
		province_map2.put("海南", "32");
		province_map2.put("山西", "33");
		province_map2.put("福建", "9");
		province_map2.put("广东", "10");
		province_map2.put("湖北", "11");
		province_map2.put("湖南", "12");
		province_map2.put("江西", "13");
		province_map2.put("山东", "14");
		province_map2.put("河南", "15");
		province_map2.put("安徽", "16");
		province_map2.put("陕西", "17");
		province_map2.put("甘肃", "19");
		province_map2.put("内蒙", "20");
		province_map2.put("青海", "21");
		province_map2.put("西藏", "22");
		province_map2.put("四川", "23");
		province_map2.put("新疆", "24");
		province_map2.put("云南", "25");
		province_map2.put("贵州", "26");
		province_map2.put("广西", "27");
		province_map2.put("河北", "28");
		province_map2.put("黑龙江", "29");
		province_map2.put("辽宁", "30");
		province_map2.put("香港", "6");
		province_map2.put("澳门", "7");
		province_map2.put("台湾", "8");

		// Follows the put order above: codes 0 to 5, then 31 to 33, then 9 to 30 without 18, then
		// 6 to 8.
		province_list.add("上海");
		province_list.add("北京");
		province_list.add("天津");
		province_list.add("江苏");
		province_list.add("浙江");
		province_list.add("重庆");
		province_list.add("吉林");
		province_list.add("海南");
		province_list.add("山西");
		province_list.add("福建");
		province_list.add("广东");
		province_list.add("湖北");
		province_list.add("湖南");
		province_list.add("江西");
		province_list.add("山东");
		province_list.add("河南");
		province_list.add("安徽");
		province_list.add("陕西");
		province_list.add("甘肃");
		province_list.add("内蒙");
		province_list.add("青海");
		province_list.add("西藏");
		province_list.add("四川");
		province_list.add("新疆");
		province_list.add("云南");
		province_list.add("贵州");
		province_list.add("广西");
		province_list.add("河北");
		province_list.add("黑龙江");
		province_list.add("辽宁");
		province_list.add("香港");
		province_list.add("澳门");
		province_list.add("台湾");
	}

	/**
	 * 企业类型对应的名称
	 */
	public static Map<String, String> qiyeleixing_map = new HashMap<String, String>();
	/**
	 * Reverse of qiyeleixing_map, holding the same 19 names mapped back to their codes.
	 */
	public static Map<String, String> qiyeleixing_map2 = new HashMap<String, String>();
	/**
	 * The order differs from code order: "钢铁企业" (code 3) is second in the list, while "钢材市场" (code
	 * 2) is tenth.
	 */
	public static List<String> qiyeleixing_list = new ArrayList<String>();

	static {
		qiyeleixing_map.put("1", "流通企业");
		qiyeleixing_map.put("2", "钢材市场");
		qiyeleixing_map.put("3", "钢铁企业");
		qiyeleixing_map.put("4", "最终用户");
		qiyeleixing_map.put("5", "研究机构");
		qiyeleixing_map.put("6", "证券行业");
		qiyeleixing_map.put("7", "相关行业");
		qiyeleixing_map.put("8", "原料企业");
		qiyeleixing_map.put("9", "政府机构");
		qiyeleixing_map.put("10", "海外企业");
		qiyeleixing_map.put("11", "化工企业");
		qiyeleixing_map.put("12", "驻华机构");
		qiyeleixing_map.put("13", "期货公司");
		// Codes jump from 13 to 19, so keys "14" through "18" return null.
		qiyeleixing_map.put("19", "个人用户");
		qiyeleixing_map.put("20", "水泥企业");
		qiyeleixing_map.put("21", "金融投资");
		qiyeleixing_map.put("22", "电子商务");
		qiyeleixing_map.put("23", "运输企业");
		qiyeleixing_map.put("24", "工程用户");

		qiyeleixing_list.add("流通企业");
		qiyeleixing_list.add("钢铁企业");
		qiyeleixing_list.add("最终用户");
		qiyeleixing_list.add("相关行业");
		qiyeleixing_list.add("政府机构");
		qiyeleixing_list.add("研究机构");
		qiyeleixing_list.add("驻华机构");
		qiyeleixing_list.add("海外企业");
		qiyeleixing_list.add("个人用户");
		qiyeleixing_list.add("钢材市场");
		qiyeleixing_list.add("原料企业");
		qiyeleixing_list.add("证券行业");
		qiyeleixing_list.add("期货公司");
		qiyeleixing_list.add("化工企业");
		qiyeleixing_list.add("水泥企业");
		qiyeleixing_list.add("金融投资");
		qiyeleixing_list.add("电子商务");
		qiyeleixing_list.add("运输企业");
		qiyeleixing_list.add("工程用户");

		qiyeleixing_map2.put("流通企业", "1");
		qiyeleixing_map2.put("钢铁企业", "3");
		qiyeleixing_map2.put("最终用户", "4");
		qiyeleixing_map2.put("相关行业", "7");
		qiyeleixing_map2.put("政府机构", "9");
		qiyeleixing_map2.put("研究机构", "5");
		qiyeleixing_map2.put("驻华机构", "12");
		qiyeleixing_map2.put("海外企业", "10");
		qiyeleixing_map2.put("个人用户", "19");
		qiyeleixing_map2.put("钢材市场", "2");
		qiyeleixing_map2.put("原料企业", "8");
		qiyeleixing_map2.put("证券行业", "6");
		qiyeleixing_map2.put("期货公司", "13");
		qiyeleixing_map2.put("化工企业", "11");
		qiyeleixing_map2.put("水泥企业", "20");
		qiyeleixing_map2.put("金融投资", "21");
		qiyeleixing_map2.put("电子商务", "22");

		qiyeleixing_map2.put("运输企业", "23");
		qiyeleixing_map2.put("工程用户", "24");
	}

	/**
	 * 付款方式对应的名称
	 */
	public static Map<String, String> payment_map = new HashMap<String, String>();
	/**
	 * These fields are declared here and filled by the blocks below. Static initializers run in
	 * source order, and a block that reads a field above its declaration does not compile, so each
	 * block must stay below the fields it fills.
	 */
	public static Map<String, String> baojiafangshi_map = new HashMap<String, String>();
	public static Map<String, String> status_map = new HashMap<String, String>();
	public static Map<String, String> pingming_map = new HashMap<String, String>();
	public static Map<String, String> shouquanjiaoyi_map = new HashMap<String, String>();
	public static Map<String, String> tihuofangshi_map = new HashMap<String, String>();
	public static Map<String, String> baojia_map = new HashMap<String, String>();
	public static Map<String, String> yijia_map = new HashMap<String, String>();
	public static Map<String, String> jingjiamoshi_map = new HashMap<String, String>();
	public static Map<String, String> jingjiamoshi_map2 = new HashMap<String, String>();
	public static Map<String, String> yongtu_map = new HashMap<String, String>();
	public static Map<String, String> tks_map = new HashMap<String, String>();

	static {
		// Unlike the other tables, this one maps a payment label to its code, so a lookup takes
		// the Chinese name. Codes are not contiguous: "担保" maps to "0" and "自定义" to "9".
		payment_map.put("在线支付", "1");
		payment_map.put("银行汇款", "2");
		payment_map.put("现金", "3");
		payment_map.put("银行承兑", "4");
		payment_map.put("商业汇票", "5");
		payment_map.put("信用证", "6");
		payment_map.put("担保", "0");
		payment_map.put("自定义", "9");
	}
	/**
	 * The three lists below split the eight names in payment_map into groups of three, two and
	 * three. A name added to payment_map appears in none of the groups unless it is also added to
	 * a list.
	 */
	public static List<String> pingming_list = new ArrayList<String>();
	public static List<String> xiankuan_list = new ArrayList<String>();
	public static List<String> chengdui_list = new ArrayList<String>();
	public static List<String> other_list = new ArrayList<String>();
	static {
		xiankuan_list.add("在线支付");
		xiankuan_list.add("银行汇款");
		xiankuan_list.add("现金");

		chengdui_list.add("银行承兑");
		chengdui_list.add("商业汇票");

		other_list.add("信用证");
		other_list.add("担保");
		other_list.add("自定义");
	}

	static {// 报价方式
		// "-1" is an extra all-entries option on top of the three codes that baojia_map also
		// holds. Here "锁定价格 " carries a trailing space that the baojia_map label lacks, so the two
		// labels are not equal strings.
		baojiafangshi_map.put("-1", "全部");
		baojiafangshi_map.put("1", "锁定价格 ");
		baojiafangshi_map.put("2", "竞价");
		baojiafangshi_map.put("3", "协议价");
	}

	static {// 状态
		// Also offers the "-1" all-entries option. The trailing spaces in these labels are stored
		// as part of each value.
		status_map.put("-1", "全部 ");
		status_map.put("1", "未上架 ");
		status_map.put("2", "已上架 ");
		status_map.put("3", "已下架  ");
	}

	static {// 品名
		pingming_map.put("0", "钢材");
		pingming_map.put("1", "煤炭");
		pingming_map.put("2", "焦炭");
		pingming_map.put("3", "水泥");
		pingming_map.put("4", "金属");
		pingming_map.put("5", "矿石 ");
		pingming_map.put("6", "钢铁原料 ");
		pingming_map.put("7", "铁合金");
		pingming_map.put("8", "有色 ");
		pingming_map.put("9", "化工 ");
		// The list copies the map values exactly, trailing spaces included, so a list item can be
		// matched with equals against pingming_map values.
		pingming_list.add("钢材");
		pingming_list.add("煤炭");
		pingming_list.add("焦炭");
		pingming_list.add("水泥");
		pingming_list.add("金属");
		pingming_list.add("矿石 ");
		pingming_list.add("钢铁原料 ");
		pingming_list.add("铁合金");
		pingming_list.add("有色 ");
		pingming_list.add("化工 ");
	}

	static {
		shouquanjiaoyi_map.put("1", "所有交易会员可交易");
		shouquanjiaoyi_map.put("2", "为专区交易会员可交易");
	}

	static {// 报价
		baojia_map.put("1", "锁定价格");
		baojia_map.put("2", "竞价");
		baojia_map.put("3", "协议价");
	}

	static {// 提货
		tihuofangshi_map.put("1", "自提");
		tihuofangshi_map.put("2", "代办");
	}

	static {// 议价
		yijia_map.put("1", "可议价");
		yijia_map.put("2", "不可议价");
	}

	static {// 竞价
		// The two tables share their keys and the "0" label. They differ only in the "1" label:
		// one restricts the choice to the lowest two bidders, the other to the highest two.
		jingjiamoshi_map.put("0", "可选择任何竞价会员");
		jingjiamoshi_map.put("1", "只能选择最低2家竞价");

		jingjiamoshi_map2.put("0", "可选择任何竞价会员");
		jingjiamoshi_map2.put("1", "只能选择最高2家竞价");
	}

	static {// 用途
		yongtu_map.put("0", "其它 ");
		yongtu_map.put("1", "光缆行业所需的金属制品");
		yongtu_map.put("2", "床垫用金属制品");
		yongtu_map.put("3", "弹簧钢丝");
		yongtu_map.put("4", "电力用钢绞线");
		yongtu_map.put("5", "通讯用钢绞线");
		yongtu_map.put("6", "电缆厂用镀锌产品");
	}

	/**
	 * 矿石代码对应的名称
	 */
	static {
		// Holds the same nine code/label pairs as map, but the two are separate HashMaps, so a
		// change to one is not seen through the other or by getCityName.
		tks_map.put("448610", "国产矿河北66% ");
		tks_map.put("458610", "国产矿辽宁66%");
		tks_map.put("228610", "国产矿安徽65%");
		tks_map.put("208610", "国产矿山东64%");

		tks_map.put("1886121", "青岛港62%纽曼粉");
		tks_map.put("188611", "青岛港61%PB粉   ");
		tks_map.put("188614", "青岛港57.5%火箭粉");
		tks_map.put("188619", "青岛港65%巴西粉 ");
		tks_map.put("188630", "青岛港62%PB块");

	}

	/**
	 * The value is in milliseconds: 1200000 / 1000 / 60 = 20 minutes, which matches the trailing
	 * note.
	 */
	public static final Long VALIDTIME = 1200000L; // 20分钟
	
	
	/**
	 * These are key names rather than stored values, so a reader and a writer must use the same
	 * field for the names to match. The fields are not final, so any code can reassign them and
	 * every later reader sees the new string.
	 */
	public static String SHARE_LOGIN_USERNAME = "STEELHOME_LOGIN_USERNAME";
	public static String SHARE_LOGIN_PASSWORD = "STEELHOME_LOGIN_PASSWORD";
	public static String SHARE_LOGIN_MOBILE = "STEELHOME_LOGIN_MOBILE";
	public static String SHARE_AUTO_LOGIN = "SHARE_AUTO_LOGIN";
	public static String SHARE_FIRST_TIME = "STEELHOME_FIRST_TIME";
	
	
	
	public static String SHARE_CONFIG_VERSION = "STEELHOME_CONFIG_VERSION";
	
	public static String SHARE_APPLICATION_VERTION = "STEELHOME_APPLICATION_VERSION";
	
	/**
	 * title bar
	 */
	public static int TITEL_BAR_FONT_SIZE= 14;
	public static int TITEL_BAR_FONT_SIZE2= 16;

}
