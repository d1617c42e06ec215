/*
 * Looks up Android resources and views by name instead of by generated id, using
 * Resources.getIdentifier against the app's package, and adds toast and Base64 helpers. A single
 * shared instance holds the context for every lookup. Whichever overload of getInstanceWieght runs
 * first fixes that context, so the Context overload must come first; the no-argument one leaves it
 * null. Typed getters such as getTextView resolve the name to an id, search the given View or
 * Window through getView, and cast the result.
 */
package com.lorrarel.www.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

/**
 * 抽象用于提供界面元素类
 */
public class WieghtUtils {

	private Context context;
	private static WieghtUtils wu;
	
	private WieghtUtils(){
		
	}
	
	private WieghtUtils(Context context){
		this.context = context;
	}
	
	/**
	 * Later calls return the existing instance and do not use the new context.
	 */
	public static WieghtUtils getInstanceWieght(Context context){
		if(wu == null){
			wu = new WieghtUtils(context);
		}
		return wu;
	}
	
	public static WieghtUtils getInstanceWieght(){
		if(wu == null){
			wu = new WieghtUtils();
		}
		return wu;
	}
	
	/**
	 * Returns null when v is neither a View nor a Window, or when no view has that id. A view of
	 * another type makes the cast throw.
	 */
	public TextView getTextView(Object v, String id){
		
		return (TextView)getView(v,id);
	}
	
	public EditText getEditText(Object v,String id){
		return (EditText) getView(v, id);
	}
	
	public CheckBox getCheckBox(View v, String id){
		// Unlike the other getters, this one accepts only a View.
		return (CheckBox) v.findViewById(getID(id));
	}
	
	public int getViewID(String id){
		return getID(id);
	}
	
	public Button getButton(Object v,String id){
		return (Button)getView(v,id);
	}
	
	public ImageView getImageView(Object v,String id){
		return (ImageView)getView(v,id);
	}
	
	public ImageButton getImageButton(View v, String id){
		return (ImageButton)getView(v,id);
	}
	
	public RadioButton getRadioButton(Object v, String id){
		return (RadioButton) getView(v,id);
	}
	
	public RadioGroup getRadioGroup(Object v,String id){
		return (RadioGroup)getView(v,id);
	}
	
	public ProgressBar getProgressBar(Object v,String id){
		return (ProgressBar) getView(v,id);
	}
	
	/**
	 * A name with no matching drawable gives id 0, and getDrawable then throws
	 * Resources.NotFoundException.
	 */
	public Drawable getDrawable(String id){
		return context.getResources().getDrawable(getDrawableID(id));
	}
	
	public int getArrayID(String name){
		return context.getResources().getIdentifier(name, "array", context.getPackageName());
	}
	
	public String[] getArray(String values){
		return context.getResources().getStringArray(getArrayID(values));
	}
	
	public View getSpecialWidget(Object v,String str){
		// Goes through the static shared instance, which is this same object once it is created.
		return wu.getView(v, str);
	}
	
	public int getFontColor(String name){
		return context.getResources().getColor(getColorID(name));
	}
	
	/**
	 * getIdentifier returns 0 when no id resource has that name.
	 */
	private int getID(String name){
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	private View getView(Object v,String id){
		View view = null;
		if(v instanceof View){
			view = ((View)v).findViewById(getID(id));
		}else if(v instanceof Window){
			view = ((Window)v).findViewById(getID(id));
		}
		return view;
	}
	
	/**
	 * The get*ID helpers share one pattern: the name plus a resource type looked up in this
	 * package, giving 0 if absent.
	 */
	public int getDrawableID(String drawableName){
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}
	
	public int getStringID(String strName){
		return context.getResources().getIdentifier(strName, "string", context.getPackageName());
	}
	
	public int getLayoutID(String viewName){
		return context.getResources().getIdentifier(viewName, "layout", context.getPackageName());
	}
	
	public int getColorID(String color){
		return context.getResources().getIdentifier(color, "color", context.getPackageName());
	}
	
	public int getAnimID(String animName){
		return context.getResources().getIdentifier(animName, "anim",  context.getPackageName());
	}
	
	public int getRawID(String rawName){
		return context.getResources().getIdentifier(rawName, "raw",  context.getPackageName());
	}
	
	public int getAnimator(String animator){
		return context.getResources().getIdentifier(animator, "animator", context.getPackageName());
	}
	
	public int getStyle(String style){
		return context.getResources().getIdentifier(style, "style", context.getPackageName());
	}
	
	/**
	 * 通过字符串ID显示提示信息
	 * @param tips
	 */
	public void showMsg_By_ID(String tips){
		// tips is resolved as a string resource name, not as the text to show.
		Toast.makeText(context, context.getResources().getString(getStringID(tips)), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 直接显示一个字符串
	 * @param tips
	 */
	public void showMsg_By_String(String tips){
		Toast.makeText(context,tips, Toast.LENGTH_SHORT).show();
	}
	
	public String decode2String(String encode) throws UnsupportedEncodingException{
		// Decodes the Base64 text and reads the resulting bytes as GB2312.
		return new String(Base64.decode(encode, Base64.DEFAULT),"GB2312");
	}
	
	public byte[] decode2Byte(String encode){
		return Base64.decode(encode, Base64.DEFAULT);
	}
	
	public String encodeString2Base(String str) throws UnsupportedEncodingException{
		
		// Uses the platform's default charset, unlike encodeString2Base2, which encodes the text
		// as GB2312 first.
		return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
	}
	
	public String encodeString2Base2(String str) throws UnsupportedEncodingException{
		
		return Base64.encodeToString(str.getBytes("GB2312"), Base64.DEFAULT);
	}
	
	public String encodeString2Base2(byte[] bytes) throws UnsupportedEncodingException{
		
		// Applies the same Base64 encoding to bytes the caller already has.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
