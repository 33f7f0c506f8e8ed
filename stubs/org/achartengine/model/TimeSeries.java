// Stand-in for the AChartEngine chart library, which no package registry serves here: only the
// members this app calls, drawing a plain line chart.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Values by time; Double.MAX_VALUE marks a gap, not a point. The title is not drawn here. */
public class TimeSeries implements Serializable {
	private final List<Double> x = new ArrayList<Double>();
	private final List<Double> y = new ArrayList<Double>();

	/**
	 * The title argument is ignored here, whereas AChartEngine keeps it and returns it from
	 * getTitle.
	 */
	public TimeSeries(String title) {
	}

	public void add(Date date, double value) {
		x.add((double) date.getTime());
		y.add(value);
	}

	public int getItemCount() {
		return x.size();
	}

	public double getX(int index) {
		return x.get(index);
	}

	public double getY(int index) {
		return y.get(index);
	}
}
