/*
 * Stores objects in SharedPreferences by Java-serializing them and saving the bytes as a Base64
 * string under a key, and reverses this on read. saveInfo and getInfo pair obj2Str with str2Obj.
 * An empty string stands for no object, both when null is saved and after deleteInfo. One shared
 * instance keeps the preferences of the first context it was given.
 */
package com.lorrarel.www.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 人员信息的存储，包含复杂对象
 */
public class SharedPreUtil {

	private SharedPreferences share;
	private LoggerUtil lu;
	private static SharedPreUtil sharedPreUtil;
	
	public static final String KEY_SHARE="share";
	public static final String KEY_USER="info_user";
	public static final String KEY_REMEMBER="info_login";
	public static final String KEY_NULL="";
	
	private SharedPreUtil(Context cxt){
		share=cxt.getSharedPreferences("KEY_SHARE",Context.MODE_APPEND);
		lu=LoggerUtil.getInstance(this.getClass());
	}
	
	public static SharedPreUtil newInstance(Context cxt){
		if(sharedPreUtil==null){
			sharedPreUtil=new SharedPreUtil(cxt);
		}
		return sharedPreUtil;
	}
	
	public SharedPreferences getShare() {
		return share;
	}

	public void setShare(SharedPreferences share) {
		this.share = share;
	}

	public void saveInfo(Object o,String key){
		Editor edit = share.edit();
		try {
			// If serialization fails nothing is put, but commit still runs, so the previous value
			// stays.
			edit.putString(key, obj2Str(o));
		} catch (IOException e) {
			e.printStackTrace();
		}
		edit.commit();
	}
	
	public void deleteInfo(String key){
		Editor edit = share.edit();
		// Writing an empty string instead of removing the key makes getInfo return null for it.
		edit.putString(key, "");
		edit.commit();
	}
	
	public Object getInfo(String key){
		Object o=null;
		// A missing key yields KEY_NULL, the empty string, which str2Obj maps to null; stream
		// errors are printed and also give null.
		String str = share.getString(key, KEY_NULL);
		lu.debug("取出来的值长度："+str.length());
			try {
				o=str2Obj(str);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return o;
	}
	
	/**
	 * 
	 * 功能：将对象转换成String。 
	 * @param object
	 * @return
	 * @throws IOException 
	 *
	 */
	private String obj2Str(Object object) throws IOException{
		
		String productBase64;
		if (object == null){
			productBase64 = "";
		}else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Base64.DEFAULT inserts line breaks in long output, which decoding with the same flag
			// accepts.
			productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			oos.close();
		}
		return productBase64;
	}
	/**
	 * 
	 * 功能：将String转换为Object。 
	 * @param string
	 * @return
	 * @throws StreamCorruptedException
	 * @throws IOException 
	 *
	 */
	private Object str2Obj(String string) throws StreamCorruptedException,IOException{
		
		Object o=null;
		
		if (!string.equals("")){
			byte[] mByte = Base64.decode(string.getBytes(),  Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
			ObjectInputStream ois = new ObjectInputStream(bais);
			try {
				// A stored class that cannot be found is logged and read as null.
				o = ois.readObject();
			} catch (ClassNotFoundException e) {
				lu.debug(e.getMessage());
				e.printStackTrace();
			}
		}
		
		return o;
	}
}
