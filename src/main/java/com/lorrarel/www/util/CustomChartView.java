/*
 * ChartView subclass whose constructor hands the context to ChartView and adds nothing else.
 */
package com.lorrarel.www.util;

import android.content.Context;

import com.artfulbits.aiCharts.ChartView;

/**
 * 价格走势图
 */
public class CustomChartView extends ChartView {

	public CustomChartView(Context context, boolean large) {
		super(context);
	}
}
