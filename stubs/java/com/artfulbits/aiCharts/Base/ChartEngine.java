/*
 * Stand-in for the aiCharts chart engine: the series and areas that ChartView draws.
 */
package com.artfulbits.aiCharts.Base;

import java.util.ArrayList;
import java.util.List;

public class ChartEngine {

	private final List<ChartSeries> series = new ArrayList<ChartSeries>();
	private final List<ChartArea> areas = new ArrayList<ChartArea>();

	public List<ChartSeries> getSeries() {
		return series;
	}

	public List<ChartArea> getAreas() {
		return areas;
	}
}
