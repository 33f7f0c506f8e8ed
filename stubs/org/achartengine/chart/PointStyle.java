// Stand-in for the AChartEngine chart library, which no package registry serves here: only the
// members this app calls, drawing a plain line chart.
package org.achartengine.chart;

/**
 * AChartEngine has several point styles, but only CIRCLE exists here.
 */
public enum PointStyle {
	CIRCLE
}
