/*
 * Declares three ways to build a list of HttpClient NameValuePair: from varargs strings, from
 * parallel key and value arrays, or from a map.
 */
package com.lorrarel.www.interfaces;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public interface CreateURLParam {
	List<NameValuePair> creatParamsByArray(String... str);

	List<NameValuePair> creatParamsByArray(String[] key, String[] value);

	List<NameValuePair> creatParamsByList(Map<String, String> map);
}
