/*
 * Builds an achartengine time chart of one temperature series laid out as one slot per minute of a
 * day, 1440 in all. getChartGraphicalView returns an embeddable view for the day of the first
 * record and honours the configured unit. execute returns an Intent for a chart of the current
 * day, always in Celsius. Both fill the slots from the records and clamp each reading to 25–45.
 * They then hand dates, values and a renderer to the inherited buildRenderer, setChartSettings and
 * buildDateDataset helpers.
 */
package com.app.mesure.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.app.mesure.model.Temp_Model;
import com.app.mesure.model.TemperatureConfig;
import com.app.mesure.util.AppTools;
import com.app.mesure.view.AbstractDemoChart;
import com.fennelio.mesure.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SensorValuesChart extends AbstractDemoChart {

	private static final long Minute = 1*60*1000;
	/**
	 * Slots per day: 24*60 = 1440, so valid slot indexes run 0 to 1439, the index used below for
	 * the last point.
	 */
	private static final int MinNum = 24*60;
	private static final int HOURS = 24;
	private static final long HOUR = 60 * 60 * 1000;
	private static final long DAY = 24 * HOUR;
	/**
	 * config, Xmin and Xmax are rewritten on each getChartGraphicalView call, so one call's values
	 * replace the previous call's.
	 */
	private TemperatureConfig config;
	private Date Xmin;
	private Date Xmax;

	@Override
	public String getName() {
		return "Sensor data";
	}

	@Override
	public String getDesc() {
		return "The temperature, as read from an outside and an inside sensors";
	}

	/**
	 * Requires a non-empty list: the first record's date fixes the day drawn and seeds both x-axis
	 * bounds, and an empty list makes get(0) throw.
	 */
	public GraphicalView getChartGraphicalView(Context context,
			ArrayList<Temp_Model> data_offline) {
		String[] titles = new String[] {"body temperature" };
		Date recorddate = new Date(data_offline.get(0).getDate().getTime());
		Xmin = new Date(recorddate.getTime());
		Xmax = new Date(recorddate.getTime());
		config  = AppTools.getTemperatureConfig(context);
		List<Date[]> x = new ArrayList<Date[]>();
		for (int i = 0; i < titles.length; i++) {
			Date[] dates = new Date[MinNum];
			for (int j = 0; j < dates.length; j++) {
				// one point per minute of the record's day
				dates[j] = new Date(recorddate.getTime());
				// Date setters normalise out-of-range fields, so setting hours to 0 and then
				// minutes to j rolls over: j = 785 gives 13:05 of the record's day.
				dates[j].setSeconds(0);
				dates[j].setHours(0);
				dates[j].setMinutes(j);
			}
			x.add(dates);
		}

		List<double[]> values = new ArrayList<double[]>();
		double[] templist = new double[MinNum];
		for (int j = 0; j < MinNum; j++) {
			// Double.MAX_VALUE marks a minute with no reading; every slot not written by the loop
			// below keeps it.
			templist[j] = Double.MAX_VALUE;
		}
		for (int i = 0; i < data_offline.size(); i++) {
			Date tempdate = data_offline.get(i).getDate();
			// Only the time of day picks the slot, e.g. 13:05 gives 13*60+5 = 785; records from
			// different days with the same hour and minute share a slot and the later one in the
			// list wins.
			int position = tempdate.getHours()*60+tempdate.getMinutes();
			
			float fTemp = (float) data_offline.get(i).getTemp();
			// Readings are clamped to 25–45 before any conversion, so 20.3 is drawn as 25 and 47
			// as 45.
			if (fTemp < 25f) {
				fTemp = 25f;
			}
			if (fTemp > 45f) {
				fTemp = 45f;
			}
			if(config.getUnit()==0){//0-C
				templist[position] = fTemp;
			} else {
				// In the other unit the clamped value is converted, e.g. 37 becomes 98.6.
				templist[position] = getUnit(fTemp);
			}
			// The x range narrows to the span from the earliest to the latest record, so the
			// initial view covers only the recorded time.
			CountXMin(tempdate);
			CountXMax(tempdate);
		}

		values.add(templist);

		int color = context.getResources().getColor(R.color.darkolivegreen);
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(new int[] { color },
				styles);
		int length = renderer.getSeriesRendererCount();

		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setLineWidth(5F);
		}
		renderer.setXLabels(10);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.BLACK);
		renderer.setAxesColor(Color.RED);
		renderer.setLabelsColor(Color.BLACK);
		
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMargins(new int[] { 50, 50, 0, 50 });
		renderer.setAxisTitleTextSize(24F);
		renderer.setChartTitleTextSize(26F);
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.GRAY);
		
		Date currentdate = new Date();
		recorddate.setHours(currentdate.getHours());
		recorddate.setMinutes(currentdate.getMinutes());
		
		// The visible y range is 25–50 in Celsius or 77–122 after conversion, while zoom and pan
		// are bounded by the whole day and 0–50 (32–122).
		if(config.getUnit()==0){
			if(Xmax.getTime()<Xmin.getTime()){
				setChartSettings(renderer,
						context.getString(R.string.Sensor_temperature),
						context.getString(R.string.Chart_time),
						context.getString(R.string.Chart_degree),
						x.get(0)[0].getTime(), x.get(0)[1439].getTime(), 25., 50.,
						Color.LTGRAY, Color.LTGRAY);
			}else{
				setChartSettings(renderer,
						context.getString(R.string.Sensor_temperature),
						context.getString(R.string.Chart_time),
						context.getString(R.string.Chart_degree),
						Xmin.getTime(), Xmax.getTime(), 25., 50.,
						Color.LTGRAY, Color.LTGRAY);
			}
			renderer.setZoomLimits(new double[]{x.get(0)[0].getTime(), x.get(0)[1439].getTime(), 0,50});
			renderer.setPanLimits(new double[]{x.get(0)[0].getTime(), x.get(0)[1439].getTime(), 0,50});
		}
		else{
			if(Xmax.getTime()<Xmin.getTime()){
				setChartSettings(renderer,
						context.getString(R.string.Sensor_temperature),
						context.getString(R.string.Chart_time),
						context.getString(R.string.Chart_degree),
						x.get(0)[0].getTime(), x.get(0)[1439].getTime(), getUnit(25.), getUnit(50.),
						Color.LTGRAY, Color.LTGRAY);
			}else{
				setChartSettings(renderer,
						context.getString(R.string.Sensor_temperature),
						context.getString(R.string.Chart_time),
						context.getString(R.string.Chart_degree),
						Xmin.getTime(), Xmax.getTime(), getUnit(25.), getUnit(50.),
						Color.LTGRAY, Color.LTGRAY);
			}
			renderer.setZoomLimits(new double[]{x.get(0)[0].getTime(), x.get(0)[1439].getTime(), getUnit(0),getUnit(50)});
			renderer.setPanLimits(new double[]{x.get(0)[0].getTime(), x.get(0)[1439].getTime(), getUnit(0),getUnit(50)});
		}
		
		// The "HH:mm" pattern labels the x axis on a 24-hour clock.
		return ChartFactory.getTimeChartView(context,
				buildDateDataset(titles, x, values), renderer, "HH:mm");
	}
	
	@Override
	public Intent execute(Context context, ArrayList<Temp_Model> data_offline) {
		String[] titles = new String[] {"body temperature" };
		// Integer division runs before Math.round, so now is the epoch-aligned start of the
		// current day in milliseconds, a multiple of DAY.
		long now = Math.round(new Date().getTime() / DAY) * DAY;
		
		List<Date[]> x = new ArrayList<Date[]>();
		for (int i = 0; i < titles.length; i++) {
			Date[] dates = new Date[MinNum];
			for (int j = 0; j < dates.length; j++) {
				// Slot j is now minus the fixed 28800000 ms offset plus j minutes.
				dates[j] = new Date(now - 28800000 + j * Minute);
			}
			x.add(dates);
		}

		List<double[]> values = new ArrayList<double[]>();
		double[] templist = new double[MinNum];
		for (int j = 0; j < MinNum; j++) {
			templist[j] = Double.MAX_VALUE;
		}
		for (int i = 0; i < data_offline.size(); i++) {
			Date tempdate = data_offline.get(i).getDate();
			// Adding the same offset and taking the remainder by DAY places a reading in that
			// grid: a time 90 minutes after x[0][0] yields 90 minutes and slot 90.
			long ldate = Math
					.round((tempdate.getTime() + 28800000) % DAY);
			int position = (int) Math.round(ldate/Minute);

			float fTemp = (float) data_offline.get(i).getTemp();
			if (fTemp < 25f) {
				fTemp = 25f;
			}
			if (fTemp > 45f) {
				fTemp = 45f;
			}
			// No unit conversion here: execute always plots Celsius, matching its fixed axis
			// titles and 25–45 y range.
			templist[position] = fTemp;
		}

		values.add(templist);

		int color = context.getResources().getColor(R.color.darkolivegreen);
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(new int[] { color },
				styles);
		int length = renderer.getSeriesRendererCount();

		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setLineWidth(20F);
		}
		setChartSettings(renderer, "Sensor temperature", "Time",
				"Celsius degrees", x.get(0)[0].getTime(), x.get(0)[1439].getTime(), 25,
				45, Color.LTGRAY, Color.LTGRAY);
		renderer.setXLabels(10);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.GRAY);

		// Unlike getChartGraphicalView, this returns an Intent that shows the chart, with x labels
		// on a 12-hour clock.
		Intent intent = ChartFactory.getTimeChartIntent(context,
				buildDateDataset(titles, x, values), renderer, "h:mm a");
		return intent;
	}
	
	// Celsius to Fahrenheit
	private double getUnit(double degree){
		// Maps 25 to 77 and 50 to 122, the bounds used for the Fahrenheit axis.
		return 9*degree/5+32;
	}

	/**
	 * Keeps the earliest date seen; the record's own Date object is stored in Xmin, and CountXMax
	 * does the same for the latest.
	 */
	private void CountXMin(Date date){
		if(Xmin.getTime() > date.getTime())
			Xmin = date;
	}
	
	private void CountXMax(Date date){
		if(Xmax.getTime() < date.getTime())
			Xmax = date;
	}
}
