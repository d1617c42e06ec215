/*
 * Builds one AlertDialog holding a date picker and a time picker. Each picker change copies both
 * pickers into calendar and reformats dateTime. On "设置" it writes dateTime to tv_target, and
 * dateTime plus three hours to tv_target2 if that is set. setTargetView must come before a button
 * is pressed: it parses the target's text with the current format to seed the pickers. A format
 * set through setDateFormat takes effect at that next parse. The dialog is created at the first
 * showTime and reused after that.
 */
package com.lorrarel.www.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 说明： 设置时间的弹出dialog的封装
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateTimePickDialogUtil implements
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener,DialogInterface.OnClickListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog.Builder builder;
	private Calendar calendar;
	private Activity activity;
	public static final	String DEFALUTFORMAT = "yyyy-MM-dd HH:mm";
	public static final	String DEFALUTFORMAT2 = "yyyy-MM-dd";
	/**
	 * Only DEFALUTFORMAT shows the time picker; any other pattern hides it.
	 */
	private String format = DEFALUTFORMAT;
	// 日期格式，用于设置SimpleDateFormat对象
	private SimpleDateFormat sdf; 
	// 当前日期和时间以及设置的日期和时间
	private String dateStr = null;
	/**
	 * Pickers' current value formatted with sdf; this is what the positive button writes.
	 */
	private String dateTime;
	private TextView tv_target;
	private TextView tv_target2;
	private AlertDialog ad;
	private LinearLayout dateTimeLayout;
	private WieghtUtils wu;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
		wu = WieghtUtils.getInstanceWieght(activity);
		calendar = Calendar.getInstance();
		// Stays at DEFALUTFORMAT until initTime parses a non-null string or setSingleTime replaces
		// it.
		sdf = new SimpleDateFormat(DEFALUTFORMAT);
		try {
			init();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	private void init() throws ParseException {
		dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(wu.getLayoutID("common_datetime"), null);
		datePicker = (DatePicker) wu.getSpecialWidget(dateTimeLayout, "datepicker");
		timePicker = (TimePicker) wu.getSpecialWidget(dateTimeLayout, "timepicker");
		timePicker.setIs24HourView(true); //设置24小時制
		timePicker.setOnTimeChangedListener(this);
		
		// dateStr is still null here, so the pickers start at the current time.
		initTime(dateStr);
		
		dateTimePicKDialog();
	}
	
	private void initTime(String dateStr) throws ParseException {
		if(dateStr!=null){
			// Text that doesn't match the format throws ParseException, which is caught in
			// setTargetView. sdf has already been replaced by then, but calendar and the pickers
			// keep their old values.
			sdf = new SimpleDateFormat(format);
			Date date = sdf.parse(dateStr);
			calendar.setTime(date);
		}
		// Each picker reports its change, which reads both pickers back into calendar, so the
		// values to show are taken before either picker is set.
		Calendar shown = (Calendar) calendar.clone();
		if(format.equals(DEFALUTFORMAT)){
			timePicker.setVisibility(View.VISIBLE);
			timePicker.setCurrentHour(shown.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(shown.get(Calendar.MINUTE));
		}else{
			timePicker.setVisibility(View.GONE);
		}
		
		datePicker.init(shown.get(Calendar.YEAR),
				shown.get(Calendar.MONTH),
				shown.get(Calendar.DAY_OF_MONTH),
				this);
		// dateTime is taken from the pickers as they now stand, whether or not they reported it.
		onDateChanged(null, 0, 0, 0);
	} 
	
	public void setDateFormat(String Format){
		format = Format;
	}
	
	
	public void showTime(){
		if(ad == null)	
			ad = builder.show();
		// Later calls reuse the same dialog. The title is reset here because the builder's title
		// was dateTime at construction time.
		ad.show();
		ad.setTitle("请选择时间");
	}
	
	public void cancleTime(){
		ad.cancel();
	}
	
	public void setTargetView(View v,View v2){
		tv_target = (TextView) v;
		dateStr = tv_target.getText()+"";
		try {
			initTime(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_target2 = (TextView) v2;
	}
	

	private void dateTimePicKDialog() {
		builder =new AlertDialog.Builder(activity).setView(dateTimeLayout).setTitle(dateTime)
				.setPositiveButton("设置", this)
				.setNegativeButton("取消", this);
				onDateChanged(null, 0, 0, 0);
	}
	
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Reads both pickers instead of the arguments, so time changes and direct calls with dummy
		// arguments share this path. In date-only mode the hidden time picker's values still go
		// into calendar, but sdf leaves them out.
		calendar.set(datePicker.getYear(),datePicker.getMonth(),
				datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
		dateTime = sdf.format(calendar.getTime());
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if(which==DialogInterface.BUTTON_POSITIVE){
			tv_target.setText(dateTime);
			//把所选时间加3小时后写入第二个控件
			if(!dateTime.trim().equals("")){
				Calendar calendar =Calendar.getInstance();
				try { 
					Date date = sdf.parse(dateTime); 
					calendar.setTime(date);
					// The day rolls over when needed, e.g. 22:30 becomes 01:30 the next day. With
					// the date-only format the parsed time is midnight, so the second field gets
					// the same date.
					calendar.add(Calendar.HOUR, 3); //时间相加3小时
					String now = sdf.format(calendar.getTime());
					if(tv_target2!=null)tv_target2.setText(now);
				} catch (ParseException e) { 
					e.printStackTrace(); 
				}

			}
		}
		// Both buttons close the dialog.
		cancleTime();
	}
	
	/**
	 * 设置当前日期+1周
 	 * */ 
	public void setSingleTime(TextView tv){
		Calendar calendar =Calendar.getInstance();
		try { 
			 // Replaces the shared sdf, so later picker changes and confirmations format without
			 // the time until initTime sets it again.
			 sdf = new SimpleDateFormat(DEFALUTFORMAT2);
			 // Formatting and then parsing cuts the current time down to midnight today.
			 Date date = sdf.parse(sdf.format(new Date())); 
			 calendar.setTime(date);
			 // Adding one WEEK_OF_MONTH moves the date forward seven days.
			 calendar.add(Calendar.WEEK_OF_MONTH, 1); //时间相加1周
			 String now = sdf.format(calendar.getTime());
			 tv.setText(now);
		} catch (ParseException e) { 
			e.printStackTrace(); 
		}
	}
}
