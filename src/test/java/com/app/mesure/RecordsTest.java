/*
 * Checks how stored readings become screens. MyApplication groups the offline readings by day,
 * LocalRecord_Activity lists the days, Content_Activity and LocalRecord2_Activity show one day's
 * readings, and the charts turn them into series. Every test starts from the three readings added
 * in the Before method: two on the later day and one on the earlier. Most tests open the records
 * screen through Main_Activity before anything reads MyApplication's day list. The unit stored in
 * TemperatureConfig decides between ℃ and ℉ text. The last tests call the range chart, the chart
 * intent builder and NumberHelper directly.
 */
package com.app.mesure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mesure.model.Temp_Model;
import com.app.mesure.model.TemperatureConfig;
import com.app.mesure.ui.activity.Content_Activity;
import com.app.mesure.ui.activity.LocalRecord2_Activity;
import com.app.mesure.ui.activity.LocalRecord_Activity;
import com.app.mesure.ui.activity.Main_Activity;
import com.app.mesure.ui.activity.NumberHelper;
import com.app.mesure.ui.activity.SensorValuesChart;
import com.app.mesure.view.TemperatureInfo;
import com.app.mesure.view.TemperatureRangeChart;
import com.fennelio.mesure.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Stored readings: grouped by day, a day's list and charts. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private MyApplication app;

    /**
     * Minute precision is enough, because the charts place readings by minute of the day.
     */
    private static Temp_Model reading(String time, double temp) throws Exception {
        return new Temp_Model(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time), temp);
    }

    @Before
    public void readings() throws Exception {
        // Robolectric gives each test a fresh application, so these three readings are the only
        // ones present.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.addData_offline(reading("2026-12-14 08:10", 36.5));
        app.addData_offline(reading("2026-12-15 08:10", 34.2));
        app.addData_offline(reading("2026-12-15 21:45", 43.1));
    }

    /** Opens the local records as the launcher does. */
    private LocalRecord_Activity records() {
        // Main_Activity's thermometer button opens the records for a result, passing the app's
        // uuid as DEVICE_UUID.
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.thermometer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(app.getUuid(), intent.getStringExtra(MyConstant.DEVICE_UUID));
        return Robolectric.buildActivity(LocalRecord_Activity.class, intent).setup().get();
    }

    @Test
    public void readingsGroupByDayAndADayOpensItsReadings() {
        LocalRecord_Activity screen = records();
        // Three readings on two days give two groups. The first group holds the later day's two
        // readings, so days run newest first.
        assertEquals(2, app.getTemp_list().size());
        assertEquals(2, app.getTemp_list().get(0).size());
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.expandablelistview)).getRefreshableView();
        // Position 0 is the pull-to-refresh header, so position 1 opens the first, newest day; its
        // date goes to Content_Activity as the time extra.
        list.performItemClick(null, 1, 0);
        Intent day = shadowOf(screen).getNextStartedActivity();
        assertEquals("2026-12-15", day.getStringExtra("time"));

        Content_Activity content = Robolectric.buildActivity(Content_Activity.class, day).setup().get();
        ListView readings = content.findViewById(R.id.lv);
        // Row 0 is the 43.1 reading, the later one, so readings within a day also run newest
        // first.
        assertEquals(2, readings.getAdapter().getCount());
        TextView temperature = readings.getAdapter().getView(0, null, readings).findViewById(R.id.temperature);
        assertEquals("43.1℃", temperature.getText().toString());
    }

    @Test
    public void refreshingKeepsTheDaysInOrderAndTheStoredReadings() {
        // Opening the screen twice regroups the same readings. The stored list keeps its insertion
        // order, with 36.5 first, and the second pass does not reverse the day list.
        records();
        assertEquals(36.5, app.getData_offline().get(0).getTemp(), 0);
        LocalRecord_Activity again = records();
        assertEquals("2026-12-15", new SimpleDateFormat("yyyy-MM-dd").format(app.getTemp_list().get(0).get(0).getDate()));
        // No login has been remembered in this test, so the cloud button only shows the login tip.
        again.findViewById(R.id.cloud_record).performClick();
        assertEquals(app.getString(R.string.login_tip1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDayInFahrenheitAndItsChart() throws Exception {
        // Unit 1 is Fahrenheit: 36.5 × 1.8 + 32 = 97.7, the text expected below.
        new TemperatureConfig(app).setUnit(1);
        records();
        // Position 1 in the day list is the earlier day, which holds only the 36.5 reading.
        Intent day = new Intent().putExtra("position", 1).putExtra("time", "2026-12-14");
        Content_Activity content = Robolectric.buildActivity(Content_Activity.class, day).setup().get();
        ListView readings = content.findViewById(R.id.lv);
        TextView temperature = readings.getAdapter().getView(0, null, readings).findViewById(R.id.temperature);
        assertEquals("97.7℉", temperature.getText().toString());

        // The chart button puts a GraphicalView into chart_show as its first child.
        content.findViewById(R.id.temp_chart).performClick();
        GraphicalView chart = (GraphicalView) ((LinearLayout) content.findViewById(R.id.chart_show)).getChildAt(0);
        TimeSeries series = chart.getDataset().getSeriesAt(0);
        // There is one point per minute of the day, 24 × 60 = 1440. The 08:10 reading lands at
        // index 490, in ℉, and the next minute, which has no reading, holds Double.MAX_VALUE.
        assertEquals(1440, series.getItemCount());
        assertEquals(97.7, series.getY(8 * 60 + 10), 0.01);
        assertEquals(Double.MAX_VALUE, series.getY(8 * 60 + 11), 0);
    }

    @Test
    public void secondRecordScreenListsTheDayAndClampsItsChart() {
        records();
        // LocalRecord2_Activity reads its day from the position and time extras; position 0 here
        // is the later day.
        Intent day = new Intent().putExtra("position", 0).putExtra("time", "2026-12-15");
        LocalRecord2_Activity screen = Robolectric.buildActivity(LocalRecord2_Activity.class, day).setup().get();
        assertEquals("2026-12-15", ((TextView) screen.findViewById(R.id.temp_time)).getText().toString());
        assertEquals(2, ((ListView) screen.findViewById(R.id.mgridview)).getAdapter().getCount());
        // The chart clamps its values: 43.1 is shown as 42 and 34.2 as 35. The first point is the
        // 21:45 reading, again newest first.
        TemperatureRangeChart chart = screen.findViewById(R.id.TemperatureRangeChart2);
        assertEquals(42f, chart.getCurrentData().get(0).getTemperature(), 0);
        assertEquals(35f, chart.getCurrentData().get(1).getTemperature(), 0);
        assertEquals("21:45", chart.getCurrentData().get(0).getViatlTimeForHm());

        // 42 is drawn in the warning colour beside its threshold marker, 35 in the normal one
        List<Integer> dots = new ArrayList<Integer>();
        // layout gives the chart a width and height to draw into. The Canvas subclass records each
        // circle's paint colour instead of drawing.
        chart.layout(0, 0, 1080, 845);
        chart.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(paint.getColor());
            }
        });
        assertEquals(2, Collections.frequency(dots, Color.parseColor("#FF3A3A")));
        assertEquals(1, Collections.frequency(dots, Color.parseColor("#ff7a32")));
        assertEquals(1, Collections.frequency(dots, Color.parseColor("#8bC846")));
    }

    @Test
    public void rangeChartPagesByNineAndStopsAtTheEnds() {
        TemperatureRangeChart chart = new TemperatureRangeChart(app);
        ArrayList<TemperatureInfo> points = new ArrayList<TemperatureInfo>();
        // Twenty points from 36.0 to 37.9 in steps of 0.1 make pages of 9, 9 and 2.
        for (int i = 0; i < 20; i++) {
            TemperatureInfo point = new TemperatureInfo();
            point.setTemperature(36 + i / 10f);
            points.add(point);
        }
        chart.setSourceData(points);
        assertEquals(9, chart.pointCount());
        // Going back from the first page leaves the chart there.
        chart.changePage(false);
        assertTrue(chart.isFirstPage());
        chart.changePage(true);
        // Three steps forward from page 0 stop on page 2, because the third step has nowhere to
        // go.
        chart.changePage(true);
        chart.changePage(true);
        assertTrue(chart.isLastPage());
        assertEquals(2, chart.pointCount());
        // The last page starts at point 18: 36 + 18 / 10 = 37.8.
        assertEquals(37.8f, chart.getCurrentData().get(0).getTemperature(), 0.001);
        chart.changePage(false);
        assertFalse(chart.isLastPage());
        assertEquals(9, chart.pointCount());
    }

    @Test
    public void chartIntentCarriesTheReadingsByMinute() {
        ArrayList<Temp_Model> readings = new ArrayList<Temp_Model>();
        // One reading of 46, taken 30 minutes after the epoch; the intent carries the dataset
        // under ChartFactory.CHART.
        readings.add(new Temp_Model(new Date(30 * 60 * 1000L), 46));
        Intent intent = new SensorValuesChart().execute(app, readings);
        TimeSeries series = ((XYMultipleSeriesDataset) intent.getSerializableExtra(ChartFactory.CHART)).getSeriesAt(0);
        // The reading shows at minute 8 × 60 + 30 = 510, eight hours after its UTC minute, and 46
        // is capped at 45. The following minute is empty, marked by Double.MAX_VALUE.
        assertEquals(45, series.getY(8 * 60 + 30), 0);
        assertEquals(Double.MAX_VALUE, series.getY(8 * 60 + 31), 0);
    }

    @Test
    public void numbersArePaddedToTwoDigits() {
        // Pads to at least two digits and never cuts longer numbers.
        assertEquals("07", NumberHelper.LeftPad_Two_Zero(7));
        assertEquals("123", NumberHelper.LeftPad_Two_Zero(123));
    }
}
