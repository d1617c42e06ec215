/*
 * Stand-in for the aiCharts chart view (a commercial renderer that can't be had): it draws each
 * series of its engine as a plain line through its points, scaled to the view.
 */
package com.artfulbits.aiCharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.artfulbits.aiCharts.Base.ChartEngine;
import com.artfulbits.aiCharts.Base.ChartSeries;

import java.util.List;

public class ChartView extends View {

	private final ChartEngine chart = new ChartEngine();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	public ChartEngine getChart() {
		return chart;
	}

	/**
	 * Each series is drawn as a line stretched to its own value range, with no shared scale, axes
	 * or labels, unlike aiCharts, which plots series on common axes.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		for (ChartSeries series : chart.getSeries()) {
			List<double[]> points = series.getPoints().list();
			if (points.isEmpty())
				continue;
			double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			for (double[] p : points) {
				minX = Math.min(minX, p[0]);
				maxX = Math.max(maxX, p[0]);
				minY = Math.min(minY, p[1]);
				maxY = Math.max(maxY, p[1]);
			}
			double w = Math.max(maxX - minX, 1), h = Math.max(maxY - minY, 1);
			Path path = new Path();
			for (int i = 0; i < points.size(); i++) {
				float x = (float) ((points.get(i)[0] - minX) / w * getWidth());
				float y = (float) (getHeight() - (points.get(i)[1] - minY) / h * getHeight());
				if (i == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			paint.setColor(series.getBackColor());
			canvas.drawPath(path, paint);
		}
	}
}
