/*
 * Stand-in for the aiCharts chart types: the line chart alone.
 */
package com.artfulbits.aiCharts.Types;

import com.artfulbits.aiCharts.Base.ChartType;

public class ChartTypes {
	public static final ChartType Line = new ChartType();
}
