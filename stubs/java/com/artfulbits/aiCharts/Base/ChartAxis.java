/*
 * Stand-in for the aiCharts axis: it keeps its settings; the stand-in ChartView draws no axes.
 */
package com.artfulbits.aiCharts.Base;

public class ChartAxis {

	public enum LabelLayoutMode {
		Hide
	}

	private LabelLayoutMode labelLayoutMode;
	private boolean gridVisible = true;
	private boolean visible = true;

	public void setLabelLayoutMode(LabelLayoutMode mode) {
		labelLayoutMode = mode;
	}

	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
