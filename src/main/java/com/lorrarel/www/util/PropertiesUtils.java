/*
 * Reads single values from url.properties in the app's assets, keeping one shared instance bound
 * to the first context it was given.
 */
package com.lorrarel.www.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 用于获取配置文件中属性的值
 */
public class PropertiesUtils {

	private Properties pro;
	private Context cxt;
	private InputStream is;
	private static PropertiesUtils pu;
	
	private PropertiesUtils(Context cxt){
		this.cxt=cxt;
		pro=new Properties();
	}
	
	public static PropertiesUtils newInstance(Context cxt){
		if(pu==null){
			pu=new PropertiesUtils(cxt);
		}
		return pu;
	}
	
	public String getProperty(String name){
		
		String value;
		// Each call reopens and reloads the file. A key not in the file gives null, and a failure
		// to read or close gives "-1".
		try {
			// 获取IO流对象
			is=cxt.getAssets().open("url.properties");
			// 加载配置文件
			pro.load(is);
			// 获取配置属性的值
			value=pro.getProperty(name);
		} catch (IOException e) {
			value="-1";
			e.printStackTrace();
		} finally{
			try {
				// A file that could not be opened has no stream to close.
				if (is != null)
					is.close();
			} catch (IOException e) {
				value="-1";
				e.printStackTrace();
			}
		}
		
		return value;
	}
	
}
