/*
 * Serializable wrapper for a parameter map set through setMap; serialization succeeds only if
 * every value in the map is serializable too.
 */
package com.lorrarel.www.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可序列化的参数表
 */
public class SerializableUtils implements Serializable {

	private static final long serialVersionUID = 1L;
	private HashMap<String, Object> map;

	public void setMap(HashMap<String, Object> map) {
		this.map = map;
	}
}
