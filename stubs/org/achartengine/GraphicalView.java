// Stand-in for the AChartEngine chart library, which no package registry serves here: only the
// members this app calls, drawing a plain line chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** Draws each series as a plain line in the renderer's ranges, broken at gaps. */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	/**
	 * Only the two axes and the series lines are drawn here. AChartEngine also draws labels,
	 * titles, the legend and point markers, and takes touches for zoom and pan.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getMarginsColor());
		}
		int w = getWidth(), h = getHeight();
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(0, h - 1, w, h - 1, paint);
		canvas.drawLine(0, 0, 0, h, paint);
		double xSpan = renderer.getXAxisMax() - renderer.getXAxisMin();
		double ySpan = renderer.getYAxisMax() - renderer.getYAxisMin();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			float lastX = 0, lastY = 0;
			boolean hasLast = false;
			for (int i = 0; i < series.getItemCount(); i++) {
				if (series.getY(i) == Double.MAX_VALUE) {
					hasLast = false;
					continue;
				}
				float x = (float) ((series.getX(i) - renderer.getXAxisMin()) / xSpan * w);
				float y = (float) (h - (series.getY(i) - renderer.getYAxisMin()) / ySpan * h);
				if (hasLast) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				} else {
					canvas.drawPoint(x, y, paint);
				}
				lastX = x;
				lastY = y;
				hasLast = true;
			}
		}
	}
}
