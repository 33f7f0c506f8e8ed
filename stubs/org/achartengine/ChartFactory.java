// Stand-in for the AChartEngine chart library, which no package registry serves here: only the
// members this app calls, drawing a plain line chart.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static final String CHART = "chart";
	public static final String RENDERER = "renderer";

	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer);
	}

	/** An intent that carries the dataset and renderer of a time chart. */
	public static Intent getTimeChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// AChartEngine's intent opens its own chart activity, but this intent names no activity to
		// start.
		Intent intent = new Intent();
		intent.putExtra(CHART, dataset);
		intent.putExtra(RENDERER, renderer);
		return intent;
	}
}
