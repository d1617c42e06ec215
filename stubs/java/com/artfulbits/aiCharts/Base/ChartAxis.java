/*
 * Stand-in for the aiCharts axis: the stand-in ChartView draws no axes, so its settings change nothing.
 */
package com.artfulbits.aiCharts.Base;

public class ChartAxis {

	public enum LabelLayoutMode {
		Hide
	}

	public void setLabelLayoutMode(LabelLayoutMode mode) {
	}

	public void setGridVisible(boolean gridVisible) {
	}

	public void setVisible(boolean visible) {
	}
}
