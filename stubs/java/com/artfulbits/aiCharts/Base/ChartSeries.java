/*
 * Stand-in for the aiCharts series: a colour and its points (the stand-in draws every series as a line).
 */
package com.artfulbits.aiCharts.Base;

import java.util.ArrayList;
import java.util.List;

public class ChartSeries {

	private int backColor;
	private final Points points = new Points();

	public ChartSeries(String name, ChartType type) {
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
