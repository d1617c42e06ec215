/*
 * Stand-in for the aiCharts chart area: its two default axes.
 */
package com.artfulbits.aiCharts.Base;

public class ChartArea {

	private final ChartAxis xAxis = new ChartAxis();
	private final ChartAxis yAxis = new ChartAxis();

	public ChartAxis getDefaultXAxis() {
		return xAxis;
	}

	public ChartAxis getDefaultYAxis() {
		return yAxis;
	}
}
