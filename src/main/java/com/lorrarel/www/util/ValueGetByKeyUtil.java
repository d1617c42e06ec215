/*
 * Static lookup tables from ConstantInferFace's payment method, payment type and flow status codes
 * to Chinese display names, filled once when the class loads.
 */
package com.lorrarel.www.util;

import com.lorrarel.www.interfaces.ConstantInferFace;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式、支付类型及流水状态码对应的名称
 */
public class ValueGetByKeyUtil implements ConstantInferFace {

	public static Map<String, String> map_PayFaceName = new HashMap<String, String>();
	public static Map<String, String> map_Pay_Type = new HashMap<String, String>();
	public static Map<String, String> map_OPRName = new HashMap<String, String>();

	static {
		// Payment method keys are the String.valueOf form of the constants, so lookups must pass
		// that string; a non-string key compiles but finds nothing.
		map_PayFaceName.put(String.valueOf(ONLINE_PAY), "线上入金");
		map_PayFaceName.put(String.valueOf(CRASH), "电汇入金");

		map_Pay_Type.put(PAYTYPE_YFK_PAY, "预付款");
		map_Pay_Type.put(PAYTYPE_YFK_JS, "预付款结算");
		map_Pay_Type.put(PAYTYPE_YFK_JS_TUIKUAN, "预付款退款");
		map_Pay_Type.put(PAYTYPE_WK_PAY, "尾款");
		map_Pay_Type.put(PAYTYPE_WK_JS, "尾款结算");
		map_Pay_Type.put(PAYTYPE_WK_JS_TUIKUAN, "尾款退款");

		map_OPRName.put(OPRNAME_NOSUBMIT, "未提交");
		map_OPRName.put(OPRNAME_SUBMIT, "提交");
		map_OPRName.put(OPRNAME_SHOULI, "受理");
		map_OPRName.put(OPRNAME_ZHIXING, "执行");
		map_OPRName.put(OPRNAME_PAYFAIL, "支付失败");
		map_OPRName.put(OPRNAME_PAYSUCEESS, "支付成功");
	}
}
