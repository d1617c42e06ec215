/*
 * Stand-in for the aiCharts series: a name, a type, a colour and its points.
 */
package com.artfulbits.aiCharts.Base;

import java.util.ArrayList;
import java.util.List;

public class ChartSeries {

	private final String name;
	private final ChartType type;
	private int backColor;
	private final Points points = new Points();

	public ChartSeries(String name, ChartType type) {
		this.name = name;
		this.type = type;
	}

	public void setBackColor(int color) {
		backColor = color;
	}

	public int getBackColor() {
		return backColor;
	}

	public Points getPoints() {
		return points;
	}

	public static class Points {
		private final List<double[]> list = new ArrayList<double[]>();

		public void addXY(double x, double y) {
			list.add(new double[] { x, y });
		}

		public List<double[]> list() {
			return list;
		}
	}
}
